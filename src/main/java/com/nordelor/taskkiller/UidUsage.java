/*
 * Pairs a battery stats UID with a usage value. The constructor casts the UID to
 * BatteryStatsImpl.Uid and throws ClassCastException for any other kind. compareTo puts larger
 * usage first, and toString prints the UID number and the usage.
 */
package com.nordelor.taskkiller;

import android.os.BatteryStats;

import com.android.internal.os.BatteryStatsImpl;

public final class UidUsage implements Comparable {
	public double usage = 0.0D;

	public UidUsage(BatteryStats.Uid uid, double usage) {
		this.usage = usage;
		this.uid = ((BatteryStatsImpl.Uid) uid);
	}

	public BatteryStatsImpl.Uid uid = null;

	public final int compareTo(Object other) {
		return Double.compare(((UidUsage) other).usage, this.usage);
	}

	public final String toString() {
		return String.format("(:UID %d :USAGE %f)", new Object[] {
				Integer.valueOf(this.uid.getUid()), Double.valueOf(this.usage) });
	}
}
