package com.nordelor.taskkiller;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class CacheStatsObserver extends IPackageStatsObserver.Stub {

	final CleanCacheListActivity activity;
	
	private final String packageName;
	
	CacheStatsObserver(CleanCacheListActivity activity, String packageName){
		this.activity = activity;
		this.packageName = packageName;
	}
	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		// Callbacks come on several binder threads, so the shared counts are updated one at a time.
		synchronized (activity) {
			if (stats != null) {
				activity.completedCount++;
			
				long cacheSize = stats.cacheSize;
			
				activity.totalCacheSize += cacheSize;

			
				activity.cacheSizes.put(packageName, Long.valueOf(cacheSize));
			
				// All packages reported: notify the activity
				if (activity.completedCount == activity.packageNames.size()) {
					activity.handler.sendEmptyMessage(0);
				}
			}
		}
	}

}
