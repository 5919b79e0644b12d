/*
 * Sends system and app broadcasts through the receivers the manifest declares and checks what
 * follows. The checks cover the status notification, the repeating alarms, the killed packages,
 * whitelist entries and new-app notices, including what the settings screen switches on and off.
 * setUp installs two user apps, each with a running process, sets free memory to 35% of the total
 * and sets the battery to 55%. That gives a status of 35%, 2 running and 55%. @Config adds
 * Phone.ProcessShadow to the shadows in use. Phone.killed is compared with the package names
 * expected to be killed.
 */
package com.nordelor.taskkiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.ListPreference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelor.taskkiller.db.WhitelistDb;
import com.nordelor.taskkiller.methods.TaskManager;
import com.nordelor.taskkiller.service.TaskKillerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.ProcessShadow.class)
public class TaskKillerServiceTest {
	private Application app;
	private AppPrefs prefs;
	private NotificationManager notifications;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		app = Phone.reset();
		prefs = new AppPrefs(app);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Phone.install("com.example.game", "Game", 10001, 0);
		Phone.install("com.example.mail", "Mail", 10002, 0);
		Phone.run(101, 10001, 4096);
		Phone.run(102, 10002, 2048);
		Phone.freeMemory(TaskManager.getTotalMemory() * 35 / 100);
		Phone.battery(55);
	}

	/**
	 * Delivers as the system does, to each receiver that the manifest's filters match, then runs
	 * each service start that they asked for.
	 */
	private void broadcast(Intent intent) throws Exception {
		// Each receiver is made by reflection, so it needs a public no-argument constructor, and
		// it gets the same intent with the Application as context.
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
		}
		Phone.idle();
		Intent start;
		// Services started during handling are drained one at a time. Each one is created and sent
		// one start command, then the looper is idled so any service it starts in turn also runs.
		while ((start = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService(TaskKillerService.class, start).create().startCommand(0, 1);
			Phone.idle();
		}
	}

	private View statusView() {
		// Inflates the status notification's content view into a throwaway FrameLayout so its
		// texts and icon can be read.
		Notification notification = shadowOf(notifications).getNotification(65537);
		return notification.contentView.apply(app, new FrameLayout(app));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Returns one interval for each scheduled alarm whose PendingIntent carries the given action,
	 * so a one-element list also shows the alarm was not set twice.
	 */
	private List<Long> alarmIntervals(String action) {
		return alarms.getScheduledAlarms().stream()
				.filter(alarm -> action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				.map(alarm -> alarm.interval).collect(Collectors.toList());
	}

	@Test
	public void bootPostsTheStatusAndSetsAlarmsAgain() throws Exception {
		// restartPhone is cleared first so the final assert shows that boot set it.
		prefs.setRestartPhone(false);
		prefs.setAutoOptimize(true);
		prefs.setAutoOptimizeFrequency(2);
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		View status = statusView();
		assertEquals("35%", text(status, R.id.notification_ram_state));
		assertEquals("2 running", text(status, R.id.notification_task_state));
		assertEquals("55%", text(status, R.id.task_battery_tv));
		// A 55% battery maps to notify_battery6.
		assertEquals(R.drawable.notify_battery6,
				shadowOf(((ImageView) status.findViewById(R.id.notify_battery_iv)).getDrawable()).getCreatedFromResId());
		// The status refresh repeats every 900000 ms (15 minutes), and optimize frequency 2 gives
		// 1800000 ms (30 minutes).
		assertEquals(Arrays.asList(900000L), alarmIntervals("com.taskkiller.receiver.SHOWNOTIFY"));
		assertEquals(Arrays.asList(1800000L), alarmIntervals("com.taskkiller.receiver.OPTIMIEZE"));
		assertTrue(prefs.isRestartPhone());
	}

	@Test
	public void bootWithAutoStartOffOnlyPostsTheStatus() throws Exception {
		// With auto start off, boot still marks the restart and posts the status, but it schedules
		// no alarm at all.
		prefs.setAutoStart(false);
		prefs.setRestartPhone(false);
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(prefs.isRestartPhone());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals("35%", text(statusView(), R.id.notification_ram_state));
	}

	@Test
	public void optimizeAlarmCleansAllButTheWhitelist() throws Exception {
		// Mail is whitelisted, so of the two running apps only Game may be killed.
		WhitelistDb.getInstance(app).add("com.example.mail");
		broadcast(new Intent("com.taskkiller.receiver.OPTIMIEZE"));
		assertEquals(Arrays.asList("com.example.game"), Phone.killed());
	}

	@Test
	public void showNotifyAlarmRefreshesTheStatus() throws Exception {
		broadcast(new Intent("com.taskkiller.receiver.SHOWNOTIFY"));
		assertEquals("35%", text(statusView(), R.id.notification_ram_state));
		// Changing the battery between the two alarms shows that each refresh reads the level
		// again.
		Phone.battery(5);
		broadcast(new Intent("com.taskkiller.receiver.SHOWNOTIFY"));
		assertEquals("5%", text(statusView(), R.id.task_battery_tv));
	}

	@Test
	public void removedPackageLeavesTheWhitelistUnlessReplaced() throws Exception {
		WhitelistDb.getInstance(app).add("com.example.mail");
		// A removal that is part of a replace (EXTRA_REPLACING true) keeps the whitelist entry; a
		// plain removal drops it.
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail"))
				.putExtra(Intent.EXTRA_REPLACING, true));
		assertTrue(WhitelistDb.getInstance(app).contains("com.example.mail"));
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
		assertFalse(WhitelistDb.getInstance(app).contains("com.example.mail"));
	}

	@Test
	public void addedAppIsAnnouncedOnlyWhenItCanMoveToTheSdCard() throws Exception {
		// Maps prefers external storage and so can move. Notes keeps the install location it was
		// installed with, and its broadcast must post nothing.
		PackageInfo movable = Phone.install("com.example.maps", "Maps", 10003, 0);
		movable.installLocation = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
		Phone.install("com.example.notes", "Notes", 10004, 0);

		broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		assertEquals(0, shadowOf(notifications).size());
		broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		Notification notice = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Maps", shadowOf(notice).getContentTitle().toString());
		assertEquals("New app can be moved to the SD card", shadowOf(notice).getContentText().toString());

		prefs.setAddAppNeedNotify(false);
		// Clearing the earlier notice first means the final zero count shows that nothing new was
		// posted with the pref off.
		notifications.cancelAll();
		broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void settingsSwitchTheNotificationAndTheOptimizeAlarm() throws Exception {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// The status is posted first, so turning notify off has a notification to remove.
		broadcast(new Intent("com.taskkiller.receiver.SHOWNOTIFY"));
		settings.onPreferenceChange(settings.findPreference("notify"), true);
		assertEquals(Arrays.asList(900000L), alarmIntervals("com.taskkiller.receiver.SHOWNOTIFY"));
		settings.onPreferenceChange(settings.findPreference("notify"), false);
		assertNull(shadowOf(notifications).getNotification(65537));
		assertTrue(alarmIntervals("com.taskkiller.receiver.SHOWNOTIFY").isEmpty());
		assertFalse(prefs.isShowNotify());

		settings.onPreferenceChange(settings.findPreference("optimize"), true);
		assertEquals(Arrays.asList(900000L), alarmIntervals("com.taskkiller.receiver.OPTIMIEZE"));
		// The list value arrives as a String. "3" is stored as frequency 3 and leaves a single
		// alarm at 3600000 ms (one hour) in place of the 900000 ms one.
		settings.onPreferenceChange(settings.findPreference("optimize_list"), "3");
		assertEquals(Arrays.asList(3600000L), alarmIntervals("com.taskkiller.receiver.OPTIMIEZE"));
		assertEquals(3, prefs.getAutoOptimizeFrequency());
		// Turning optimize off cancels its alarm and disables the frequency list.
		settings.onPreferenceChange(settings.findPreference("optimize"), false);
		assertTrue(alarmIntervals("com.taskkiller.receiver.OPTIMIEZE").isEmpty());
		assertFalse(((ListPreference) settings.findPreference("optimize_list")).isEnabled());
	}
}
