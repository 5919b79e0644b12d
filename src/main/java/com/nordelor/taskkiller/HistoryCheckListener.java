/*
 * Flips one history row's flag in the activity's checkedFlags between 0 and 1 and sets its
 * checkbox to match; ClearHistoryTask later reads those flags.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.widget.CheckBox;

final class HistoryCheckListener implements View.OnClickListener {
	final ClearHistoryAdapter adapter;
	private final int position;
	private final CheckBox checkBox;
	
	HistoryCheckListener(ClearHistoryAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}
	
	@Override
	public final void onClick(View v) {
		// Any value other than 0 is treated as ticked and becomes 0.
		if((Integer) adapter.activity.checkedFlags.get(position) == 0) {
			adapter.activity.checkedFlags.put(position, 1);
			checkBox.setChecked(true);
		} else {
			adapter.activity.checkedFlags.put(position, 0);
			checkBox.setChecked(false);
		}
	}

}
