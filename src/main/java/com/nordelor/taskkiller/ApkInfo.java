package com.nordelor.taskkiller;

import android.graphics.drawable.Drawable;

/**
 * One APK file found on external storage; installed is refreshed when the screen resumes.
 */
final class ApkInfo {
	final ClearSdcardApkActivity activity;
	Drawable icon;
	String packageName;
	String label;
	long size;
	boolean installed;
	String version;
	String path;

	ApkInfo(ClearSdcardApkActivity activity, Drawable icon, String packageName, String label,
			long size, boolean installed, String version, String path) {
		this.activity = activity;
		this.icon = icon;
		this.packageName = packageName;
		this.label = label;
		this.size = size;
		this.installed = installed;
		this.version = version;
		this.path = path;
	}
}
