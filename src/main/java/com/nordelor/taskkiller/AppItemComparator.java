package com.nordelor.taskkiller;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public final class AppItemComparator implements Comparator {
    
    public Drawable icon;
    public String appLabel;
    public String packageName;
    public double cpuUsage;
    public double memory;
    public long installTime;
    public double sortMemory;

    /**
     * Orders by sortMemory, highest first.
     */
    public final int compare(Object obj, Object obj1) {
        return Double.compare(((AppItemComparator)obj1).sortMemory, ((AppItemComparator)obj).sortMemory);
    }
}
