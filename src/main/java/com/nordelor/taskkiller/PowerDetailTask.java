/*
 * Loads per-app battery usage for the AppPowerDetail screen. doInBackground gets battery stats,
 * collects per-UID power into a UidPowerCollector, and adds each entry to the activity, highest
 * usage first. onPostExecute turns the activity's powerItems into the display list, sorts it,
 * closes the progress dialog and attaches a BatteryListAdapter.
 */
package com.nordelor.taskkiller;

import android.os.AsyncTask;

import com.nordelor.taskkiller.methods.PowerUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

final class PowerDetailTask extends AsyncTask<Object, Object, Object> {
	final AppPowerDetail activity;

	PowerDetailTask(AppPowerDetail appPowerDetail) {
		this.activity = appPowerDetail;
	}

	private Void loadUsage() {
		try {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// Time since midnight in microseconds. At 14:30 it is 14 × 3,600,000,000 + 30 ×
			// 60,000,000 = 52,200,000,000, and that value is passed to computeBatteryRealtime with
			// the activity's statsType.
			long usedTime = (hour * 60L * 60 * 1000 * 1000)
					+ (calendar.get(Calendar.MINUTE) * 60L * 1000 * 1000);
			this.activity.batteryStats = PowerUtils.getBatteryStats();
			this.activity.usedTime = this.activity.batteryStats
					.computeBatteryRealtime(usedTime,
							activity.statsType);
			final UidPowerCollector uidCollector = new UidPowerCollector(
					this.activity.getApplicationContext(),
					this.activity.usedTime, this.activity.batteryStats,
							activity.statsType);
			PowerUtils.getAppPower(this.activity.getApplicationContext(),
					this.activity.usedTime, this.activity.batteryStats,
							activity.statsType, uidCollector);
			// UidUsage.compareTo reverses Double.compare, so this sort puts the largest usage
			// first.
			Collections.sort(uidCollector.uidPowers);
			Iterator<UidUsage> iterator = uidCollector.uidPowers.iterator();
			while (iterator.hasNext()) {
				UidUsage uidUsage = iterator.next();
				AppPowerDetail.addPowerEntry(this.activity, uidUsage);
			}
		} catch (Exception e) {
			// On failure the dialog is closed here, and onPostExecute still runs with whatever
			// entries were added before the failure.
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadUsage();
	}

	@Override
	protected final void onPostExecute(Object o) {
		this.activity.powerItems = this.activity
				.buildPowerList(this.activity.powerItems);
		Collections.sort(this.activity.powerItems, new AppItemComparator());

		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}
		if (this.activity.powerItems != null) {
			BatteryListAdapter adapter = new BatteryListAdapter(this.activity,
					this.activity.powerItems);
			this.activity.listView.setAdapter(adapter);
		}
		super.onPostExecute(o);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

	}
}
