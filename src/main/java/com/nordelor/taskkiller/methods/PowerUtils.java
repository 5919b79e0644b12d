/*
 * Estimates battery drain per app from a battery-statistics snapshot and the device power profile,
 * through hidden framework classes. getBatteryStats fetches the snapshot from the battery service.
 * getAppPower sums over every uid in it and getUidPower prices one uid; both add a CPU term, a
 * network term and a sensor term. The network term multiplies a uid's TCP bytes by a device-wide
 * per-byte cost from getRadioPower. That cost is cached in a static field once it is positive, so
 * later snapshots reuse the first value. The PowerProfile is likewise created once and shared by
 * every call.
 */
package com.nordelor.taskkiller.methods;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryStats;
import android.os.BatteryStats.Uid;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.SparseArray;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;

import java.util.Map;

public final class PowerUtils {

    private static PowerProfile powerProfile = null;
    /**
     * Zero means the per-byte cost is not computed yet; getRadioPower treats anything up to 1e-7
     * as unset.
     */
    private static double cachedNetworkPower = 0;

    /**
     * 计算传感器的功耗
     * 
     * @param realtime
     *            battery time realtime
     */
    private static double getSensorPower(Context context, long realtime, BatteryStats.Uid t,
            int which) {
        // Each sensor adds its power draw times its active time, both taken from the uid's sensor
        // stats for the given which.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        double sensorPower = 0.0D;
        for (Map.Entry<Integer, ? extends Uid.Sensor> entry : t.getSensorStats().entrySet()) {
            Uid.Sensor sensorStats = entry.getValue();
            int handle = sensorStats.getHandle();
            long sensorTime = sensorStats.getSensorTime().getTotalTimeLocked(realtime, which) / 1000L;
            double power;
            switch (handle) {
                // -10000 is the handle BatteryStats uses for GPS; it has no SensorManager sensor,
                // so it is priced from the profile's "gps.on" value.
                case -10000:
                    power = getPowerValue(context, "gps.on");
                    break;
                default:
                    Sensor sensor = sensorManager.getDefaultSensor(handle);
                    // A handle with no matching device sensor contributes 0 instead of failing.
                    if (sensor != null) {
                        power = sensor.getPower();
                    } else {
                        power = 0.0D;
                    }
                    break;
            }
            sensorPower = sensorPower + power * sensorTime / 1000.0D;

        }
        return sensorPower;
    }

    public static double getAppPower(Context context, long realtime, BatteryStatsImpl t,
            int which, UidCallback uidCallback) {
        // Computed once per call and reused for every uid in the loop.
        double perBytePower = getRadioPower(context, t, which);
        SparseArray<? extends Uid> uids = t.getUidStats();
        double appPower = 0.0D;
        for (int i = 0; i < uids.size(); i++) {
            // These log lines only report the element's type; they do not change the flow.
            TaskLog.log("446 uids.valueAt(i):" + uids.valueAt(i) + ", Uid:" + Uid.class);
            if (uids.valueAt(i) instanceof Uid) {
                TaskLog.log("uids.valueAt(i) instanceof Uid");
            } else {
                TaskLog.log("uids.valueAt(i) is not instanceof Uid");

            }
            Uid uid = uids.valueAt(i);
            // The callback sees each uid before it is priced; its boolean result is ignored.
            if(uidCallback != null) {
                uidCallback.onUid(uid);
            }
            // Each uid adds its CPU, network and sensor estimates to the running total; an empty
            // uid table returns 0.
            appPower += getCpuPower(context, uid, which)
                    + getNetworkPower(uid, which, perBytePower)
                    + getSensorPower(context, realtime, uid, which);
        }

        return appPower;
    }

    private static double getCpuPower(Context context, Uid uid, int which) {
        // One power value is read per CPU speed step; stepTimes is reused across processes and
        // fully overwritten for each one.
        int numSpeedSteps = getPowerProfile(context).getNumSpeedSteps();
        double[] cpuSpeedsCool = new double[numSpeedSteps];
        long[] stepTimes = new long[numSpeedSteps];
        for (int i = 0; i < numSpeedSteps; i++) {
            cpuSpeedsCool[i] = getPowerProfile(context).getAveragePower("cpu.active", i);
        }
        Map<String, ? extends Uid.Proc> processes = uid.getProcessStats();

        double totalCpuTime = 0.0D;
        if (processes.size() > 0) {
            for (Map.Entry<String, ? extends Uid.Proc> entry : processes.entrySet()) {
                Uid.Proc proc = entry.getValue();

                long userTime = proc.getUserTime(which);
                long systemTime = proc.getSystemTime(which);
                // User and system time are added and scaled by 10 to get the time split across the
                // speed steps below.
                long cpuTime = 10L * (userTime + systemTime);

                int totalSteps = 0;

                for (int j = 0; j < numSpeedSteps; j++) {
                    stepTimes[j] = proc.getTimeAtCpuSpeedStep(j, which);
                    // Step times are summed into an int, which is the divisor k used below.
                    totalSteps = (int) (totalSteps + stepTimes[j]);
                }
                // 避免除以零
                int k = totalSteps == 0 ? 1 : totalSteps;
                // Each speed step gets its share of cpuTime. For example, step times 30 and 10,
                // cpuTime = 400 and powers 100 and 200 give 0.75×400×100 + 0.25×400×200 = 50000,
                // later divided by 1000 to 50. When all step times are 0, k is 1 and the sum is 0.
                double processPower = 0.0D;
                for (int m = 0; m < numSpeedSteps; m++) {
                    processPower += ((double) stepTimes[m] / k * cpuTime * cpuSpeedsCool[m]);
                }

                totalCpuTime += processPower;
            }
        }
        // The sum over processes is divided by 1000; a uid with no processes returns 0.
        return totalCpuTime/1000;
    }

    public static double getUidPower(Context context, Uid uid, long realtime,
            BatteryStatsImpl batteryStats, int which) {

        // Despite its name, this is the per-byte network cost that getNetworkPower multiplies by
        // the uid's bytes.
        double radioPower = getRadioPower(context, batteryStats, which);
        double cpuPower = getCpuPower(context, uid, which);
        double networkPower = getNetworkPower(uid, which, radioPower);
        double sensorPower = getSensorPower(context, realtime, uid, which);
        return networkPower + (cpuPower + sensorPower);
    }

    private static double getRadioPower(Context context, BatteryStatsImpl batteryStats,
            int which) {
        double result = 0.0D;
        // Only a result above 1e-7 is reused; a zero result is computed again on the next call.
        if (cachedNetworkPower > 1.0E-7D) {
            result = cachedNetworkPower;
        } else {
            // Profile averages are divided by 3600 before being spread over bytes per second.
            double wifiPower = getPowerValue(context, "wifi.active") / 3600.0D;
            double radioPower = getPowerValue(context, "radio.active") / 3600.0D;
            long mobileReceived = batteryStats.getMobileTcpBytesReceived(which);
            long mobileSent = batteryStats.getMobileTcpBytesSent(which);
            long totalReceived = batteryStats.getTotalTcpBytesReceived(which);
            long totalSent = batteryStats.getTotalTcpBytesSent(which);
            long bytes = mobileReceived + mobileSent;
            // Bytes that did not go over mobile are priced at the wifi rate.
            long others = totalReceived + totalSent - bytes;
            long uptime = batteryStats.getRadioDataUptime() / 1000L;
            // 移动网络每秒传输的位数，默认为 200000
            long bitsPerSecond = 200000L;
            // Rate in bits per second, e.g. 1,000,000 bytes over a scaled uptime of 100000 gives
            // 80000. Zero uptime or no mobile bytes keeps the 200000 default.
            if (uptime != 0L && bytes != 0L)
                bitsPerSecond = 8L * bytes * 1000L / uptime;
            // Radio cost per byte equals radio power divided by bytes per second; for example,
            // 80000 bits/s is 10000 bytes/s.
            double radioPerBytePower = radioPower / (bitsPerSecond / 8.0D);
            // Wifi is spread over a fixed 125000 bytes per second.
            double wifiPerBytePower = wifiPower / 125000.0D;
            // Byte-weighted average of the two rates. For example, 1000 mobile bytes at 0.002 and
            // 3000 other bytes at 0.001 give (2 + 3) / 4000 = 0.00125. With no traffic the result
            // stays 0 and nothing is cached.
            if (bytes + others != 0L) {
                result = (radioPerBytePower * bytes + wifiPerBytePower * others)
                        / (bytes + others);
                cachedNetworkPower = result;
            }
        }
        return result;
    }

    private static double getPowerValue(Context context, String key) {
        return getPowerProfile(context).getAveragePower(key);
    }

    /**
     * Received and sent bytes are priced the same.
     */
    private static double getNetworkPower(Uid uid, int which, double perBytePower) {
        long received = uid.getTcpBytesReceived(which);
        long sent = uid.getTcpBytesSent(which);
        long bytes = received + sent;
        return bytes * perBytePower;
    }

    /*
     * 通过IBatteryStats.Stub.asInterface()获取IBatteryStats对象 调用它的getStatistics()方法获取
     * data:byte[]数据
     */
    public static BatteryStatsImpl getBatteryStats() {

        // The statistics come from the "batteryinfo" service as a marshalled byte array.
        IBatteryStats batteryStats = IBatteryStats.Stub.asInterface(ServiceManager
                .getService("batteryinfo"));
        BatteryStatsImpl stats = null;
        try {
            // Only RemoteException is caught; in that case the method returns null, so callers
            // must check for null.
            byte[] data = batteryStats.getStatistics();
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            stats = BatteryStatsImpl.CREATOR.createFromParcel(parcel);
            // The parcel goes back to the pool once the snapshot has been read out of it.
            parcel.recycle();
        } catch (RemoteException e) {
            TaskLog.logExceptionLine(e, "PowerUtilsRemoteException:");
        }
        return stats;
    }

    private static PowerProfile getPowerProfile(Context context) {
        // Created on first use and kept for all later calls.
        if (powerProfile == null) {
            powerProfile = new PowerProfile(context);
        }
        return powerProfile;
    }

}
