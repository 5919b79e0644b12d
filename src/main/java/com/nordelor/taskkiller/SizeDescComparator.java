/*
 * Comparator that AppDelLoadTask passes to Collections.sort for the uninstall list. Swapping the
 * operands of Long.compare puts a 5 MB app before a 2 MB one, and equal sizes compare as 0.
 */
package com.nordelor.taskkiller;

import com.nordelor.taskkiller.model.AppInfo;

import java.util.Comparator;

final class SizeDescComparator implements Comparator<Object> {
	final AppDelLoadTask task;

	SizeDescComparator(AppDelLoadTask task) {
		this.task = task;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		AppInfo firstApp = (AppInfo) lhs;
		AppInfo secondApp = (AppInfo) rhs;
		// Orders by size with the largest first.
		return Long.compare(secondApp.size, firstApp.size);
	}
}
