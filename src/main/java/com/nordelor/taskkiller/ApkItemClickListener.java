/*
 * Handles a tap on an apk row: an installed package opens its app details screen, otherwise the
 * apk file on storage is handed to the system package installer.
 */
package com.nordelor.taskkiller;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nordelor.taskkiller.methods.DeviceSettings;

import java.io.File;

final class ApkItemClickListener implements AdapterView.OnItemClickListener {
	final ClearSdcardApkActivity activity;

	ApkItemClickListener(ClearSdcardApkActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String packageName = ((ApkInfo)activity.apkList.get(position)).packageName;
        if(((ApkInfo)activity.apkList.get(position)).installed) {
        	DeviceSettings.openAppDetails(activity, packageName);
        } else {
        	String path = ((ApkInfo)activity.apkList.get(position)).path;
        	// An empty or null path skips the launch, but the tapped position is still stored
        	// below.
        	if (!TextUtils.isEmpty(path)) {
        		Uri uri = null;
        		try {
        			uri = Uri.fromFile(new File(path));
        		} catch (Exception e) {
        			// A path that cannot become a URI leaves uri null, so no installer is started.
        			uri = null;
        		}
        		// launch the package installer for the apk file
        		if (uri != null) {
        			Intent intent = new Intent(Intent.ACTION_VIEW);
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        			intent.setDataAndType(uri, "application/vnd.android.package-archive");
        			activity.startActivity(intent);
        		}
        	}
        	// Recorded only for packages that are not installed.
        	activity.selectedPosition = position;
        }
    }
}
