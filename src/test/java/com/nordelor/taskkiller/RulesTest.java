/*
 * Pins down the numeric rules behind the screens by calling the helpers directly. These cover the
 * memory score, the status notification's colours and battery icons, size text, the SD-card check
 * and the optimize alarm interval. Each test starts from the Application that Phone.reset returns.
 * It sets up only the packages, processes, memory or battery level it needs.
 */
package com.nordelor.taskkiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.AlarmHelper;
import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.NotificationHelper;
import com.nordelor.taskkiller.methods.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the screens and the service rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private Application app;

	@Before
	public void setUp() {
		app = Phone.reset();
	}

	@Test
	public void memoryScoreLosesPointsForAppsAndLowMemory() throws Exception {
		long total = TaskManager.getTotalMemory();
		for (int i = 0; i < 6; i++) {
			Phone.install("com.example.app" + i, "App" + i, 10001 + i, 0);
			Phone.run(101 + i, 10001 + i, 1024);
		}
		Phone.install("com.android.phone", "Phone", 1001, ApplicationInfo.FLAG_SYSTEM);
		Phone.run(200, 1001, 1024);
		TaskManager manager = new TaskManager(app);
		// The manager is built before memory is set, and the two scores differ, so it reads free
		// memory at each call. Each expected score is 100 minus an app deduction (14 here) minus a
		// memory deduction. The memory deduction doubles from 10 to 20 as free memory falls from
		// 15% to 5%.
		Phone.freeMemory(total * 15 / 100);
		assertEquals(100 - 14 - 10, manager.getMemoryScore());
		assertEquals(15, manager.getMemoryPercentValue());
		Phone.freeMemory(total * 5 / 100);
		assertEquals(100 - 14 - 20, manager.getMemoryScore());
		// 39 more user apps, 45 in all, bring the score down to 5 with free memory still at 5%.
		for (int i = 6; i < 45; i++) {
			Phone.install("com.example.app" + i, "App" + i, 10001 + i, 0);
			Phone.run(101 + i, 10001 + i, 1024);
		}
		assertEquals(5, manager.getMemoryScore());
	}

	/**
	 * Posts the status notification with the given memory text and battery level, then inflates
	 * its RemoteViews so the views can be inspected.
	 */
	private View status(String memory, int battery) {
		NotificationHelper.showNotification(app, 0, memory, "", battery);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(65537).contentView.apply(app, new FrameLayout(app));
	}

	private static int memoryColor(View status) {
		return ((TextView) status.findViewById(R.id.notification_ram_state)).getCurrentTextColor();
	}

	private static int batteryIcon(View status) {
		return shadowOf(((ImageView) status.findViewById(R.id.notify_battery_iv)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void statusColoursMemoryAndPicksTheBatteryIcon() {
		// 41% is the lowest memory text shown green and 40% the highest shown orange; 10% is red.
		assertEquals(Color.parseColor("#0bff01"), memoryColor(status("41%", 100)));
		assertEquals(Color.parseColor("#ff6600"), memoryColor(status("40%", 100)));
		assertEquals(Color.parseColor("#ff0037"), memoryColor(status("10%", 100)));
		// The icon changes from notify_battery1 at 100% to notify_battery2 at 91% and
		// notify_battery3 at 90%, so 91 and 90 fall on either side of a step.
		assertEquals(R.drawable.notify_battery1, batteryIcon(status("50%", 100)));
		assertEquals(R.drawable.notify_battery2, batteryIcon(status("50%", 91)));
		assertEquals(R.drawable.notify_battery3, batteryIcon(status("50%", 90)));
		assertEquals(R.drawable.notify_battery10, batteryIcon(status("50%", 20)));
	}

	@Test
	public void sizesAreShownInTheirUnit() {
		// Sizes under 1024 stay in bytes. Kilobytes drop the fraction: 1536 B is 1.5 KB, shown as
		// 1KB. Megabytes and gigabytes keep one decimal, as in 1572864 = 1.5 × 1048576.
		assertEquals("1023B", DeviceSettings.formatSize(1023));
		assertEquals("1KB", DeviceSettings.formatSize(1536));
		assertEquals("1.5MB", DeviceSettings.formatSize(1572864));
		assertEquals("3.0GB", DeviceSettings.formatSize(3L * 1073741824));
	}

	/**
	 * Each call installs the same package name with new flags, then sets the install location on
	 * the returned PackageInfo before asking DeviceSettings.
	 */
	private boolean canMove(int flags, int installLocation) throws Exception {
		PackageInfo info = Phone.install("com.example.maps", "Maps", 10001, flags);
		info.installLocation = installLocation;
		return DeviceSettings.canMoveToSdCard(app, "com.example.maps");
	}

	@Test
	public void onlyUserAppsThatMayLiveOutsideCanMoveToTheSdCard() throws Exception {
		// Of the cases here, only a plain user app with automatic install location may move.
		assertTrue(canMove(0, PackageInfo.INSTALL_LOCATION_AUTO));
		assertFalse(canMove(0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY));
		assertFalse(canMove(0, PackageInfo.INSTALL_LOCATION_UNSPECIFIED));
		assertFalse(canMove(ApplicationInfo.FLAG_SYSTEM, PackageInfo.INSTALL_LOCATION_AUTO));
		assertFalse(canMove(ApplicationInfo.FLAG_EXTERNAL_STORAGE, PackageInfo.INSTALL_LOCATION_AUTO));
		// A forward-locked (copy-protected) app stays on the phone.
		assertFalse(canMove(0x20000000, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL));
		// A package that was never installed gives false instead of an exception.
		assertFalse(DeviceSettings.canMoveToSdCard(app, "com.example.gone"));
	}

	@Test
	public void optimizeFrequencyRunsFromFiveMinutesToFourHours() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		AlarmHelper.startOptimizeAlarm(app, 0);
		// Index 0 gives 300000 ms (five minutes) and index 5 gives 14400000 ms (four hours).
		assertEquals(300000L, shadowOf(alarms).getNextScheduledAlarm().interval);
		AlarmHelper.startOptimizeAlarm(app, 5);
		assertEquals(14400000L, shadowOf(alarms).getNextScheduledAlarm().interval);
	}
}
