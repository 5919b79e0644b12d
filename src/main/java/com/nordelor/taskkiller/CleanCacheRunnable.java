/*
 * Runs CleanCacheListActivity.loadCacheSizes for the activity. If that throws, the activity's
 * progress dialog, when present, is dismissed so it does not stay up.
 */
package com.nordelor.taskkiller;

final class CleanCacheRunnable implements Runnable {
	final CleanCacheListActivity activity;

	@Override
	public final void run() {
		try {
			CleanCacheListActivity.loadCacheSizes(activity);
		} catch (Exception e) {
			 if (activity.progressDialog != null) {
				 activity.progressDialog.dismiss();
			 }
		}
	}

	CleanCacheRunnable(CleanCacheListActivity cleanCacheListActivity) {
		this.activity = cleanCacheListActivity;
	}
}
