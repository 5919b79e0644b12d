/*
 * Clear-cache button: passes the total byte size of the data partition to freeStorage, then
 * empties the list and shows 0B without measuring again.
 */
package com.nordelor.taskkiller;

import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.nordelor.taskkiller.methods.DeviceSettings;

final class ClearCacheClickListener implements View.OnClickListener {
	final CleanCacheListActivity activity;

	ClearCacheClickListener(CleanCacheListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
			long blockSize = fs.getBlockSize();
			long totalSize = fs.getBlockCount() * blockSize;
			DeviceSettings.freeStorage(activity, totalSize);

			activity.cacheApps.clear();
			activity.adapter.notifyDataSetChanged();
			activity.titleText.setText(activity.getString(R.string.cache_count)
					+ ":" + "0B");
		} catch (Exception e) {
			// If StatFs or freeStorage throws, the list and title stay as they were.
			e.printStackTrace();
		}
	}
}
