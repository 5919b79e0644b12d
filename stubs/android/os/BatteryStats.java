/*
 * Compile-time declaration of the old platform battery-statistics interface, which SDK 35 no
 * longer has in this form. Only the members that the project calls are declared; the build
 * removes the compiled class again, so at run time the host's own android.os.BatteryStats is used.
 */
package android.os;

import android.util.SparseArray;

import java.util.Map;

public abstract class BatteryStats {
	public abstract SparseArray<? extends Uid> getUidStats();

	public abstract long computeBatteryRealtime(long curTime, int which);

	public abstract static class Timer {
		public abstract long getTotalTimeLocked(long elapsedRealtimeUs, int which);
	}

	public abstract static class Uid {
		public abstract int getUid();

		public abstract Map<Integer, ? extends Sensor> getSensorStats();

		public abstract Map<String, ? extends Proc> getProcessStats();

		public abstract long getTcpBytesReceived(int which);

		public abstract long getTcpBytesSent(int which);

		public abstract static class Sensor {
			public abstract int getHandle();

			public abstract Timer getSensorTime();
		}

		public abstract static class Proc {
			public abstract long getUserTime(int which);

			public abstract long getSystemTime(int which);

			public abstract long getForegroundTime(int which);

			public abstract long getTimeAtCpuSpeedStep(int speedStep, int which);
		}
	}
}
