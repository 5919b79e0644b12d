/*
 * Reads and writes the app's settings in the private (mode 0) shared preferences file
 * "cool_task_confg". Each setter puts one value through the editor made in the constructor and
 * commits at once, so the value is stored when the setter returns. Each getter reads the same key
 * with its own default. The key strings are what is stored on disk, so renaming one leaves
 * previously saved values unreadable.
 */
package com.nordelor.taskkiller;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public final class AppPrefs {
	/**
	 * One editor is kept for the object's life and reused by every setter. Because each setter
	 * commits right after its put, no pending change carries over to the next call.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	private Context context;

	public AppPrefs(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("cool_task_confg", 0);
		this.editor = this.prefs.edit();
	}

	public final void markFirstUseDone() {
		this.editor.putBoolean("first_use_app", false);
		this.editor.commit();
	}

	public final void setAutoOptimizeFrequency(int value) {
		this.editor.putInt("auto_optimize_frequency", value);
		this.editor.commit();
	}

	public final void setRestartPhone(boolean enabled) {
		// The key is spelled "resart_phone", and isRestartPhone reads that same spelling, so both
		// must change together.
		this.editor.putBoolean("resart_phone", enabled);
		this.editor.commit();
	}

	public final void setExitCount(int value) {
		// "exist_count" is the key shared by setExitCount and getExitCount; getExitCount defaults
		// to 1.
		this.editor.putInt("exist_count", value);
		this.editor.commit();
	}

	public final void setAutoStart(boolean enabled) {
		this.editor.putBoolean("auto_start", enabled);
		this.editor.commit();
	}

	/**
	 * Defaults to true, so the app counts as first used until markFirstUseDone has stored false.
	 */
	public final boolean isFirstUseApp() {
		return this.prefs.getBoolean("first_use_app", true);
	}

	public final void setBrightnessValue(int value) {
		this.editor.putInt("bright_ness_value", value);
		this.editor.commit();
	}

	public final void setShowNotify(boolean enabled) {
		this.editor.putBoolean("show_notify", enabled);
		this.editor.commit();
	}

	/**
	 * auto_start, show_notify, resart_phone and add_app_need_notify default to true when never
	 * set. The wifi, bluetooth, sync, auto-brightness, rating and auto_optimize flags default to
	 * false.
	 */
	public final boolean isRestartPhone() {
		return this.prefs.getBoolean("resart_phone", true);
	}

	public final void setScreenTimeout(int value) {
		this.editor.putInt("bright_ness_time_value", value);
		this.editor.commit();
	}

	public final void setAutoOptimize(boolean enabled) {
		this.editor.putBoolean("auto_optimize", enabled);
		this.editor.commit();
	}

	public final boolean isAutoStart() {
		return this.prefs.getBoolean("auto_start", true);
	}

	public final void setTouchFeedback(int value) {
		this.editor.putInt("touch_feed_back", value);
		this.editor.commit();
	}

	public final void setWifiOn(boolean enabled) {
		this.editor.putBoolean("wifi_is_on", enabled);
		this.editor.commit();
	}

	public final boolean isShowNotify() {
		return this.prefs.getBoolean("show_notify", true);
	}

	public final void setScreenRotation(int value) {
		this.editor.putInt("screen_rotation", value);
		this.editor.commit();
	}

	public final void setBluetoothOn(boolean enabled) {
		// Bluetooth state is stored under "buletools_is_on", the same key isBluetoothOn reads.
		this.editor.putBoolean("buletools_is_on", enabled);
		this.editor.commit();
	}

	public final boolean isAutoOptimize() {
		return this.prefs.getBoolean("auto_optimize", false);
	}

	public final int getAutoOptimizeFrequency() {
		return this.prefs.getInt("auto_optimize_frequency", 1);
	}

	public final void setPowerModeType(int value) {
		this.editor.putInt("power_mode_type", value);
		this.editor.commit();
	}

	public final void setSyncOn(boolean enabled) {
		this.editor.putBoolean("syn_is_on", enabled);
		this.editor.commit();
	}

	public final int getExitCount() {
		return this.prefs.getInt("exist_count", 1);
	}

	public final void setAutoBrightOn(boolean enabled) {
		this.editor.putBoolean("auto_bright_is_on", enabled);
		this.editor.commit();
	}

	public final void markUserRated() {
		this.editor.putBoolean("user_rating", true);
		this.editor.commit();
	}

	public final void setAddAppNeedNotify(boolean enabled) {
		this.editor.putBoolean("add_app_need_notify", enabled);
		this.editor.commit();
	}

	public final boolean isUserRated() {
		return this.prefs.getBoolean("user_rating", false);
	}

	public final void markUserRatingLater() {
		this.editor.putBoolean("user_rating_later", true);
		this.editor.commit();
	}

	public final boolean isUserRatingLater() {
		return this.prefs.getBoolean("user_rating_later", false);
	}

	public final boolean isWifiOn() {
		return this.prefs.getBoolean("wifi_is_on", false);
	}

	public final boolean isBluetoothOn() {
		return this.prefs.getBoolean("buletools_is_on", false);
	}

	public final boolean isSyncOn() {
		return this.prefs.getBoolean("syn_is_on", false);
	}

	public final boolean isAutoBrightOn() {
		return this.prefs.getBoolean("auto_bright_is_on", false);
	}

	public final int getBrightnessValue() {
		// Used only when no value was saved: the system screen_brightness setting, or 100 if that
		// setting is missing, in which case the exception is logged.
		int brightness = 100;
		try {
			brightness = Settings.System.getInt(this.context.getContentResolver(),
					"screen_brightness");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Once setBrightnessValue has stored a number, that stored number is returned even if the
		// system brightness later changes.
		return this.prefs.getInt("bright_ness_value", brightness);
	}

	public final int getScreenTimeout() {
		// Defaults to 15000 when no screen timeout was stored.
		return this.prefs.getInt("bright_ness_time_value", 15000);
	}

	public final int getTouchFeedback() {
		return this.prefs.getInt("touch_feed_back", 0);
	}

	public final int getScreenRotation() {
		return this.prefs.getInt("screen_rotation", 0);
	}

	public final int getPowerModeType() {
		return this.prefs.getInt("power_mode_type", 1);
	}

	public final boolean isAddAppNeedNotify() {
		return this.prefs.getBoolean("add_app_need_notify", true);
	}
}
