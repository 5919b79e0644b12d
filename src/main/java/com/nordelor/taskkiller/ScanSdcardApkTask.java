/*
 * Starts an apk scan of external storage: onPreExecute, on the UI thread, resets apkList and binds
 * a new adapter, then activity.scanDirectory walks from the storage root off the UI thread, and
 * the progress dialog closes when it returns.
 */
package com.nordelor.taskkiller;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

final class ScanSdcardApkTask extends AsyncTask {
	final ClearSdcardApkActivity activity;

	ScanSdcardApkTask(ClearSdcardApkActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
        File sdRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        activity.scanDirectory(sdRoot);
		return null;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.apkList = new ArrayList();
		activity.progressDialog.show();
		activity.adapter = new SdcardApkAdapter(activity);
		activity.listView.setAdapter(activity.adapter);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.progressDialog.dismiss();
	}
}
