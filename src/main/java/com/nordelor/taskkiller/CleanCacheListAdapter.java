/*
 * Feeds the cache list view: one row per entry of the activity's cacheApps, in that list's order,
 * showing icon, label, formatted cache size and a fixed clean icon.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.TaskLog;
import com.nordelor.taskkiller.model.AppInfo;

final class CleanCacheListAdapter extends BaseAdapter {
	final CleanCacheListActivity activity;

	CleanCacheListAdapter(CleanCacheListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.cacheApps.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are just positions, so they change whenever cacheApps is cleared or reordered.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; a new one is inflated without a parent.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.clean_cache_list_item, null);
		}

		AppInfo appInfo = (AppInfo) activity.cacheApps.get(position);
		
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.cache_item_icon);
		// Apps with no icon fall back to the app's own icon resource, which also replaces a
		// recycled row's old image.
		if (appInfo.icon == null) {
			appIcon.setImageResource(R.drawable.icon);
		} else {
			appIcon.setImageDrawable(appInfo.icon);
		}

		TextView appName = (TextView) convertView.findViewById(R.id.cache_item_name);
		appName.setText(appInfo.label);

		TextView appSize = (TextView) convertView.findViewById(R.id.cache_item_size);
		TaskLog.log("app size--------------" + appInfo.size);
		appSize.setText(DeviceSettings.formatSize(appInfo.size));
		
		ImageView iv = (ImageView) convertView.findViewById(R.id.cache_item_iv);
		iv.setImageResource(R.drawable.cache_clean);

		return convertView;
	}

}
