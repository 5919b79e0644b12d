/*
 * Collects power usage per uid as a callback for each battery stats uid. Every uid's power is
 * added to totalPower, entries above a small threshold are kept as UidUsage, and the largest is
 * tracked. toString prints the kept entries with their indexes.
 */
package com.nordelor.taskkiller;

import android.content.Context;
import android.os.BatteryStats;

import com.android.internal.os.BatteryStatsImpl;
import com.nordelor.taskkiller.methods.PowerUtils;
import com.nordelor.taskkiller.methods.UidCallback;

import java.util.ArrayList;

public final class UidPowerCollector implements UidCallback {
	ArrayList uidPowers;
	double maxPower;
	double totalPower;

	private Context context;
	private long since;
	private int statsType;
	private BatteryStatsImpl batteryStats;

	public UidPowerCollector(Context context, long since, BatteryStatsImpl batteryStats, int statsType) {
		this.uidPowers = new ArrayList();
		this.maxPower = 0.0D;
		this.totalPower = 0.0D;
		this.since = since;
		this.statsType = statsType;
		this.batteryStats = batteryStats;
		this.context = context;
	}

	@Override
	public final boolean onUid(BatteryStats.Uid uid) {
		// Uid 0 is skipped entirely and counts toward neither the total nor the list.
		if (uid.getUid() == 0)
			return false;
		
		double power = PowerUtils.getUidPower(context, uid, since, batteryStats, statsType);
		this.totalPower += power;

		// Power at or below 1e-7 still adds to totalPower but is not listed, so 5e-8 raises only
		// the total.
		if (power <= 1.0E-007D)
			return false;
		
		this.uidPowers.add(new UidUsage(uid, power));

		if (power - this.maxPower > 1.0E-007D)
			this.maxPower = power;
		// Every path through this method returns false.
		return false;
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(\n");
		for (int i = 0; i < this.uidPowers.size(); i++) {
			UidUsage uidUsage = (UidUsage) this.uidPowers.get(i);
			builder.append(String.format("(%d %s)\n",
					new Object[] { Integer.valueOf(i), uidUsage }));
		}
		builder.append(")\n");
		return builder.toString();
	}
}
