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

/**
 * Adapter for the per-app battery list. Every element of items must be an AppItemComparator,
 * because getView casts each one.
 */
public final class BatteryListAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;

	public BatteryListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A non-AppItemComparator element here throws ClassCastException.
		AppItemComparator item = (AppItemComparator) this.items.get(position);
		Object holder;
		// A row is inflated once and its child views are cached in a BatteryViewHolder tag.
		// Recycled rows reuse that tag instead of looking the views up again.
		if (convertView == null) {
			holder = new BatteryViewHolder(this);
			convertView = this.inflater.inflate(R.layout.monitor_battery_list_item, null);
			((BatteryViewHolder) holder).appName = ((TextView) convertView.findViewById(R.id.monitor_app_name));
			((BatteryViewHolder) holder).size = ((TextView) convertView.findViewById(R.id.battery_power_am));
			((BatteryViewHolder) holder).progress = ((ProgressBar) convertView.findViewById(R.id.monitor_progress_bar));
			((BatteryViewHolder) holder).percent = ((TextView) convertView.findViewById(R.id.battery_power_percent));
			((BatteryViewHolder) holder).icon = ((ImageView) convertView.findViewById(R.id.monitor_app_icon));
			((BatteryViewHolder) holder).pkgName = (TextView) convertView
					.findViewById(R.id.app_pkg_name);
			convertView.setTag(holder);
		}else {
			holder = (BatteryViewHolder) convertView.getTag();
		}

		double memory = item.memory;
		// Values from 0.1 up to just under 1 still get a one-step bar, so small consumers stay
		// visible. Larger values are truncated to an int for the bar.
		if(memory == 0.1 && memory > 0.0){
			((BatteryViewHolder)holder).percent.setText("0.1%");
			((BatteryViewHolder) holder).progress.setProgress(1);
		}else if(0.1 < memory && memory<1.0){
			DecimalFormat decimalFormat=new DecimalFormat("0.0");
			String p=decimalFormat.format(memory);
			((BatteryViewHolder)holder).percent.setText(p+"%");
			((BatteryViewHolder) holder).progress.setProgress(1);
		}
		else{
			DecimalFormat decimalFormat=new DecimalFormat("0.0");
			String p=decimalFormat.format(memory);
			((BatteryViewHolder)holder).percent.setText(p+"%");
			((BatteryViewHolder) holder).progress.setProgress((int)memory);
		}
		((BatteryViewHolder) holder).appName.setText(item.appLabel);
		// sortMemory is divided by 1000 and shown to one decimal, e.g. 2500 becomes "2.5mAh".
		double tempSize = (double) (item.sortMemory / 1000.0);
		DecimalFormat decimalFormat1=new DecimalFormat("0.0");
		String usageMAh = decimalFormat1.format(tempSize);
		((BatteryViewHolder) holder).size.setText(usageMAh+"mAh");
		((BatteryViewHolder) holder).icon.setBackgroundDrawable(item.icon);
		((BatteryViewHolder) holder).pkgName.setText(item.packageName);

		return convertView;
	}
}
