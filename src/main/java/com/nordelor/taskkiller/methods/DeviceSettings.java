/*
 * Static helpers that read and write device state for the rest of the app. They reach system
 * settings through the content resolver (brightness, screen timeout, rotation, haptic feedback,
 * airplane mode), the radios through WifiManager and BluetoothAdapter, storage sizes through
 * StatFs, and package details through PackageManager. applyModeProfile is the entry point that
 * combines the private setters: it takes values either from AppPrefs or from fixed constants, then
 * records the chosen mode back into AppPrefs. Most getters catch lookup failures and return 0 or
 * false, so callers cannot tell a missing setting from a stored zero.
 */
package com.nordelor.taskkiller.methods;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;

import com.nordelor.taskkiller.AppPrefs;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class DeviceSettings {

    /**
     * Returns 0 when the setting cannot be read for any reason, which looks the same as a stored
     * brightness of 0.
     */
    public static int getScreenBrightness(Context context) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * Picks a unit by range: B below 1024 bytes, whole KB up to 1 MiB, then MB and GB with one
     * decimal, so 5242880 gives "5.0MB" and 1610612736 gives "1.5GB".
     */
    public static String formatSize(long fileS) {
        String fileSizeString;
        String str = "";
        if (fileS < 1024) {
            str = String.valueOf(fileS);
            fileSizeString = (new StringBuilder(str)).append("B").toString();
        } else if (fileS >= 1048576 && fileS < 1073741824) {
            DecimalFormat df = new DecimalFormat("0.0");
            str = String.valueOf(df.format((double) fileS / 1024D / 1024D));
            fileSizeString = (new StringBuilder(str)).append("MB").toString();
        } else if (fileS >= 1073741824) {
            DecimalFormat df = new DecimalFormat("0.0");
            str = String.valueOf(df.format((double) fileS / 1024D / 1024D / 1024D));
            fileSizeString = (new StringBuilder(str)).append("GB").toString();
        } else {
            // Reached only for 1024 to 1048575 bytes, which the earlier tests skip; the integer
            // division truncates, so 2047 prints as "1KB".
            str = String.valueOf(fileS / 1024);
            fileSizeString = (new StringBuilder(str)).append("KB").toString();
        }
        return fileSizeString;
    }

    /**
     * Returns [total bytes, available bytes] of the primary external storage as Long values, or
     * null when it is not mounted, so callers must check for null before indexing.
     */
    public static List getExternalStorageSizes() {
        List l = null;
        // 判断SDCard是否存在 [当没有外挂SD卡时，内容为null，也就是获取不到]
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            l = new ArrayList();
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();//获取block的SIZE
            long totalBlocks = sf.getBlockCount();//获取BLOCK数量
            long availableBlocks = sf.getAvailableBlocks();//可使用的BLOCK的数量.
            // Each size is block count times block size, multiplied as long so that large volumes
            // do not overflow int.
            l.add(Long.valueOf(blockSize * totalBlocks));
            l.add(Long.valueOf(availableBlocks * blockSize));
        }
        return l;
    }

    /**
     * 设置当前窗口的屏幕亮度
     *
     * @param mactivity
     * @param brightness 0-255
     */
    public static void setActivityBrightness(Activity mactivity, int brightness) {
        // Maps 0-255 onto the window's 0.0-1.0 brightness scale, so 255 gives 1.0 and 51 gives
        // 0.2; only this activity's window changes and no system setting is written.
        android.view.WindowManager.LayoutParams localLayoutParams = mactivity.getWindow().getAttributes();
        localLayoutParams.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        // The attributes must be set back on the window for the changed value to take effect.
        mactivity.getWindow().setAttributes(localLayoutParams);

    }

    /**
     * 手机情景模式的切换，1.情景模式，2.正常模式，3.省电模式
     *
     * @param mContext
     * @param mode
     */
    public static void applyModeProfile(Context mContext, int mode) {
        // Mode 1 applies the user's stored choices from AppPrefs, and mode 2 applies fixed
        // power-saving values with airplane mode off. Every other value, including 3, applies the
        // same fixed values with airplane mode on. Each branch ends by storing its mode number, so
        // a value such as 0 is recorded as 3.
        AppPrefs appprefs = new AppPrefs(mContext);
        if (mode == 1) {//启用情景模式
            setAirplaneMode(mContext, false);// 1.是否已打开飞行模式

            // 2.设置屏幕亮度
            if (appprefs.isAutoBrightOn()) {// 自动，
                // Brightness mode 1 is automatic and 0 is manual; a brightness level is written
                // only on the manual path.
                android.provider.Settings.System.putInt(mContext
                        .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
            } else {// 2手动
                android.provider.Settings.System.putInt(mContext
                        .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
                setScreenBrightness(mContext, appprefs.getBrightnessValue());
            }

            // 3.屏幕超时设置
            setScreenTimeout(mContext, appprefs.getScreenTimeout());

            // 4.是否打开wifi
            if (appprefs.isWifiOn()) {
                setWifiEnabled(mContext, true);// 1打开WiFi
            } else {
                setWifiEnabled(mContext, false);
            }

            // 5.是否打开触摸反馈
            if (appprefs.getTouchFeedback() == 1) {
                setHapticFeedback(mContext, 1);
            } else {
                setHapticFeedback(mContext, 0);
            }
            // 6.是否打开重力感应
            if (appprefs.getScreenRotation() == 1) {
                setAutoRotation(mContext, 1);
            } else {
                setAutoRotation(mContext, 0);
            }

            // 7.同步数据
            if (appprefs.isSyncOn()) {
                setAutoSync(true);
            } else {
                setAutoSync(false);
            }

            appprefs.setPowerModeType(1);// 记录下当前处于情景模式
        } else if (mode == 2) {

            setAirplaneMode(mContext, false);// 1.是否已打开飞行模式
            // SCREEN_OFF_TIMEOUT is in milliseconds, hence the factor of 1000.
            setScreenTimeout(mContext, 15 * 1000);// 2、屏幕超时--15s
            setAutoRotation(mContext, 0);// 3、屏幕旋转--关
            setWifiEnabled(mContext, false);// 4、是否打开wifi--关
            setAutoSync(false);// 5、同步数据--关
            setHapticFeedback(mContext, 0);// 6、是否打开触摸反馈--关
            // 51 of 255 is 20%, in manual mode so that the system uses it.
            android.provider.Settings.System.putInt(mContext
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
            setScreenBrightness(mContext, 51);// 7、屏幕亮度--20%

            appprefs.setPowerModeType(2);
        } else {

            // Only this branch turns airplane mode on; in every other step it matches mode 2.
            setAirplaneMode(mContext, true); // 1、是否已打开飞行模式--开
            setScreenTimeout(mContext, 15 * 1000);// 2、屏幕超时--15s
            setAutoRotation(mContext, 0);// 3、屏幕旋转--关
            setWifiEnabled(mContext, false);// 4、是否打开wifi--关
            setAutoSync(false);// 5、同步数据--关
            setHapticFeedback(mContext, 0);// 6、是否打开触摸反馈--关
            android.provider.Settings.System.putInt(mContext
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
            setScreenBrightness(mContext, 51);// 7、屏幕亮度--20%

            appprefs.setPowerModeType(3);
        }

    }

    /**
     * 调用系统清理系统缓存
     *
     * @param c
     * @param lowestFreeStorage
     */
    public static void freeStorage(final Context c, final long lowestFreeStorage) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Looks up freeStorageAndNotify(long, IPackageDataObserver) by name on the runtime
        // PackageManager class and invokes it reflectively, so a missing method or a failed call
        // reaches the caller as one of the declared exceptions. The observer's callback only logs
        // the package name and result, so nothing here reports completion back to the caller.
        PackageManager pm = c.getPackageManager();
        Method mtd;
        mtd = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        mtd.invoke(pm, lowestFreeStorage, new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean result) {
                TaskLog.log("onRemoveCompleted：" + packageName + "---result：" + result);
            }
        });
    }

    /**
     * 开启／关闭wifi
     *
     * @param context
     * @param enabled false: 关； true: 开
     */
    private static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!enabled) {
            wifiMgr.setWifiEnabled(false);
        } else {
            wifiMgr.setWifiEnabled(true);
        }
    }

    /**
     * 打开或关闭蓝牙
     *
     * @param enabled
     */
    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter.
        if (mBluetoothAdapter == null) {
            return;
        }
        if (!enabled) {
            mBluetoothAdapter.disable();
        } else {
            mBluetoothAdapter.enable();
        }
    }

    // 只有未更新的系统应用（含FLAG_SYSTEM且不含FLAG_UPDATED_SYSTEM_APP）返回false
    public static boolean isRestricted(int flags) {
        boolean flag = true;
        // The updated-system test comes first because an updated system app still carries
        // FLAG_SYSTEM; flags of 0, as for a user app, also leave the result true.
        if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
            flag = true;
        else if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0)
            flag = false;

        return flag;
    }

    /** Battery level in percent from the sticky battery broadcast, 0 when there is none. */
    public static int getBatteryLevel(Context context) {
        // With a null receiver, registerReceiver registers nothing and returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        // Multiplying before dividing keeps integer precision: level 45 with scale 50 gives 4500 /
        // 50 = 90, whereas dividing first would give 0. A missing scale defaults to 100, which
        // treats the level as a percentage already.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /**
     * True only when the brightness mode setting equals automatic; a missing setting reports
     * false, the same as manual.
     */
    public static boolean isAutoBrightness(ContentResolver resolver) {
        boolean autoBrightness = false;
        try {
            autoBrightness = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoBrightness;
    }

    /**
     * 判断程序是否能移动到SD卡
     *
     * @param context
     * @param pkgname
     * @return
     */
    public static boolean canMoveToSdCard(Context context, String pkgname) {
        // Returns true only for a non-system app that is not already on external storage, whose
        // install location is auto or prefer-external and whose flags lack the 0x20000000 bit.
        // Internal-only and unspecified locations, unknown packages and reflection failures all
        // return false.
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo;
        PackageInfo packageInfo;
        try {
            appinfo = pm.getApplicationInfo(pkgname, 0);
            packageInfo = pm.getPackageInfo(pkgname, 0);
            //判断是否能移动
            int installLocation = (Integer) packageInfo.getClass().getField("installLocation").get(packageInfo);
            if (installLocation == PackageInfo.INSTALL_LOCATION_UNSPECIFIED) {
                return false; // No install location found
            }
            //判断是否为系统的核心组件
            if (((appinfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) || ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                return false;
            }
            //判断是否可以移动到SD卡，0为自动，1为装在手机，2为sd卡
            if (installLocation == PackageInfo.INSTALL_LOCATION_AUTO || installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) {
                if ((appinfo.flags & 0x20000000) != 0) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e3) {
            e3.printStackTrace();
        } catch (IllegalArgumentException e4) {
            e4.printStackTrace();
        } catch (IllegalAccessException e5) {
            e5.printStackTrace();
        }
        // Reached for an internal-only install location and after every caught exception.
        return false;
    }

    /**
     * 获取旋转屏幕的开关状态
     *
     * @param context
     * @return
     */
    public static int getAutoRotation(Context context) {
        // 1 means rotation follows the sensor and 0 means it is locked; a missing setting returns
        // 0, the same as locked.
        int autoRotation = 0;
        try {
            autoRotation = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoRotation;
    }

    /**
     * 获取app存放的位置
     *
     * @param mContext
     * @param pkg
     * @return 1为安装在手机，0为安装在SD卡
     */
    public static int getAppInstallState(Context mContext, String pkg) {
        // Starts at 0, so an unknown package or any lookup error reports the same value as an app
        // on external storage.
        int state = 0;
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getPackageInfo(pkg, 0).applicationInfo;
            if ((appinfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0) {
                state = 1;
            }
        } catch (Exception e) {
        }
        return state;
    }

    /**
     * 获取手机存储空间大小
     *
     * @return
     */
    public static List getDataSpaceInfo() {
        // Same [total, available] byte layout as getExternalStorageSizes but for the data
        // directory, and the list is returned without any mount check, so it is never null.
        List l = new ArrayList();
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        l.add(Long.valueOf(blockSize * totalBlocks));
        l.add(Long.valueOf(availableBlocks * blockSize));
        TaskLog.log("phone space----------------"+availableBlocks *
                blockSize);
        return l;
    }

    private static void setScreenBrightness(Context mContext, int brightness) {
        // Leaves the brightness mode untouched, so callers set the mode themselves. The
        // notifyChange on the screen_brightness URI then alerts content observers registered for
        // that setting.
        ContentResolver resolver = mContext.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                brightness);
        Uri uri = Settings.System.getUriFor("screen_brightness");
        resolver.notifyChange(uri, null);

    }

    /**
     * @param context 是否打开飞行模式
     * @param enabled
     */
    private static void setAirplaneMode(Context context, boolean enabled) {
        // Stores "1" or "0" first, then broadcasts ACTION_AIRPLANE_MODE_CHANGED with a boolean
        // "state" extra, so receivers hear about a value already written.
        Settings.System.putString(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, (enabled ? "1" : "0"));
        // Post the intent
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", enabled);
        context.sendBroadcast(intent);

    }

    private static void setAutoSync(boolean enabled) {
        // Changes the master sync switch, which covers all accounts rather than a single one.
        if (enabled) {
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    /**
     * 获取是否打开了触摸反馈
     *
     * @param context
     * @return
     */
    public static int getHapticFeedback(Context context) {
        // 1 means enabled and 0 disabled; a missing setting returns 0, and the value is logged
        // either way.
        int hapticfb = 0;
        try {
            hapticfb = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        TaskLog.log("****************getTouchFD" + hapticfb);
        return hapticfb;
    }

    /**
     * 设置触摸反馈
     *
     * @param context
     * @param enabled
     */
    private static void setHapticFeedback(Context context, int enabled) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED, enabled);

    }

    /**
     * 打开应用所在的app界面
     *
     * @param context
     * @param pkg
     */
    public static void openAppDetails(Context context, String pkg) {
        // From API 9 the details-settings action with a package: URI is used, so package "a.b"
        // yields data "package:a.b". On API 8 and below, an explicit InstalledAppDetails component
        // is started. The package is passed under "pkg" on API 8 and under the longer extra name
        // below that.
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) {
            // 2.3
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.parse("package:" + pkg);
            intent.setData(uri);
        } else {
            // 2.1 2.2
            final String appPkgName = (apiLevel == 8 ? "pkg"
                    : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, pkg);
        }
        context.startActivity(intent);
    }

    /**
     * 获取手机当前的超时时间限制
     *
     * @param context
     */
    public static int getScreenTimeout(Context context) {
        // Returns the system timeout in milliseconds, the unit setScreenTimeout writes; a missing
        // setting gives 0.
        int scTimeout = 0;
        try {
            scTimeout = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (SettingNotFoundException notFoundException) {
            notFoundException.printStackTrace();
        }
        return scTimeout;
    }

    private static void setAutoRotation(Context context, int enabled) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, enabled);
    }

    public static boolean isAppInstalled(Context mContext, String pkg) {
        PackageManager pm = mContext.getPackageManager();
        // Installed means getApplicationInfo finds the package; a NameNotFoundException falls
        // through to false.
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(pkg, 0);
            if (appinfo != null) {
                return true;
            }
        } catch (NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 设置手机屏幕的超时时间
     *
     * @param timeout
     */

    private static void setScreenTimeout(Context context, int timeout) {
        // The timeout is in milliseconds, for example 15000 for the 15 seconds used by modes 2 and
        // 3.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }
}
