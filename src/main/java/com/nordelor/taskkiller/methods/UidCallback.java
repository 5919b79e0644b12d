/*
 * Callback that getAppPower invokes with each battery-statistics uid before pricing it; the
 * boolean it returns is ignored there.
 */
package com.nordelor.taskkiller.methods;

import android.os.BatteryStats;

public interface UidCallback {
    public boolean onUid(BatteryStats.Uid uid);
}
