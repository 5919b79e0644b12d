/*
 * Handles the steps the cache list screen posts to it. Message 0 starts an AppCacheLoadTask.
 * Message 1 carries, as a Long, the cache size reported for the app at the activity's
 * selectedPosition.
 */
package com.nordelor.taskkiller;

import android.os.Handler;
import android.os.Message;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.model.AppInfo;

final class CleanCacheHandler extends Handler {
	final CleanCacheListActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			AppCacheLoadTask appCacheLoadTask = new AppCacheLoadTask(
					activity);
			appCacheLoadTask.execute(new String[] { "" });
			break;
		case 1:
			long cacheSize = ((Long) msg.obj).longValue();
			// Only a reported size of 0 drops the row. Its size is subtracted and the title
			// refreshed before the removal, because both read the entry at selectedPosition. Any
			// other size leaves the list unchanged.
			if (cacheSize == 0) {
				activity.totalCacheSize -= ((AppInfo) activity.cacheApps.get(activity.selectedPosition)).size;
				activity.titleText.setText((new StringBuilder(String
						.valueOf(activity.getString(R.string.cache_count))))
						.append(":")
						.append(DeviceSettings
								.formatSize(activity.totalCacheSize))
						.toString());
				activity.cacheApps.remove(activity.selectedPosition);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	CleanCacheHandler(CleanCacheListActivity cleanCacheListActivity) {
		this.activity = cleanCacheListActivity;
	}
}
