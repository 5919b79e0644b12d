package com.nordelor.taskkiller.methods;

import android.graphics.drawable.Drawable;

/**
 * One running app in the kill list: its icon, label, private dirty memory in kB and package.
 */
public final class AppMemoryInfo {
	public Drawable icon;
	public String name;
	public int memory;
	public String packageName;

	public AppMemoryInfo(Drawable icon, String name, int memory, String packageName) {
		this.icon = icon;
		this.name = name;
		this.memory = memory;
		this.packageName = packageName;
	}
}
