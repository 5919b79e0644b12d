/*
 * Reads running processes and memory figures from ActivityManager and /proc/meminfo, and kills
 * background packages through ActivityManager. The listing methods map each process to the first
 * package of its uid. getRunningTaskList adds memory, label and icon to each entry, drops repeated
 * labels and this app itself, keeps only packages that DeviceSettings.isRestricted accepts, and
 * sorts the list largest first. cleanMemory kills the same kind of package, optionally skipping
 * those in WhitelistDb. packageInfo, applicationInfo, seenLabels and memoryInfos are instance
 * fields that each call overwrites.
 */
package com.nordelor.taskkiller.methods;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.nordelor.taskkiller.db.WhitelistDb;

/**
 * 任务管理任务
 */
public final class TaskManager {

    private Context context;
    private ActivityManager activityManager;
    private PackageInfo packageInfo;
    private ApplicationInfo applicationInfo;
    private List seenLabels;
    private Debug.MemoryInfo[] memoryInfos;

    public TaskManager(Context mContext) {
        context = mContext;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 获得正在运行的进程数
     */
    public static int getRunningAppCount(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> rl = mActivityManager.getRunningAppProcesses();
        // Counts every running process, system ones included.
        return rl.size();
    }

    /** 获得系统总内存 */
    public static long getTotalMemory() {
        long mTotalMem = 0;
        // /proc/meminfo读出的内核信息进行解释
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path), 8192);
            content = br.readLine();
            // The first line of /proc/meminfo is split on whitespace, and the second token, in kB,
            // is turned into bytes. For example, "MemTotal: 2048000 kB" gives 2097152000. An
            // IOException leaves the result at 0.
            mTotalMem = Integer.valueOf(content.split("\\s+")[1]).intValue() * 1024L;
            br.close();
        } catch (IOException e) {
        }
        return mTotalMem;
    }

    /**
     * A process counts when its package is an updated system app or is not a system app at all.
     */
    private int countUserApps() {
        List<RunningAppProcessInfo> runningProcess = activityManager.getRunningAppProcesses();
        int count = 0;
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < runningProcess.size(); i++) {
            try {
                packageInfo = pm.getPackageInfo(
                        pm.getPackagesForUid(runningProcess.get(i).uid)[0], 0);
                // 更新过的系统应用和非系统应用都计入
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    count++;
                } else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    count++;
                }
            } catch (NameNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return count;
    }

    /** 获得当前运行的所有进程 */
    private List getRunningPackages() {
        // Each process adds its uid's first package, so processes that share a uid add the same
        // name more than once. Any exception skips that process.
        List<String> list = new ArrayList<String>();
        List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < processes.size(); i++) {
            try {
                // 查看进程下面的内容
                list.add(pm.getPackagesForUid(processes.get(i).uid)[0]);
            } catch (Exception ex) {
            }
        }
        return list;
    }

    /** 获得系统可用内存 */
    private long getAvailableMemory() {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /** 结束后台任务 */
    public final long cleanMemory(boolean whitelistOn) {
        // Measures available memory before and after the kills and returns the absolute difference
        // in bytes. For example, 500 MB before and 620 MB after returns the bytes in 120 MB, and a
        // drop is also reported as a positive number.
        WhitelistDb db = WhitelistDb.getInstance(context);
        // 清理前的系统可用内存
        long memory = getAvailableMemory();
        List runList = getRunningPackages();
        PackageManager pm = context.getPackageManager();
        if (whitelistOn) {
            // One transaction surrounds all the whitelist lookups in the loop, so the many
            // contains queries share it.
            db.getDatabase().beginTransaction();
            for (int i = 0; i < runList.size(); i++) {
                String pkg = (String) runList.get(i);
                try {
                    packageInfo = pm.getPackageInfo(pkg, 0);
                    int flags = packageInfo.applicationInfo.flags;
                    // A package is killed only if it is not whitelisted, is not this app, and
                    // DeviceSettings.isRestricted accepts its flags.
                    if (!db.contains(pkg) && !pkg.equals(context.getPackageName()) && DeviceSettings.isRestricted(flags)) {
                            killTask(pkg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            db.getDatabase().setTransactionSuccessful();
            db.getDatabase().endTransaction();
        } else {
            for (int i = 0; i < runList.size(); i++) {
                String pkg = (String) runList.get(i);
                try {
                    packageInfo = pm.getPackageInfo(pkg, 0);
                } catch (NameNotFoundException ex) {
                    ex.printStackTrace();
                    continue;
                }
                if (!pkg.equals(context.getPackageName()) && DeviceSettings.isRestricted(packageInfo.applicationInfo.flags)) {
                        killTask(pkg);
                }
            }
        }
        // 完成一次清理任务获取当前系统剩余内存
        return Math.abs(getAvailableMemory() - memory);
    }

    /**
     * Goes through getRunningTaskList, so its label filtering applies and its sorting work is done
     * here too.
     */
    public final void killBackgroundTasks() {
        PackageManager packageManager = context.getPackageManager();
        List processes = getRunningTaskList();
        for (int i = 0; i < processes.size(); i++) {
            String packageName = ((AppMemoryInfo) processes.get(i)).packageName;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (NameNotFoundException ex) {
                ex.printStackTrace();
                continue;
            }
            if (!packageName.equals(context.getPackageName())
                    && DeviceSettings.isRestricted(packageInfo.applicationInfo.flags)) {
                    killTask(packageName);
            }
        }
        processes.clear();
    }

    public final void killTask(String packageName) {
        TaskLog.log("package name--------" + packageName);
        // A null manager or null name does nothing. Any name containing "com.htc" is skipped.
        if (activityManager == null)
            return;
        if (packageName != null) {
            if (!packageName.contains("com.htc"))
                activityManager.killBackgroundProcesses(packageName);
        }
    }

    /**
     * 获取当前的任务列表
     */
    @SuppressWarnings("unchecked")
    public final List getRunningTaskList() {
        // Recreated on each call, so labels seen in earlier calls do not filter this one.
        seenLabels = new ArrayList();
        List<AppMemoryInfo> list = new ArrayList<AppMemoryInfo>();

        List<RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();

        PackageManager pm = context.getPackageManager();
        int pid = 0;
        int uid = 0;

        for (int i = 0; i < processList.size(); i++) {

            try {
                uid = processList.get(i).uid;
                pid = processList.get(i).pid;
                memoryInfos = activityManager.getProcessMemoryInfo(new int[] {
                    pid
                });
                // Total private dirty memory of the process, in kB; this is the value the list is
                // sorted by.
                int memory = memoryInfos[0].getTotalPrivateDirty();

                packageInfo = pm.getPackageInfo(pm.getPackagesForUid(uid)[0], 0);
                String packageName = packageInfo.packageName;
                applicationInfo = packageInfo.applicationInfo;
                String name = applicationInfo.loadLabel(pm).toString();
                Drawable icon = applicationInfo.loadIcon(pm);
                if (!seenLabels.contains(name) && !packageName.equals(context.getPackageName())) {
                    TaskLog.log("name====" + name);
                    if (DeviceSettings.isRestricted(applicationInfo.flags)) {
                        list.add(new AppMemoryInfo(icon, name, memory, packageName));
                    }
                }
                seenLabels.add(name);
            } catch (NameNotFoundException ex) {
                ex.printStackTrace();
            }
        }

        // Sorted largest memory first.
        Collections.sort(list, new ProcessComparator(this));
        return list;
    }

    /** 获得系统可用内存百分比 */
    public final String getMemoryPercent() {
        // 可用内存占总内存的比例
        String percent = "30%";
        try {
            long availableMemory = getAvailableMemory();
            long totalMemory = getTotalMemory();
            // The result is a fraction such as "0.42", not a percentage. The "30%" fallback is
            // used only when an exception is thrown.
            DecimalFormat df = new DecimalFormat("0.00");
            double d = (double) availableMemory / totalMemory;
            percent = df.format(d);
            TaskLog.log("format percent------" + percent);
        } catch (Exception ex) {
            percent = "30%";
        }
        return percent;
    }

    /** getMemoryPercent as a whole percent: "0.42" gives 42, and its "30%" fallback gives 30. */
    public final int getMemoryPercentValue() {
        String percent = getMemoryPercent();
        try {
            if (percent.endsWith("%")) {
                return Integer.parseInt(percent.substring(0, percent.length() - 1));
            }
            // The default-locale parser matches the DecimalFormat default locale, so a comma
            // decimal separator also parses.
            return Math.round(NumberFormat.getInstance().parse(percent).floatValue() * 100);
        } catch (ParseException ex) {
            return 30;
        }
    }

    public final int getMemoryScore() {
        int userApps = countUserApps();
        // Integer division means each full group of 3 user apps costs 7 points. For example, 8
        // apps gives 8 / 3 = 2 and a score of 100 - 14 = 86.
        int score = 100 - (userApps / 3) * 7;

        long availableMemory = getAvailableMemory();
        long totalMemory = getTotalMemory();

        // Available memory strictly between 10% and 20% of the total costs 10 points, and strictly
        // below 10% costs 20. At exactly 10% or 20% neither branch matches, so there is no
        // penalty.
        if (availableMemory < 0.2 * totalMemory && availableMemory > 0.1 * totalMemory) {
            score -= 10;
        } else if (availableMemory < 0.1 * totalMemory) {
            score -= 20;
        }
        // The score never goes below 5.
        if (score < 5)
            score = 5;

        return score;
    }
}
