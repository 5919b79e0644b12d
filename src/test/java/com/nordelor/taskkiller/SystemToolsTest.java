/*
 * Drives each screen reached from the system tools page under Robolectric. It checks list rows,
 * counts, sizes, the intents each tap sends, and the files, caches or prefs that a clean-up
 * changes. Packages, APK sizes, caches and storage stats are set through Phone and Robolectric
 * shadows before an activity is built. Phone.idle is called after building or tapping, before
 * results are read. Rows are read by asking each list's adapter for a fresh view, so checks see
 * the adapter's data and not laid-out children. Settings here is the app's own preference screen,
 * not android.provider.Settings.
 */
package com.nordelor.taskkiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.DeviceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SystemToolsTest {
	private Application app;

	@Before
	public void setUp() {
		app = Phone.reset();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new row view for the position from the list's adapter, with no view to recycle, so
	 * rows off screen can be checked too.
	 */
	private static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Returns the drawable resource id that the ImageView was loaded from, read through
	 * Robolectric's drawable shadow.
	 */
	private static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachToolButtonOpensItsScreenAndBackCloses() {
		SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
		assertEquals("System tools", text(activity.getWindow().getDecorView(), R.id.title_text));
		// Each pair is a tool button and the activity class its tap must start.
		Object[][] opens = { { R.id.speed_to_sdcard_iv, AppToSdcardListActivity.class },
				{ R.id.speed_uninstall_iv, AppDelListActivity.class },
				{ R.id.speed_clear_cache_iv, CleanCacheListActivity.class },
				{ R.id.speed_to_apk_iv, ClearSdcardApkActivity.class },
				{ R.id.speed_clear_history_iv, ClearHistoryActivity.class } };
		for (Object[] open : opens) {
			activity.findViewById((Integer) open[0]).performClick();
			assertEquals(((Class<?>) open[1]).getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// The app-ops button names the Settings app's AppOpsSummaryActivity by explicit component.
		activity.findViewById(R.id.speed_app_ops_iv).performClick();
		assertEquals("com.android.settings.Settings$AppOpsSummaryActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Where Settings has no such screen, the tap shows the notice instead.
		shadowOf(app).checkActivities(true);
		// With checkActivities(true), Robolectric throws ActivityNotFoundException for intents
		// that nothing resolves, so this second tap takes the failure path.
		activity.findViewById(R.id.speed_app_ops_iv).performClick();
		assertEquals(app.getString(R.string.app_ops_not_support), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.title_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moveToSdListsUserAppsWithWhereTheyCanGo() throws Exception {
		// Game can move, Maps already sits on external storage, and Notes carries install location
		// -1. The system phone app must not be listed.
		PackageInfo game = Phone.install("com.example.game", "Game", 10001, 0);
		game.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
		PackageInfo maps = Phone.install("com.example.maps", "Maps", 10002, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		maps.installLocation = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
		PackageInfo notes = Phone.install("com.example.notes", "Notes", 10003, 0);
		notes.installLocation = -1;
		Phone.install("com.android.phone", "Phone", 1001, ApplicationInfo.FLAG_SYSTEM).installLocation = 0;
		// Data partition stats are 1000 blocks, 500 free and 250 available. With Robolectric's
		// 4096-byte blocks, 250 × 4096 = 1,024,000 B shows as 1000KB, and 1000 × 4096 = 4,096,000
		// B shows as 3.9MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);

		AppToSdcardListActivity activity = Robolectric.buildActivity(AppToSdcardListActivity.class).setup().get();
		Phone.idle();
		View decor = activity.getWindow().getDecorView();
		// This app itself is listed too, as one that cannot move (no install location).
		assertEquals(4, activity.apps.size());
		assertEquals("Game", text(row(activity, R.id.move_app_list, 0), R.id.move_item_name));
		// Game, which can move, gets sdcard_space_big, and Maps, already external, gets
		// phone_space_big. The two apps that cannot move come last with not_move_image.
		assertEquals(R.drawable.sdcard_space_big, image(row(activity, R.id.move_app_list, 0), R.id.move_item_iv));
		assertEquals(R.drawable.phone_space_big, image(row(activity, R.id.move_app_list, 1), R.id.move_item_iv));
		assertEquals(R.drawable.not_move_image, image(row(activity, R.id.move_app_list, 2), R.id.move_item_iv));
		assertEquals(R.drawable.not_move_image, image(row(activity, R.id.move_app_list, 3), R.id.move_item_iv));
		// The phone count covers the three apps not on external storage, including the ones that
		// cannot move; only Maps counts as on the SD card.
		assertEquals("Apps: 3", text(decor, R.id.phone_app_count));
		assertEquals("Apps: 1", text(decor, R.id.sdcard_app_count));
		// Available space comes first, then total, joined by one backslash that is escaped in the
		// Java literal.
		assertEquals("1000KB\\3.9MB", text(decor, R.id.phone_space));

		((ListView) activity.findViewById(R.id.move_app_list)).performItemClick(null, 1, 1);
		// Tapping row 1, which is Maps, opens the system app-details screen for that package.
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.maps", details.getDataString());
	}

	@Test
	public void uninstallListsBiggestFirstAndDropsARemovedApp() throws Exception {
		// Game's APK is set to 3 MiB and Mail's to 1 MiB, so Game sorts first. The system app
		// stays out of the list.
		Phone.apkSize(Phone.install("com.example.game", "Game", 10001, 0), 3 * 1048576);
		Phone.apkSize(Phone.install("com.example.mail", "Mail", 10002, 0), 1048576);
		Phone.install("com.android.phone", "Phone", 1001, ApplicationInfo.FLAG_SYSTEM);
		ActivityController<AppDelListActivity> controller = Robolectric.buildActivity(AppDelListActivity.class).setup();
		AppDelListActivity activity = controller.get();
		Phone.idle();
		View decor = activity.getWindow().getDecorView();
		assertEquals("Game", text(row(activity, R.id.del_app_list, 0), R.id.del_item_name));
		assertEquals("3.0MB", text(row(activity, R.id.del_app_list, 0), R.id.del_item_size));
		assertEquals("Mail", text(row(activity, R.id.del_app_list, 1), R.id.del_item_name));
		// This app itself is listed too.
		long self = new File(app.getApplicationInfo().sourceDir).length();
		assertEquals("Apps:3", text(decor, R.id.app_del_count));
		assertEquals("Size:" + DeviceSettings.formatSize(4 * 1048576 + self), text(decor, R.id.app_del_size));

		((ListView) activity.findViewById(R.id.del_app_list)).performItemClick(null, 0, 0);
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.game", delete.getDataString());
		// The delete intent removes nothing by itself here, so the test removes the package. Pause
		// and resume then stand in for the return from the uninstaller, and the list must reload.
		shadowOf(app.getPackageManager()).removePackage("com.example.game");
		controller.pause().resume();
		assertEquals("Apps:2", text(decor, R.id.app_del_count));
		assertEquals("Size:" + DeviceSettings.formatSize(1048576 + self), text(decor, R.id.app_del_size));
		assertEquals("Mail", text(row(activity, R.id.del_app_list, 0), R.id.del_item_name));
	}

	/**
	 * Builds stats that carry only a cache size for the package; addPackage with them makes the
	 * package manager report that size.
	 */
	private static PackageStats cache(String packageName, long size) {
		PackageStats stats = new PackageStats(packageName);
		stats.cacheSize = size;
		return stats;
	}

	@Test
	public void cacheCleanerListsCachesBiggestFirstAndCleansThem() throws Exception {
		// This app is registered with an empty cache, Game with 2 KB and Mail with 3 MiB.
		PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		shadowOf(app.getPackageManager()).addPackage(self, cache(app.getPackageName(), 0));
		shadowOf(app.getPackageManager()).addPackage(Phone.install("com.example.game", "Game", 10001, 0),
				cache("com.example.game", 2048));
		shadowOf(app.getPackageManager()).addPackage(Phone.install("com.example.mail", "Mail", 10002, 0),
				cache("com.example.mail", 3 * 1048576));
		ActivityController<CleanCacheListActivity> controller = Robolectric.buildActivity(CleanCacheListActivity.class).setup();
		CleanCacheListActivity activity = controller.get();
		// Waits up to five seconds (50 × 100 ms), idling the main looper each round, until the
		// activity has set its adapter.
		for (int i = 0; i < 50 && activity.adapter == null; i++) {
			Thread.sleep(100);
			Phone.idle();
		}
		View decor = activity.getWindow().getDecorView();
		// The total is 3 MiB + 2 KB = 3,147,776 B, about 3.002 MB, shown as 3.0MB. This app's
		// empty cache is not listed, which leaves two rows with Mail first.
		assertEquals("Cache:3.0MB", text(decor, R.id.clean_cache_title));
		assertEquals(2, activity.cacheApps.size());
		assertEquals("Mail", text(row(activity, R.id.clean_cache_list, 0), R.id.cache_item_name));
		assertEquals("2KB", text(row(activity, R.id.clean_cache_list, 1), R.id.cache_item_size));

		// Mail's cache is cleared on its details screen: its row leaves and the total drops by its size.
		ListView list = (ListView) activity.findViewById(R.id.clean_cache_list);
		// After the tap, Mail is registered again with a zero cache. Pause and resume, as on
		// return from its details screen, make the list rescan.
		list.performItemClick(null, 0, 0);
		shadowOf(app.getPackageManager()).addPackage(Phone.install("com.example.mail", "Mail", 10002, 0),
				cache("com.example.mail", 0));
		controller.pause().resume();
		Phone.idle();
		assertEquals(1, activity.cacheApps.size());
		assertEquals("Cache:2KB", text(decor, R.id.clean_cache_title));

		// The clean button clears every listed cache at once, leaving an empty list and a 0B
		// total.
		activity.findViewById(R.id.clean_cache_button).performClick();
		assertEquals(0, activity.cacheApps.size());
		assertEquals("Cache:0B", text(decor, R.id.clean_cache_title));
	}

	/**
	 * Fetches the check box of a freshly built row, so its state comes from the adapter's data and
	 * not from a reused view.
	 */
	private static CheckBox box(ClearSdcardApkActivity activity, int position) {
		return (CheckBox) row(activity, R.id.list_clear_lv, position).findViewById(R.id.clear_child_check_box);
	}

	@Test
	public void apkCleanerDeletesExactlyTheCheckedFiles() throws Exception {
		// Two .apk files, one in a subfolder, are copies of the build's packaged resources and
		// read back as this app's package. notes.txt is not an APK and must not be listed.
		File root = Environment.getExternalStorageDirectory();
		File first = new File(root, "a.apk");
		File second = new File(root, "downloads/b.apk");
		second.getParentFile().mkdirs();
		Files.copy(new File("target/resources.ap_").toPath(), first.toPath());
		Files.copy(first.toPath(), second.toPath());
		Files.write(new File(root, "notes.txt").toPath(), new byte[] { 1 });

		ActivityController<ClearSdcardApkActivity> controller = Robolectric.buildActivity(ClearSdcardApkActivity.class).setup();
		ClearSdcardApkActivity activity = controller.get();
		Phone.idle();
		// The nested APK is found as well, and the .txt file is not.
		assertEquals(2, activity.apkList.size());
		View view = row(activity, R.id.list_clear_lv, 0);
		assertEquals("Task Killer", text(view, R.id.clear_child_name));
		assertEquals("Installed", text(view, R.id.clear_child_install_info));
		assertEquals("Version: 1.0", text(view, R.id.clear_child_version));

		// Select all checks both rows. Box 0 is then clicked twice and ends checked; box 1 is
		// clicked once and ends unchecked.
		activity.findViewById(R.id.list_clear_select_all).performClick();
		assertTrue(box(activity, 0).isChecked() && box(activity, 1).isChecked());
		box(activity, 0).performClick();
		box(activity, 0).performClick();
		box(activity, 1).performClick();
		assertTrue(box(activity, 0).isChecked());
		assertFalse(box(activity, 1).isChecked());
		// Paths are taken before deleting, since the list then loses the deleted entry.
		String deleted = ((ApkInfo) activity.apkList.get(0)).path;
		String kept = ((ApkInfo) activity.apkList.get(1)).path;
		long size = first.length();
		activity.findViewById(R.id.clear_apk_all_tv).performClick();
		Phone.idle();
		assertEquals(1, activity.apkList.size());
		assertTrue(new File(kept).exists());
		assertFalse(new File(deleted).exists());
		// The toast gives the freed size in whole kilobytes, the file length divided by 1024 with
		// integer division.
		assertEquals("Deleted " + size / 1024 + "KB", ShadowToast.getTextOfLatestToast());

		// With this app's package removed, a refresh must show the remaining APK as not installed.
		shadowOf(app.getPackageManager()).deletePackage(app.getPackageName());
		activity.findViewById(R.id.clear_apk_refresh).performClick();
		Phone.idle();
		assertEquals("Not installed", text(row(activity, R.id.list_clear_lv, 0), R.id.clear_child_install_info));

		// The last row is opened for install, then deleted: coming back keeps to the shorter list.
		Files.copy(new File(kept).toPath(), new File(root, "c.apk").toPath());
		// The refresh picks up c.apk, so there are two rows before row 1 is tapped, checked and
		// deleted.
		activity.findViewById(R.id.clear_apk_refresh).performClick();
		Phone.idle();
		((ListView) activity.findViewById(R.id.list_clear_lv)).performItemClick(null, 1, 1);
		box(activity, 1).performClick();
		activity.findViewById(R.id.clear_apk_all_tv).performClick();
		Phone.idle();
		// Resuming after the installer must not bring the deleted row back.
		controller.pause().resume();
		assertEquals(1, activity.apkList.size());
	}

	@Test
	public void historyCleanerClearsTheCheckedRows() {
		// Clipboard text is set first so there is history to clear.
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText("secret");
		ClearHistoryActivity activity = Robolectric.buildActivity(ClearHistoryActivity.class).setup().get();
		assertEquals("Clipboard", text(row(activity, R.id.list_clear_lv, 0), R.id.clear_child_name));
		row(activity, R.id.list_clear_lv, 0).findViewById(R.id.clear_child_check_box).performClick();
		row(activity, R.id.list_clear_lv, 1).findViewById(R.id.clear_child_check_box).performClick();
		// The check is read from a newly built row, so the click must have stored it in the
		// adapter's data.
		assertTrue(((CheckBox) row(activity, R.id.list_clear_lv, 1).findViewById(R.id.clear_child_check_box)).isChecked());

		activity.findViewById(R.id.clear_history_all_tv).performClick();
		// Advances the main looper by 300 ms so work posted by the clear button has run before the
		// clipboard and the checks are read.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("", clipboard.getText().toString());
		assertFalse(((CheckBox) row(activity, R.id.list_clear_lv, 0).findViewById(R.id.clear_child_check_box)).isChecked());
	}

	@Test
	public void settingsShowAndStoreEachPreference() {
		// The values are stored before the screen is built, so each preference must show them.
		// notify is never set here and must still show as checked.
		AppPrefs prefs = new AppPrefs(app);
		prefs.setAutoStart(false);
		prefs.setAddAppNeedNotify(false);
		prefs.setAutoOptimize(true);
		prefs.setAutoOptimizeFrequency(4);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertFalse(((CheckBoxPreference) settings.findPreference("auto_start")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("notify")).isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("add_app_notify")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("optimize")).isChecked());
		ListPreference frequency = (ListPreference) settings.findPreference("optimize_list");
		// The frequency list is enabled because optimize is on, and the stored value 4 shows as 2
		// hours.
		assertTrue(frequency.isEnabled());
		assertEquals("2 hours", frequency.getEntry().toString());

		// onPreferenceChange is called directly, as a tap would call it, and must write the new
		// value to AppPrefs.
		settings.onPreferenceChange(settings.findPreference("auto_start"), true);
		settings.onPreferenceChange(settings.findPreference("add_app_notify"), true);
		assertTrue(prefs.isAutoStart() && prefs.isAddAppNeedNotify());
	}

	private int helpImage(String qualifiers) {
		// The qualifiers set the locale before the activity is built. A locale with no image of
		// its own, such as nl, falls back to help_en.
		RuntimeEnvironment.setQualifiers(qualifiers);
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ImageView image = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void helpPicksItsImageByLocale() {
		assertEquals(R.drawable.help_de, helpImage("de"));
		assertEquals(R.drawable.help_ch_tw, helpImage("zh-rTW"));
		assertEquals(R.drawable.help_ch, helpImage("zh-rCN"));
		assertEquals(R.drawable.help_en, helpImage("nl"));
	}

	@Test
	public void moreAppsLoadsItsPageAndSendsMarketLinksOut() {
		AdWallActivity activity = Robolectric.buildActivity(AdWallActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.ad_wall_webview);
		assertEquals("http://moreapps.example", shadowOf(web).getLastLoadedUrl());
		assertEquals("More apps", text(activity.getWindow().getDecorView(), R.id.title_text));

		// Market links are claimed by the client (it returns true) and passed out as an activity
		// start with the same data. Other links return false, so the WebView loads them itself.
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.game"));
		assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(web, "http://moreapps.example/next"));
		// When the page finishes loading, the progress view is hidden.
		client.onPageFinished(web, "http://moreapps.example");
		assertEquals(View.GONE, activity.findViewById(R.id.ad_wall_progress).getVisibility());

		activity.findViewById(R.id.title_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
