/*
 * Tests KillAppsListActivity on a simulated phone with four packages and five processes.
 * Phone.ProcessShadow supplies per-process memory and records kills. The tests check which apps
 * are listed, in what order and with what memory text; that checkboxes stay in step with
 * WhitelistDb across reloads and select-all; and that kill-selected kills only checked rows.
 */
package com.nordelor.taskkiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nordelor.taskkiller.db.WhitelistDb;
import com.nordelor.taskkiller.methods.AppMemoryInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.ProcessShadow.class)
public class KillAppsListTest {
	private Application app;
	private KillAppsListActivity activity;

	@Before
	public void setUp() throws Exception {
		// Phone.reset must run first, because Phone's process list, its kill record and the
		// WhitelistDb singleton are static and would otherwise carry over from an earlier test.
		app = Phone.reset();
		// Mail's label is styled text, as an app's label may be.
		SpannableString mail = new SpannableString("Mail");
		mail.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
		Phone.install("com.example.mail", mail, 10002, 0);
		Phone.install("com.example.game", "Game", 10001, 0);
		// Phone is a system app that was never updated and is expected off the list. Maps is an
		// updated system app and is expected on it.
		Phone.install("com.android.phone", "Phone", 1001, ApplicationInfo.FLAG_SYSTEM);
		Phone.install("com.android.maps", "Maps", 1002,
				ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		Phone.run(101, 10002, 2048);
		Phone.run(102, 10001, 4096);
		Phone.run(103, 1001, 8192);
		Phone.run(104, 1002, 512);
		// This app's own process uses the most memory but must never appear on the list.
		Phone.run(105, app.getApplicationInfo().uid, 9000);
		// setup() runs create, start and resume. idle() then runs the work queued on the main
		// looper so the loaded list is in place.
		activity = Robolectric.buildActivity(KillAppsListActivity.class).setup().get();
		Phone.idle();
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (Object task : activity.tasks) {
			names.add(((AppMemoryInfo) task).name);
		}
		return names;
	}

	private View row(int position) {
		ListView list = (ListView) activity.findViewById(R.id.list_kill_lv);
		// Passing a null convertView makes the adapter build a fresh row that reflects the current
		// checked state.
		return list.getAdapter().getView(position, null, list);
	}

	private static CheckBox box(View row) {
		return (CheckBox) row.findViewById(R.id.kill_child_check_box);
	}

	@Test
	public void listsRunningUserAppsByMemoryAllChecked() {
		// The list is sorted by memory, largest first: Game 4096 kB, Mail 2048 kB, Maps 512 kB.
		assertEquals(Arrays.asList("Game", "Mail", "Maps"), names());
		View first = row(0);
		assertEquals("Game", ((TextView) first.findViewById(R.id.kill_child_name)).getText().toString());
		// 4096 kB is shown as 4.0MB; Maps' 512 kB is under one megabyte and is shown as "< 1.0MB".
		assertEquals("4.0MB", ((TextView) first.findViewById(R.id.kill_child_memroy)).getText().toString());
		assertEquals("< 1.0MB", ((TextView) row(2).findViewById(R.id.kill_child_memroy)).getText().toString());
		assertTrue(box(first).isChecked());
	}

	@Test
	public void uncheckedRowIsWhitelistedAcrossAReload() {
		// Unchecking Mail's row whitelists Mail, and the whitelist keeps the row unchecked after
		// the reload.
		box(row(1)).performClick();
		assertTrue(WhitelistDb.getInstance(app).contains("com.example.mail"));
		activity.findViewById(R.id.list_kill_refresh).performClick();
		Phone.idle();
		assertFalse(box(row(1)).isChecked());
		assertTrue(box(row(0)).isChecked());

		ListView list = (ListView) activity.findViewById(R.id.list_kill_lv);
		// A click on the row itself checks it again and removes Mail from the whitelist.
		list.performItemClick(row(1), 1, 1);
		assertFalse(WhitelistDb.getInstance(app).contains("com.example.mail"));
		assertTrue((Boolean) activity.checkedStates.get(1));
	}

	@Test
	public void selectAllTogglesEveryRow() {
		// The first press unchecks every row and whitelists each one, Maps included. The second
		// press checks every row and removes them all.
		activity.findViewById(R.id.list_kill_select_all).performClick();
		assertFalse(box(row(0)).isChecked() || box(row(1)).isChecked() || box(row(2)).isChecked());
		assertTrue(WhitelistDb.getInstance(app).contains("com.android.maps"));
		activity.findViewById(R.id.list_kill_select_all).performClick();
		assertTrue(box(row(0)).isChecked() && box(row(1)).isChecked() && box(row(2)).isChecked());
		assertFalse(WhitelistDb.getInstance(app).contains("com.android.maps"));
	}

	@Test
	public void killSelectedKillsTheCheckedAndDropsTheirRows() {
		box(row(1)).performClick();
		activity.findViewById(R.id.list_kill_all_tv).performClick();
		// Only the checked rows are killed, in list order. The killed rows leave the list, so only
		// Mail, still unchecked, remains.
		assertEquals(Arrays.asList("com.example.game", "com.android.maps"), Phone.killed());
		assertEquals(Arrays.asList("Mail"), names());
		assertFalse(box(row(0)).isChecked());

		// A refresh changes the rows that the shown adapter reads only on the UI thread.
		ListView list = (ListView) activity.findViewById(R.id.list_kill_lv);
		activity.findViewById(R.id.list_kill_refresh).performClick();
		assertEquals(list.getCount(), list.getAdapter().getCount());
		Phone.idle();
		// The shadow records kills without removing the processes, so a reload lists all three
		// apps again.
		assertEquals(Arrays.asList("Game", "Mail", "Maps"), names());
	}
}
