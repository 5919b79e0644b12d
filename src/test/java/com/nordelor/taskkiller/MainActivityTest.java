/*
 * Tests MainActivity on a simulated phone. setUp marks help as read and sets up four processes,
 * including this app's own, with half of total memory free. The tests cover the figures on screen,
 * what clean kills, where each button leads, the first-start help and the rating prompt on back.
 * start() builds the activity and drains the main looper, so every assert sees the finished work.
 */
package com.nordelor.taskkiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nordelor.taskkiller.db.WhitelistDb;
import com.nordelor.taskkiller.methods.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.ProcessShadow.class)
public class MainActivityTest {
	private Application app;
	private AppPrefs prefs;

	@Before
	public void setUp() throws Exception {
		app = Phone.reset();
		prefs = new AppPrefs(app);
		// Without this, Help would be the first started activity and every getNextStartedActivity
		// check would see it.
		prefs.markFirstUseDone();
		Phone.install("com.example.game", "Game", 10001, 0);
		Phone.install("com.example.mail", "Mail", 10002, 0);
		Phone.install("com.android.phone", "Phone", 1001, ApplicationInfo.FLAG_SYSTEM);
		Phone.run(101, 10001, 4096);
		Phone.run(102, 10002, 2048);
		Phone.run(103, 1001, 1024);
		Phone.run(104, app.getApplicationInfo().uid, 1024);
		// Half of total memory free is what produces "Free memory: 50%".
		Phone.freeMemory(TaskManager.getTotalMemory() / 2);
	}

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.idle();
		return activity;
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsFreeMemoryScoreAndRunningCount() {
		MainActivity activity = start();
		assertEquals("Free memory: 50%", text(activity, R.id.main_memory));
		// Three user processes (two apps and this one) cost 7 points.
		assertEquals("Score: 93", text(activity, R.id.main_score));
		// All four processes are counted here, including the system one and this app's own.
		assertEquals("4", text(activity, R.id.main_running_count));
	}

	@Test
	public void cleanKillsBackgroundAppsButNotWhitelistedSystemOrSelf() throws Exception {
		Phone.install("com.example.music", "Music", 10003, 0);
		Phone.run(105, 10003, 1024);
		// Music is running but whitelisted, so clean must leave it alone, along with the system
		// Phone app and this app itself.
		WhitelistDb.getInstance(app).add("com.example.music");
		MainActivity activity = start();
		activity.findViewById(R.id.main_clean).performClick();
		Phone.idle();
		assertEquals(Arrays.asList("com.example.game", "com.example.mail"), Phone.killed());
		// The shadow's free memory does not change when a process is killed, so the freed amount
		// shown is 0KB.
		assertEquals("Freed 0KB", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.main_clean).isEnabled());
		// The background fills to the free share: half of the 18 frames.
		assertEquals(9, ((AnimationDrawable) activity.mainLayout.getBackground()).getNumberOfFrames());
		assertEquals("Free memory: 50%", text(activity, R.id.main_memory));
	}

	@Test
	public void buttonsOpenTheOtherScreens() {
		MainActivity activity = start();
		// Each pair is a button id and the screen it should open. getNextStartedActivity takes the
		// started activities in order, one per click.
		Object[][] opens = { { R.id.main_kill_list, KillAppsListActivity.class },
				{ R.id.main_tools, SpeedActivity.class }, { R.id.main_power, PowerActivity.class },
				{ R.id.main_settings, Settings.class }, { R.id.main_more_apps, AdWallActivity.class } };
		for (Object[] open : opens) {
			activity.findViewById((Integer) open[0]).performClick();
			assertEquals(((Class<?>) open[1]).getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void firstStartOpensHelpUntilItIsRead() {
		// Clearing the "cool_task_confg" preferences brings back the first-use state.
		app.getSharedPreferences("cool_task_confg", 0).edit().clear().commit();
		MainActivity activity = start();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		((android.view.ViewGroup) helpActivity.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(helpActivity.isFinishing());
		assertFalse(prefs.isFirstUseApp());
		// Once help is read, a new main screen starts no other activity.
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test
	public void backOnHelpAlsoMarksItRead() {
		app.getSharedPreferences("cool_task_confg", 0).edit().clear().commit();
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		helpActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(prefs.isFirstUseApp());
	}

	private AlertDialog leave(MainActivity activity) {
		// Sending both the down and the up event makes this a full press of the back key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateOpensTheMarketAndIsNotAskedAgain() {
		MainActivity activity = start();
		leave(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.nordelor.taskkiller", market.getDataString());
		assertTrue(prefs.isUserRated());

		ShadowAlertDialog.reset();
		MainActivity again = start();
		// Once the user has rated, back shows no dialog and finishes the activity directly.
		assertNull(leave(again));
		assertTrue(again.isFinishing());
	}

	@Test
	public void exitOrCancelPutsTheQuestionOffAndCloses() {
		MainActivity activity = start();
		leave(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		assertTrue(activity.isFinishing());
		assertTrue(prefs.isUserRatingLater());
		// Exit records "later" and resets the counter to 0.
		assertEquals(0, prefs.getExitCount());

		ShadowAlertDialog.reset();
		MainActivity later = start();
		assertNull(leave(later));
		// With "later" set and the counter at 0, a leave raises the counter to 1 without asking.
		assertEquals(1, prefs.getExitCount());

		// A counter of 5 equals RATE_INTERVAL, so the dialog shows again; cancelling it finishes
		// the activity and resets the counter to 0.
		prefs.setExitCount(5);
		MainActivity asked = start();
		leave(asked).cancel();
		Phone.idle();
		assertTrue(asked.isFinishing());
		assertEquals(0, prefs.getExitCount());
	}
}
