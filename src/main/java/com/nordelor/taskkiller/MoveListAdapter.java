/*
 * Feeds the move-to-SD-card list from the activity's apps list. Each row shows the app's icon, or
 * the app icon resource when it has none, along with its label, its formatted size and a location
 * image. The image comes from two codes that MoveListLoadTask stores in AppInfo.pid and
 * AppInfo.uid. Rows are reused without a holder, so every view is looked up again on each call.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelor.taskkiller.model.AppInfo;
import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.TaskLog;

final class MoveListAdapter extends BaseAdapter {
	final AppToSdcardListActivity activity;

	@Override
	public final int getCount() {
		return activity.apps.size();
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
		if (convertView == null) {
			convertView = this.activity.inflater.inflate(R.layout.apptosdcard_list_item, null);
		}
		AppInfo appInfo = (AppInfo) this.activity.apps.get(position);
		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.move_item_icon);
		if (appInfo.icon == null) {
			iconView.setImageResource(R.drawable.icon);
		}else {
			iconView.setImageDrawable(appInfo.icon);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.move_item_name);
		textView.setText(appInfo.label);
		textView = (TextView) convertView
				.findViewById(R.id.move_item_size);
		TaskLog.log("app size--------------"+appInfo.size);
		textView.setText(DeviceSettings.formatSize(appInfo.size));
		ImageView locationIcon = (ImageView) convertView
				.findViewById(R.id.move_item_iv);
		// pid 0 picks the image by uid: 0 gives phone_space_big and 1 gives sdcard_space_big. pid
		// 1 gives not_move_image whatever the uid. Any other code leaves the image untouched, so a
		// recycled row keeps the image it showed last.
		switch (appInfo.pid) {
		case 0:
			switch (appInfo.uid) {
			case 0:
				locationIcon
						.setImageResource(R.drawable.phone_space_big);
				break;
			case 1:
				locationIcon
						.setImageResource(R.drawable.sdcard_space_big);
				break;
			}
			break;
		case 1:
			locationIcon
					.setImageResource(R.drawable.not_move_image);
			break;
		}
		return convertView;
	}

	 MoveListAdapter(AppToSdcardListActivity activity) {
		this.activity = activity;
	}
}
