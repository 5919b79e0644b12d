/*
 * Receives the package-size result for one package on a binder thread. It forwards the cache size,
 * boxed as a Long, to the activity's handler as message 1; a null result sends nothing.
 */
package com.nordelor.taskkiller;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

class CacheSizeMessenger extends IPackageStatsObserver.Stub {
	
	final CleanCacheListActivity activity;
	
	CacheSizeMessenger(CleanCacheListActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {

    	if (pStats != null){
    		Message msg = new Message();
    		msg.what = 1;
    		msg.obj = pStats.cacheSize;
    		activity.handler.sendMessage(msg);
    	}
    }
}
