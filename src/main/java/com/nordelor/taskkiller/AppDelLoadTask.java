/*
 * Loads the apps the uninstall screen lists, off the UI thread. onPreExecute gives the activity a
 * fresh appList and shows a loading dialog. doInBackground fills that list with user apps and
 * updated system apps, adds their sizes to totalSize and sorts them largest first. onPostExecute
 * then writes the count and total size texts, attaches a new AppDelListAdapter and closes the
 * dialog. The list and totals live on the activity, so the task reads and writes them there
 * instead of returning a result.
 */
package com.nordelor.taskkiller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.nordelor.taskkiller.model.AppInfo;
import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AppDelLoadTask extends AsyncTask<Object, Object, Object> {
	final AppDelListActivity activity;

	AppDelLoadTask(AppDelListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		try {
			final List<AppInfo> tempList = activity.appList;
			Context context = activity;
			List<AppInfo> targetList = tempList;
			PackageManager packageManager = context.getPackageManager();
			List<ApplicationInfo> installedApps = packageManager
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			for (int i = 0; i < installedApps.size(); i++) {
				ApplicationInfo appInfo = (ApplicationInfo) installedApps
						.get(i);
				if (appInfo != null) {
					// only untouched system apps are skipped; updated system apps and user apps are listed
					boolean isSystemApp = false;
					if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						isSystemApp = false;
					} else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						isSystemApp = false;
					} else {
						isSystemApp = true;
					}
					if (!isSystemApp) {
						String pkgName = appInfo.packageName;
						String appLabel = appInfo
								.loadLabel(packageManager).toString();
						// Size is the length of the APK at sourceDir, or 0 when that file is
						// missing. An app whose APK is gone therefore lists as 0 bytes and adds
						// nothing to totalSize.
						File appFile = new File(appInfo.sourceDir);
						long size = 0;
						if (appFile.exists()) {
							size = appFile.length();
						}
						Drawable icon = appInfo
								.loadIcon(packageManager);
						targetList.add(new AppInfo(pkgName, appLabel, size,
								icon));
					}
				}
			}
			// Summing and sorting are skipped for an empty list; the adapter then has no rows and
			// the count text shows 0.
			if (activity.appList.size() > 0) {
				for (int i = 0; i < activity.appList.size(); i++) {
					activity.totalSize += ((AppInfo) activity.appList.get(i)).size;
				}
				Collections.sort(activity.appList, new SizeDescComparator(
						AppDelLoadTask.this));
			}
		} catch (Exception e) {
			// A failure is only logged. Whatever was added before it stays in appList, and
			// onPostExecute still runs with that partial list.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		activity.appCount = activity.appList.size();
		activity.countText.setText((new StringBuilder(String.valueOf(activity
				.getString(R.string.del_count)))).append(":").append(
				activity.appCount).toString());
		activity.sizeText.setText((new StringBuilder(String.valueOf(activity
				.getString(R.string.del_size)))).append(":").append(
				DeviceSettings.formatSize(activity.totalSize)).toString());
		activity.adapter = new AppDelListAdapter(activity);
		activity.listView.setAdapter(activity.adapter);
		dialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.appList = new ArrayList<AppInfo>();
		dialog = DialogHelper.createProgressDialog(activity, activity
				.getString(R.string.loading));
		dialog.show();
	}

	ProgressDialog dialog;
}
