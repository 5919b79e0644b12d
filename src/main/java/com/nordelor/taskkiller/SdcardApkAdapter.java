/*
 * Renders apkList rows with icon, label, size, install status, version and a selection checkbox.
 * Checked state is read from the activity's selectedItems by position, and ApkCheckListener writes
 * it back, so these two classes share that collection.
 */
package com.nordelor.taskkiller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.DeviceSettings;

final class SdcardApkAdapter extends BaseAdapter {
	final ClearSdcardApkActivity activity;

	SdcardApkAdapter(ClearSdcardApkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The count follows apkList live, so rows added during a scan show after
		// notifyDataSetChanged.
		return activity.apkList.size();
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
			convertView = activity.inflater.inflate(R.layout.clear_apk_layout_item, null);
		}

		ApkInfo apkInfo = (ApkInfo) activity.apkList.get(position);

		ImageView icon = (ImageView) convertView.findViewById(R.id.clear_child_icon);
		TextView name = (TextView) convertView.findViewById(R.id.clear_child_name);
		TextView space = (TextView) convertView.findViewById(R.id.clear_child_space);
		TextView installInfo = (TextView) convertView.findViewById(R.id.clear_child_install_info);
		TextView version = (TextView) convertView.findViewById(R.id.clear_child_version);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.clear_child_check_box);

		// Missing icons get a default image rather than keeping a recycled one.
		if (apkInfo.icon != null) {
			icon.setImageDrawable(apkInfo.icon);
		} else {
			icon.setImageResource(R.drawable.icon_default);
		}
		// The label and version text are cleared when absent, so a recycled row shows no old text.
		if (apkInfo.label != null) {
			name.setText(apkInfo.label);
		} else {
			name.setText("");
		}
		
		space.setText(DeviceSettings.formatSize(apkInfo.size));
		
		if(apkInfo.installed) {
			installInfo.setText(activity.getString(R.string.clear_apk_installed));
		} else {
			installInfo.setText(activity.getString(R.string.clear_apk_uninstalled));
		}
		if(apkInfo.version != null) {
			version.setText(activity.getString(R.string.clear_apk_version) + ": " + apkInfo.version);
		} else {
			version.setText("");
		}
		
		// Keyed by position, so a selection follows the index, not the apk, if apkList changes.
		if(activity.selectedItems.contains(position)) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		
		// A new listener is bound on each call so the recycled checkbox toggles the position now
		// shown.
		checkBox.setOnClickListener(new ApkCheckListener(this, position, checkBox));
		return convertView;
	}
}
