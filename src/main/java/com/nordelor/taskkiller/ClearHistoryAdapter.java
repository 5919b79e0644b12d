/*
 * Shows the history kinds that can be wiped: row i takes its icon and name from the parallel
 * arrays historyIcons and historyNames, and its checkbox from checkedFlags. Clicks go to
 * HistoryCheckListener, which writes back into checkedFlags.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ClearHistoryAdapter extends BaseAdapter {
	final ClearHistoryActivity activity;

	ClearHistoryAdapter(ClearHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// historyIcons and checkedFlags must have at least this many entries.
		return activity.historyNames.length;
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
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.clear_history_layout_item, null);
		}

		ImageView icon = (ImageView) convertView
				.findViewById(R.id.clear_child_icon);
		TextView name = (TextView) convertView
				.findViewById(R.id.clear_child_name);
		CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.clear_child_check_box);

		icon.setImageResource(activity.historyIcons[position]);
		name.setText(activity.historyNames[position]);
		// Unboxes the map value, so checkedFlags must hold an entry for every position.
		if((Integer) activity.checkedFlags.get(position) == 0) {
			checkBox.setChecked(false);
		} else {
			checkBox.setChecked(true);
		}
		// A new listener is bound on every call, so a recycled checkbox acts on its current
		// position, not the one it was first made for.
		checkBox.setOnClickListener(new HistoryCheckListener(this, position, checkBox));
		
		return convertView;
	}
}
