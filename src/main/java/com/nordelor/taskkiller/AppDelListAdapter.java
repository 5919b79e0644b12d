/*
 * Feeds the uninstall list view from the activity's appList. Each row shows the app's icon, or the
 * app's own icon resource when it has none, along with its label, its formatted size and a fixed
 * delete image. The row count follows appList.size(), so a change to that list shows only after
 * the adapter is notified.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelor.taskkiller.model.AppInfo;
import com.nordelor.taskkiller.methods.DeviceSettings;

final class AppDelListAdapter extends BaseAdapter {
	final AppDelListActivity activity;

	@Override
	public final int getCount() {
		return activity.appList.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Rows are inflated only when the list view has none to recycle. A reused row has every
		// view set again below, so nothing from the previous app stays visible.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.app_del_list_item,
					null);
		}
		AppInfo appInfo = (AppInfo) activity.appList.get(position);
		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.del_item_icon);
		if (appInfo.icon == null) {
			iconView.setImageResource(R.drawable.icon);
		}else{
			iconView.setImageDrawable(appInfo.icon);
		}

		TextView nameText = (TextView) convertView
				.findViewById(R.id.del_item_name);
		
		nameText.setText(appInfo.label);
		TextView sizeText = (TextView) convertView
				.findViewById(R.id.del_item_size);
		sizeText.setText(DeviceSettings.formatSize(appInfo.size));
		((ImageView) convertView.findViewById(R.id.del_item_iv))
				.setImageResource(R.drawable.del_big);
		return convertView;
	}

	 AppDelListAdapter(AppDelListActivity activity) {
		this.activity = activity;
	}
}
