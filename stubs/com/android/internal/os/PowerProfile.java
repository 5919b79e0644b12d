/*
 * Compile-time declaration of the old platform power profile, whose speed-step members SDK 35 no
 * longer has. Only the members that the project calls are declared; the build removes the
 * compiled class again, so at run time the host's own PowerProfile is used.
 */
package com.android.internal.os;

import android.content.Context;

public class PowerProfile {
	public PowerProfile(Context context) {
		throw new UnsupportedOperationException();
	}

	public native int getNumSpeedSteps();

	public native double getAveragePower(String type);

	public native double getAveragePower(String type, int level);
}
