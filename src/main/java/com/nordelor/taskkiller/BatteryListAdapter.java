/*
 * Shows one battery-usage row per item in the given list; each item is an AppItemComparator
 * carrying a label, package name, icon, percent and power value. Rows use the view holder pattern.
 * Child views are looked up once when a row is inflated, kept in a BatteryViewHolder set as the
 * row's tag, and reused when the list view recycles the row.
 */
package com.nordelor.taskkiller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

public final class BatteryListAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;

	public BatteryListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		// Returns the position itself, not the list entry.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		AppItemComparator item = (AppItemComparator) this.items.get(position);
		BatteryViewHolder holder;
		if (convertView == null) {
			holder = new BatteryViewHolder(this);
			convertView = this.inflater.inflate(R.layout.monitor_battery_list_item, null);
			holder.appName = ((TextView) convertView.findViewById(R.id.monitor_app_name));
			holder.size = ((TextView) convertView.findViewById(R.id.battery_power_am));
			holder.progress = ((ProgressBar) convertView.findViewById(R.id.monitor_progress_bar));
			holder.percent = ((TextView) convertView.findViewById(R.id.battery_power_percent));
			holder.icon = ((ImageView) convertView.findViewById(R.id.monitor_app_icon));
			holder.pkgName = (TextView) convertView
					.findViewById(R.id.app_pkg_name);
			convertView.setTag(holder);
		}else {
			holder = (BatteryViewHolder) convertView.getTag();
		}

		// Percent sets both the label and the bar. Exactly 0.1 shows "0.1%" with a bar of 1. A
		// value above 0.1 and below 1.0, say 0.46, shows "0.5%" and still gets a bar of 1.
		// Anything else, say 37.86, shows "37.9%" with the bar truncated to 37, and values below
		// 0.1 get a bar of 0.
		double percent = item.percent;
		if(percent == 0.1 && percent > 0.0){
			holder.percent.setText("0.1%");
			holder.progress.setProgress(1);
		}else if(0.1 < percent && percent<1.0){
			DecimalFormat decimalFormat=new DecimalFormat("0.0");
			String p=decimalFormat.format(percent);
			holder.percent.setText(p+"%");
			holder.progress.setProgress(1);
		}
		else{
			DecimalFormat decimalFormat=new DecimalFormat("0.0");
			String p=decimalFormat.format(percent);
			holder.percent.setText(p+"%");
			holder.progress.setProgress((int)percent);
		}
		holder.appName.setText(item.appLabel);
		// power is divided by 1000 and shown to one decimal, e.g. 2500 becomes "2.5mAh".
		double tempSize = item.power / 1000.0;
		DecimalFormat decimalFormat1=new DecimalFormat("0.0");
		String usageMAh = decimalFormat1.format(tempSize);
		holder.size.setText(usageMAh+"mAh");
		holder.icon.setBackgroundDrawable(item.icon);
		holder.pkgName.setText(item.packageName);

		return convertView;
	}
}
