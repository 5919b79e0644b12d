/*
 * Holds one app's icon, label, package, uid and usage figures. It also serves as the comparator
 * that sorts such entries by power, highest first, so 5.0 comes before 2.0.
 */
package com.nordelor.taskkiller;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public final class AppItemComparator implements Comparator {
    
    public Drawable icon;
    public String appLabel;
    public String packageName;
    public double cpuUsage;
    public double percent;
    public long uid;
    public double power;

    /**
     * Orders by power, highest first.
     */
    public final int compare(Object obj, Object obj1) {
        return Double.compare(((AppItemComparator)obj1).power, ((AppItemComparator)obj).power);
    }
}
