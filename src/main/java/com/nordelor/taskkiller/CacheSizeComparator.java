package com.nordelor.taskkiller;

import com.nordelor.taskkiller.model.AppInfo;

import java.util.Comparator;

final class CacheSizeComparator implements Comparator {
	final AppCacheLoadTask task;

	CacheSizeComparator(AppCacheLoadTask task) {
		this.task = task;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo app1 = (AppInfo) o1;
		AppInfo app2 = (AppInfo) o2;
		// Larger size sorts first. Example: app1 100 and app2 300 gives a positive result, so app2
		// goes ahead.
		return Long.compare(app2.size, app1.size);
	}
}
