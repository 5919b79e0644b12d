/*
 * Main-thread handler that reacts only to message code 3. It takes the new memory progress from
 * arg1 and redraws the progress and memory views.
 */
package com.nordelor.taskkiller;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

	final MainActivity activity;
	
	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			activity.memoryProgress = message.arg1;
			activity.updateProgress(activity.memoryProgress);
			activity.refreshMemoryViews();
			break;
		}
	}
}
