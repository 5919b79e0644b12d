/*
 * Plain holder for one app's package name, label, icon and size, with optional pid and uid. The
 * four-argument constructor leaves pid and uid at their default of 0.
 */
package com.nordelor.taskkiller.model;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public String label;// 名字
    public String packageName;
    public Drawable icon;
    public long size;
    public int pid;
    public int uid;

    public AppInfo(String packageName,String label,
            long size, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.size = size;
        this.icon = icon;
    }
    
    public AppInfo(String packageName,String label,
            long size, Drawable icon, int pid, int uid) {
        this.label = label;
        this.packageName = packageName;
        this.size = size;
        this.icon = icon;
        this.pid = pid;
        this.uid = uid;
    }
}
