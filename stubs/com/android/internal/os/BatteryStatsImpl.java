/*
 * Compile-time declaration of the old platform battery-statistics interface, which SDK 35 no
 * longer has. Only the members that the project calls are declared; the build removes the
 * compiled class again, so nothing of it runs.
 */
package com.android.internal.os;

import android.os.BatteryStats;
import android.os.Parcelable;
import android.util.SparseArray;

public abstract class BatteryStatsImpl extends BatteryStats {
	public static Parcelable.Creator<BatteryStatsImpl> CREATOR;

	public abstract SparseArray<? extends Uid> getUidStats();

	public abstract long getMobileTcpBytesReceived(int which);

	public abstract long getMobileTcpBytesSent(int which);

	public abstract long getTotalTcpBytesReceived(int which);

	public abstract long getTotalTcpBytesSent(int which);

	public abstract long getRadioDataUptime();

	public abstract static class Uid extends BatteryStats.Uid {
	}
}
