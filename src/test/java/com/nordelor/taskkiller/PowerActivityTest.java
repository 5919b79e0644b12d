/*
 * Drives the power screen and its profile editor under Robolectric and checks what each one writes
 * to Settings.System and to AppPrefs. Before each test, setUp takes the Application from
 * Phone.reset and sets the battery to 50%. Tests then read results back through the resolver and
 * prefs fields that setUp fills. Mode buttons are pressed through choose, which also lets delayed
 * main-thread work run. The editor helper opens the profile editor with a given custom_mode.
 * Profile 1 follows the values stored in AppPrefs, while profiles 2 and 3 are checked against set
 * values.
 */
package com.nordelor.taskkiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PowerActivityTest {
	/**
	 * setUp sets these fields again before each test, and tests read through resolver and prefs
	 * what the screens wrote.
	 */
	private Application app;
	private ContentResolver resolver;
	private AppPrefs prefs;

	@Before
	public void setUp() {
		app = Phone.reset();
		resolver = app.getContentResolver();
		prefs = new AppPrefs(app);
		// A half charge gives the 50% level and the time estimates asserted in
		// showsLevelAndTimeEstimates.
		Phone.battery(50);
	}

	/**
	 * Reads a view's text as a String; the cast throws ClassCastException if the id is not a
	 * TextView.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private PowerActivity choose(int buttonId) {
		PowerActivity activity = Robolectric.buildActivity(PowerActivity.class).setup().get();
		activity.findViewById(buttonId).performClick();
		// Advances the main looper clock by three seconds, so any work the click posted with a
		// delay under three seconds has run before the caller asserts.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		return activity;
	}

	@Test
	public void showsLevelAndTimeEstimates() {
		PowerActivity activity = Robolectric.buildActivity(PowerActivity.class).setup().get();
		assertEquals("Battery: 50%", text(activity, R.id.power_level));
		// 50% of 1500 mAh is 750 mAh, over each use's draw plus 14.8.
		assertEquals("Talk: 2.9 h", text(activity, R.id.power_phone_time));
		// By the same rule, the divisor for music is about 750 / 8.6 ≈ 87, the smallest of the
		// four uses, so music lasts longest.
		assertEquals("Music: 8.6 h", text(activity, R.id.power_music_time));
		assertEquals("Games: 3.2 h", text(activity, R.id.power_games_time));
		assertEquals("Internet: 4.7 h", text(activity, R.id.power_internet_time));
		assertEquals("Mode: Custom", text(activity, R.id.power_mode));
		assertEquals(View.GONE, activity.findViewById(R.id.power_ad).getVisibility());
	}

	@Test
	public void savingModeWritesItsFixedProfile() throws Exception {
		// Automatic brightness, as mode 1 may leave it, gives way to the fixed 20%.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		PowerActivity activity = choose(R.id.power_mode3);
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		// 51 is 20% of the 0–255 brightness scale (255 × 0.2 = 51), and the timeout above is 15
		// seconds in milliseconds.
		assertEquals(51, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED));
		// Airplane mode is compared as the string "1", so it is read with getString.
		assertEquals("1", Settings.System.getString(resolver, Settings.System.AIRPLANE_MODE_ON));
		assertEquals(3, prefs.getPowerModeType());
		assertEquals("Mode: Power saving", text(activity, R.id.power_mode));
		assertTrue(activity.findViewById(R.id.power_mode3).isSelected());
		assertEquals("Power mode applied", ShadowToast.getTextOfLatestToast());

		// Automatic brightness is switched on again, so the next assert shows that mode 2 also
		// turns it off, rather than mode 3's value simply remaining.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		choose(R.id.power_mode2);
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		// Mode 2 switches airplane mode back off after mode 3 turned it on.
		assertEquals("0", Settings.System.getString(resolver, Settings.System.AIRPLANE_MODE_ON));
		assertEquals(2, prefs.getPowerModeType());
	}

	@Test
	public void customModeAppliesTheSavedProfile() throws Exception {
		// The values are stored before any activity exists, so choosing mode 1 must copy them from
		// AppPrefs into Settings.System.
		prefs.setBrightnessValue(200);
		prefs.setScreenTimeout(60000);
		prefs.setTouchFeedback(1);
		prefs.setScreenRotation(1);
		choose(R.id.power_mode1);
		// Brightness mode 0 (manual) goes with the stored 200 because auto brightness was never
		// set in AppPrefs.
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(1, prefs.getPowerModeType());
	}

	@Test
	public void powerScreenOpensTheEditorTheFixedProfilesAndTheAppList() {
		PowerActivity activity = Robolectric.buildActivity(PowerActivity.class).setup().get();
		// Each pair is a button id and the custom_mode extra that the editor must receive for that
		// button.
		int[][] opens = { { R.id.power_custom1, 1 }, { R.id.power_custom2, 2 }, { R.id.power_custom3, 3 } };
		for (int[] open : opens) {
			activity.findViewById(open[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass reads the intent
			// that its own click started.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(PowerCustomActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(open[1], intent.getIntExtra("custom_mode", 0));
		}
		activity.findViewById(R.id.power_detail).performClick();
		assertEquals(AppPowerDetail.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds the editor with custom_mode in its launch intent, the same extra the power screen
	 * sends.
	 */
	private PowerCustomActivity editor(int mode) {
		return Robolectric.buildActivity(PowerCustomActivity.class,
				new Intent(app, PowerCustomActivity.class).putExtra("custom_mode", mode)).setup().get();
	}

	@Test
	public void editorStoresEachRowAndSaveAppliesIt() throws Exception {
		PowerCustomActivity activity = editor(1);
		activity.findViewById(R.id.layout1).performClick();
		// The brightness row opens a dialog with a seek bar. 128 of 255 is 50.2%, shown rounded as
		// 50%.
		AlertDialog brightness = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) brightness.findViewById(R.id.bright_seek_bar)).setProgress(128);
		brightness.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so that work posted by the positive button has run before the pref and the row
		// text are read.
		Phone.idle();
		assertEquals(128, prefs.getBrightnessValue());
		assertEquals("50%", text(activity, R.id.item1));

		// The dialog opens again. Ticking auto brightness stores the flag at once, before any
		// button is pressed, and hides the seek bar.
		activity.findViewById(R.id.layout1).performClick();
		AlertDialog auto = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) auto.findViewById(R.id.auto_brightness)).setChecked(true);
		assertTrue(prefs.isAutoBrightOn());
		assertEquals(View.GONE, auto.findViewById(R.id.bright_seek_bar).getVisibility());

		activity.findViewById(R.id.layout2).performClick();
		// The timeout list's third entry (index 2) stores 60000 ms, shown as 1 minute.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(60000, prefs.getScreenTimeout());
		assertEquals("1 minute", text(activity, R.id.item2));

		// Pairs of row layout and value text for the on/off rows; layout4 is not among them. Each
		// row must read Off after the reset and On after one click.
		int[][] toggles = { { R.id.layout3, R.id.item3 }, { R.id.layout5, R.id.item5 },
				{ R.id.layout6, R.id.item6 }, { R.id.layout7, R.id.item7 }, { R.id.layout8, R.id.item8 } };
		for (int[] toggle : toggles) {
			assertEquals("Off", text(activity, toggle[1]));
			activity.findViewById(toggle[0]).performClick();
			assertEquals("On", text(activity, toggle[1]));
		}
		assertTrue(prefs.isWifiOn() && prefs.isBluetoothOn() && prefs.isSyncOn());
		// The AND of the two stored values is 1 only when both have their lowest bit set, as a
		// stored 1 does.
		assertEquals(1, prefs.getTouchFeedback() & prefs.getScreenRotation());

		// A second editor on profile 1 reads the stored values back. item1 shows Auto instead of a
		// percentage because auto brightness is now on.
		PowerCustomActivity reopened = editor(1);
		assertEquals("Auto", text(reopened, R.id.item1));
		assertEquals("On", text(reopened, R.id.item7));

		// Saving applies the stored profile 1 to the system and finishes the first editor. The
		// two-second idle lets work posted by the click run.
		activity.findViewById(R.id.power_custom_sace).performClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(1, prefs.getPowerModeType());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fixedProfilesShowTheirValuesAndCannotBeEdited() {
		// Wi-Fi is stored as on, yet profile 2's row must show Off, because the fixed profile does
		// not take the editable prefs.
		prefs.setWifiOn(true);
		PowerCustomActivity activity = editor(2);
		assertEquals("20%", text(activity, R.id.item1));
		assertEquals("15 seconds", text(activity, R.id.item2));
		assertEquals("Off", text(activity, R.id.item3));
		// With the save button gone and no click listeners on the rows, a fixed profile cannot be
		// changed from this screen.
		assertEquals(View.GONE, activity.findViewById(R.id.power_custom_sace).getVisibility());
		assertFalse(activity.findViewById(R.id.layout1).hasOnClickListeners());
		assertFalse(activity.findViewById(R.id.layout3).hasOnClickListeners());
	}
}
