/*
 * Orders AppInfo entries by pid ascending and, for equal pid, by uid descending, returning the
 * difference of the codes directly. For example, (0,1) sorts before (0,0), which sorts before
 * (1,1).
 */
package com.nordelor.taskkiller;

import com.nordelor.taskkiller.model.AppInfo;

import java.util.Comparator;

public final class MoveSortComparator implements Comparator<Object> {
	final AppToSdcardListActivity activity;

	public MoveSortComparator(AppToSdcardListActivity appToSdcardListActivity) {
		this.activity = appToSdcardListActivity;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		int i = 0;
		AppInfo firstApp = (AppInfo) lhs;
		AppInfo secondApp = (AppInfo) rhs;
		final int pid1 = firstApp.pid;
		final int pid2 = secondApp.pid;
		if (pid1 == pid2) {
			i = secondApp.uid - firstApp.uid;
		}else {
			i = firstApp.pid - secondApp.pid;
		}
		return i;
	}
}
