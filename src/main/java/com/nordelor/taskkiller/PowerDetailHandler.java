/*
 * Handler tied to an AppPowerDetail screen. Its switch on msg.what has no cases, so every message
 * goes straight to Handler's default handling.
 */
package com.nordelor.taskkiller;

import android.os.Handler;
import android.os.Message;

final class PowerDetailHandler extends Handler {
	final AppPowerDetail activity;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		}
		super.handleMessage(msg);
	}

	PowerDetailHandler(AppPowerDetail appPowerDetail) {
		this.activity = appPowerDetail;
	}
}
