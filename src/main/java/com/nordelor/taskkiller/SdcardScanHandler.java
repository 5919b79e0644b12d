/*
 * Receives scan results on the handler's thread: message code 0 carries an ApkInfo that is
 * appended to apkList and redrawn; other codes are ignored.
 */
package com.nordelor.taskkiller;

import android.os.Handler;
import android.os.Message;

import com.nordelor.taskkiller.methods.TaskLog;

final class SdcardScanHandler extends Handler {
	final ClearSdcardApkActivity activity;

	SdcardScanHandler(ClearSdcardApkActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
            	TaskLog.log("handle messageeeeeeeeeeeeeeee");
            	ApkInfo apkInfo = (ApkInfo)msg.obj;
            	// apkList and adapter must be set before any code 0 message arrives.
            	activity.apkList.add(apkInfo);
            	activity.adapter.notifyDataSetChanged();
        	break;
        }
    }
}
