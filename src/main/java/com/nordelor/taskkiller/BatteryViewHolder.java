/*
 * Holds one battery row's child views, so BatteryListAdapter looks them up once per inflated row
 * and reuses them through the row's tag.
 */
package com.nordelor.taskkiller;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class BatteryViewHolder {
	TextView appName;

	TextView percent;

	ProgressBar progress;

	TextView size;

	ImageView icon;
	
	TextView pkgName;
	final BatteryListAdapter adapter;

	BatteryViewHolder(BatteryListAdapter adapter) {
		this.adapter = adapter;
	}
}
