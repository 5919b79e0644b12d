/*
 * List adapter for the kill-apps screen. It binds each entry of the activity's tasks list to a row
 * with an icon, a name, a memory size and a checkbox. The check marks come from the activity's
 * checkedStates map, and every bind attaches a fresh click listener for that position.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.AppMemoryInfo;

final class KillAppsAdapter extends BaseAdapter {

	final KillAppsListActivity activity;

	KillAppsAdapter(KillAppsListActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return this.activity.tasks.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup) {
		// A recycled row passed back by the list is reused, and a new one is inflated only when
		// none is given.
		if (convertView == null)
			convertView = this.activity.inflater.inflate(R.layout.list_kill_child, null);
		
		AppMemoryInfo appMemoryInfo = (AppMemoryInfo) this.activity.tasks.get(position);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.kill_child_icon);
		TextView appName = (TextView) convertView.findViewById(R.id.kill_child_name);
		TextView memory = (TextView) convertView.findViewById(R.id.kill_child_memroy);
		CheckBox box = (CheckBox) convertView.findViewById(R.id.kill_child_check_box);
		// The box is recorded under its position so the activity can reach the box currently shown
		// for that row.
		this.activity.checkBoxes.put(position, box);
		
		if (appMemoryInfo.icon != null) {
			appIcon.setImageDrawable(appMemoryInfo.icon);
		} else {
			// Apps without an icon get the default drawable, which also replaces any icon left on
			// a recycled row.
			appIcon.setImageResource(R.drawable.icon_default);
		}
		
		appName.setText(appMemoryInfo.name);
		// The value is divided by 1024, cut to one decimal and labelled MB, so 2048 shows as "2.0MB"
		// and 1536 as "1.5MB". Anything under 1 shows as "< 1.0MB".
		double memoryCount = appMemoryInfo.memory * 10 / 1024 / 10.0;
		String memoryCountStr = String.valueOf(memoryCount);
		if (memoryCount < 1.0) {
			memory.setText("< 1.0MB");
		} else {
			memory.setText(memoryCountStr + "MB");
		}
		
		// checkedStates must hold a Boolean for every position, because a missing entry unboxes
		// null and throws.
		if ((Boolean) activity.checkedStates.get(position)) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
		box.setOnClickListener(new KillAppsItemClickListener(this, position, appMemoryInfo, box));
		return convertView;
	}
}
