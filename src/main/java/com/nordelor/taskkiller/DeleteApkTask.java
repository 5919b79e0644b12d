/*
 * Deletes the checked apk files in the background and compacts apkList to the survivors. The
 * progress dialog opens in onPreExecute; doInBackground returns the freed byte count, which
 * onPostExecute shows in a toast before refreshing the list and closing the dialog.
 */
package com.nordelor.taskkiller;

import android.os.AsyncTask;
import android.widget.Toast;

import com.nordelor.taskkiller.methods.TaskLog;

import java.io.File;
import java.util.ArrayList;

final class DeleteApkTask extends AsyncTask {
	final ClearSdcardApkActivity activity;

	DeleteApkTask(ClearSdcardApkActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		long scanGarbageTotalSize = 0L;
        
        // Collects the indices removed in this pass.
        activity.deletedPositions = new ArrayList();
        
        for (int i = 0; i < activity.apkList.size(); i++) {
        	if(activity.selectedItems.contains(i)) {
        		File file = new File(((ApkInfo) activity.apkList.get(i)).path);
        		// A file that exists but cannot be deleted stays in the list and is not counted; a
        		// file already gone counts as deleted.
        		if(file.exists() && !file.delete()) {
        			continue;
        		}
        		scanGarbageTotalSize += ((ApkInfo)activity.apkList.get(i)).size;
        		activity.deletedPositions.add(Integer.valueOf(i));
        	}
        }
        
        TaskLog.log("sdcardInfos size" + activity.apkList.size());
        
        TaskLog.log("sdcardInfos size" + activity.apkList.size());
        
        activity.keptApks = new ArrayList();
        
        // Rebuilt in original order; for example positions 0 to 3 with 1 and 3 deleted keep
        // entries 0 and 2.
        for (int i = 0; i < activity.apkList.size(); i++) {
        	boolean deleted = false;
        	for (int j = 0; j < activity.deletedPositions.size(); j++) {
        		if(i == ((Integer)activity.deletedPositions.get(j)).intValue()) {
        			deleted = true;
        			break;
        		}
        	}
        	
        	if(!deleted) {
        		activity.keptApks.add((ApkInfo)activity.apkList.get(i));
        	}
        }
        
        activity.apkList.clear();
        
        for (int i = 0; i < activity.keptApks.size(); i++) {
        	activity.apkList.add((ApkInfo)activity.keptApks.get(i));
        }
        
		// Cleared because the stored positions no longer match the shortened list.
		activity.selectedItems.clear();
		
		return Long.valueOf(scanGarbageTotalSize);
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog.show();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		long scanGarbageTotalSize = ((Long)result).longValue();
        // Integer division truncates: 3,500,000 bytes gives 3 MB, while 500,000 bytes gives 0 MB
        // and falls to 488 KB.
        String sizeTip = (scanGarbageTotalSize / 1048576L > 0L) ? (activity.getString(R.string.clear_apk_tip) + " " + 
				String.valueOf(scanGarbageTotalSize / 1048576L) + "MB") : (activity.getString(R.string.clear_apk_tip) + " " + 
	        	String.valueOf(scanGarbageTotalSize / 1024L) + "KB");
        Toast.makeText(activity, sizeTip, Toast.LENGTH_SHORT).show();
        activity.adapter.notifyDataSetChanged();
        activity.progressDialog.dismiss();
	}
}
