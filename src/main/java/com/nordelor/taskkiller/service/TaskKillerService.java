/*
 * Runs one background job per start, chosen by the intent's action string, and then stops itself.
 * The jobs are: show the status notification, clean memory, set alarms again after a reboot,
 * remove a package from the whitelist, and post a notice that an app can move to the SD card. Each
 * start returns START_NOT_STICKY, so the system does not restart the service after killing it.
 */
package com.nordelor.taskkiller.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.nordelor.taskkiller.AppPrefs;
import com.nordelor.taskkiller.AppToSdcardListActivity;
import com.nordelor.taskkiller.R;
import com.nordelor.taskkiller.db.WhitelistDb;
import com.nordelor.taskkiller.methods.AlarmHelper;
import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.NotificationHelper;
import com.nordelor.taskkiller.methods.TaskManager;

/**
 * Does the background work that Settings, BootReceiver and TaskKillerReceiver ask for by action,
 * then stops.
 */
public class TaskKillerService extends Service {
	/** Id of the "can move to SD card" notice; the status notification has 65537. */
	private static final int ADD_APP_NOTIFY_ID = 65538;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only takes start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent gives a null action, which matches no branch, so the start only stops.
		String action = intent == null ? null : intent.getAction();
		// The action is compared against string literals with equals called on the literal, so a
		// null action is safe here and simply falls through.
		if ("handle_notify_action".equals(action)) {
			int percent = new TaskManager(this).getMemoryPercentValue();
			// The same percent is passed twice, once as a number and once as "N%" text, along with
			// the running count and the battery level.
			NotificationHelper.showNotification(this, percent, percent + "%",
					getString(R.string.running_tasks, TaskManager.getRunningAppCount(this)),
					DeviceSettings.getBatteryLevel(this));
		} else if ("handle_optimize_action".equals(action)) {
			new TaskManager(this).cleanMemory(true);
		} else if ("handle_restart_phone_action".equals(action)) {
			restartAlarms();
		} else if ("handle_remove_package_action".equals(action)) {
			WhitelistDb.getInstance(this).remove(intent.getStringExtra("packageName"));
		} else if ("handle_add_app_notify_action".equals(action)) {
			notifyCanMove(intent.getStringExtra("app_packagename"));
		}
		// stopSelf(startId) stops the service only if this is its most recent start, so commands
		// that arrived later still run.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** Alarms do not outlive a reboot: the start at boot sets them again. */
	private void restartAlarms() {
		// Receivers match on this exact action string, spelling included.
		sendBroadcast(new Intent("com.taskkiller.receiver.ALARM_OPTIMIEZE"));
		// The notify alarm is set again only while the notification setting is on.
		if (new AppPrefs(this).isShowNotify()) {
			AlarmHelper.startNotifyAlarm(this);
		}
	}

	private void notifyCanMove(String packageName) {
		// Apps that cannot move to the SD card get no notice.
		if (!DeviceSettings.canMoveToSdCard(this, packageName)) {
			return;
		}
		PackageManager pm = getPackageManager();
		// If the lookup fails, the notice shows the package name instead of the label.
		CharSequence label = packageName;
		try {
			label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The fixed ADD_APP_NOTIFY_ID makes each new notice replace the previous one instead of
		// adding another. Auto-cancel removes the notice when it is tapped, and tapping opens
		// AppToSdcardListActivity.
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle(label).setContentText(getString(R.string.notify_can_move_to_sdcard_sumary))
				.setContentIntent(PendingIntent.getActivity(this, 0,
						new Intent(this, AppToSdcardListActivity.class), 0))
				.setAutoCancel(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(ADD_APP_NOTIFY_ID, notification);
	}
}
