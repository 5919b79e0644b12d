/*
 * Toggles one apk row's selection: a click adds or removes the row position in the activity's
 * shared selectedItems, and the checkbox is set to match.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.widget.CheckBox;

final class ApkCheckListener implements View.OnClickListener {
	final SdcardApkAdapter adapter;
	private final int position;
	private final CheckBox checkBox;
	
	ApkCheckListener(SdcardApkAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}
	
	@Override
	public final void onClick(View v) {
		if(adapter.activity.selectedItems.contains(position)) {
			// Boxing selects remove(Object), so the position value is taken out rather than used
			// as an index.
			adapter.activity.selectedItems.remove(Integer.valueOf(position));
			checkBox.setChecked(false);
		} else {
			adapter.activity.selectedItems.add(position);
			checkBox.setChecked(true);
		}
	}
}
