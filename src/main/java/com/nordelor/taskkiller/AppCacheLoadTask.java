/*
 * Builds the cache list off the UI thread: each package in cacheSizes with a nonzero size becomes
 * an AppInfo with label and icon, and cacheApps is sorted largest first. onPostExecute then
 * attaches a fresh adapter, shows the total in the title and closes the progress dialog.
 */
package com.nordelor.taskkiller;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.model.AppInfo;

import java.util.Collections;
import java.util.Iterator;

final class AppCacheLoadTask extends AsyncTask {
	final CleanCacheListActivity activity;

	AppCacheLoadTask(CleanCacheListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			if (activity.cacheSizes != null && activity.cacheSizes.size() > 0) {
				Iterator<String> iterator = activity.cacheSizes.keySet()
						.iterator();
				for (; iterator.hasNext();) {
					String packageName = iterator.next();
					// application cache size
					long size = ((Long) activity.cacheSizes.get(packageName)).longValue();
					if (size != 0) {
						try {
							// A package the PackageManager no longer knows throws
							// NameNotFoundException and is skipped, and the loop goes on with the
							// rest.
							ApplicationInfo info = activity.packageManager
									.getApplicationInfo(packageName, 0);
							Drawable icon = info
									.loadIcon(activity.packageManager);
							String label = info
									.loadLabel(activity.packageManager).toString();
							AppInfo appInfo = new AppInfo(packageName, label,
									size, icon);
							activity.cacheApps.add(appInfo);
						} catch (PackageManager.NameNotFoundException e) {
						}
					}
				}

				Collections.sort(activity.cacheApps, new CacheSizeComparator(this));
			}
		} catch (Exception e) {
			// Any other failure, such as a null map value on unboxing, ends the whole pass here;
			// onPostExecute still runs with whatever was added.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		activity.adapter = new CleanCacheListAdapter(activity);
		activity.listView.setAdapter(activity.adapter);

		String totalCacheTag = activity.getString(R.string.cache_count);
		// totalCacheSize is not summed in this task; the title shows the value the activity
		// already holds.
		String totalSize = DeviceSettings.formatSize(activity.totalCacheSize);
		activity.titleText.setText(totalCacheTag + ":" + totalSize);
		activity.progressDialog.dismiss();
	}
}
