/*
 * Static helpers that put a simulated phone into Robolectric's shadows: installed packages,
 * running processes with their memory, free memory and a battery broadcast. ProcessShadow replaces
 * two ActivityManager methods, answering memory queries from a pid-to-kB map and recording killed
 * packages. All of this state is static, so each test calls reset first, then install and run, and
 * only then builds the activity.
 */
package com.nordelor.taskkiller;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Debug;

import com.nordelor.taskkiller.db.WhitelistDb;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sets up the phone that Robolectric stands in for: packages, running processes, battery. */
final class Phone {
	/**
	 * run appends to this list and hands the whole list to the shadow again, so processes build up
	 * until reset clears them.
	 */
	private static final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

	/** Starts a clean phone: no processes, a fresh whitelist, AsyncTasks run at once. */
	static Application reset() {
		processes.clear();
		ProcessShadow.killed.clear();
		ProcessShadow.privateDirtyKb.clear();
		// Clearing the singleton makes the next getInstance create a new WhitelistDb, so no
		// entries carry over between tests.
		ReflectionHelpers.setStaticField(WhitelistDb.class, "instance", null);
		// The inline executor runs an AsyncTask's background work inside execute itself. Callbacks
		// posted to the main looper still wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		return RuntimeEnvironment.getApplication();
	}

	/** Installs a package whose APK file is empty until apkSize gives it a length. */
	static PackageInfo install(String packageName, CharSequence label, int uid, int flags) throws IOException {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.uid = uid;
		info.applicationInfo.flags = flags;
		// A real temporary file exists, so code that reads the APK's size sees 0 bytes until
		// apkSize sets a length.
		info.applicationInfo.sourceDir = File.createTempFile(packageName, ".apk").getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	static void apkSize(PackageInfo info, int bytes) throws IOException {
		try (RandomAccessFile file = new RandomAccessFile(info.applicationInfo.sourceDir, "rw")) {
			// setLength gives the file a size without writing any content.
			file.setLength(bytes);
		}
	}

	static void run(int pid, int uid, int privateDirtyKb) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.pid = pid;
		process.uid = uid;
		processes.add(process);
		// Memory is keyed by pid; getProcessMemoryInfo reports 0 for any pid that has no entry.
		ProcessShadow.privateDirtyKb.put(pid, privateDirtyKb);
		// setProcesses replaces the shadow's list with the full list each time.
		shadowOf(activityManager()).setProcesses(processes);
	}

	static void freeMemory(long availMem) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = availMem;
		shadowOf(activityManager()).setMemoryInfo(info);
	}

	static void battery(int level) {
		// The broadcast is sticky, so code that reads the battery state later still receives it.
		// With a scale of 100, the level is a percent.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	static List<String> killed() {
		// This is the live list rather than a copy, so callers see later kills and reset empties
		// it.
		return ProcessShadow.killed;
	}

	static void idle() {
		// Runs everything queued on the main looper, including callbacks posted by AsyncTasks.
		ShadowLooper.idleMainLooper();
	}

	private static ActivityManager activityManager() {
		return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** Process memory and kills, which Robolectric's ActivityManager does not keep. */
	@Implements(ActivityManager.class)
	public static class ProcessShadow extends ShadowActivityManager {
		static final List<String> killed = new ArrayList<>();
		static final Map<Integer, Integer> privateDirtyKb = new HashMap<>();

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				// Each pid's kB value is reported as otherPrivateDirty.
				infos[i].otherPrivateDirty = privateDirtyKb.getOrDefault(pids[i], 0);
			}
			return infos;
		}

		@Implementation
		@Override
		protected void killBackgroundProcesses(String packageName) {
			// A kill is only recorded; the process stays in the list, so a later reload still
			// finds it.
			killed.add(packageName);
		}
	}
}
