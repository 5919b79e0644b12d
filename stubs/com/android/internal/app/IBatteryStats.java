/*
 * Compile-time declaration of the old platform battery-statistics service interface, whose
 * getStatistics SDK 35 no longer has. Only the members that the project calls are declared; the
 * build removes the compiled class again, so at run time the host's own IBatteryStats is used.
 */
package com.android.internal.app;

import android.os.IBinder;
import android.os.RemoteException;

public interface IBatteryStats {
	byte[] getStatistics() throws RemoteException;

	abstract class Stub {
		public static native IBatteryStats asInterface(IBinder binder);
	}
}
