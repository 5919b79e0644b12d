/*
 * Builds a preference screen in code with three categories: auto start, notifications (a status
 * notification and an add-app notice), and auto optimize with a frequency list. Each checkbox
 * starts from its AppPrefs value, and all of them report to onPreferenceChange. That method writes
 * AppPrefs and, for notify and optimize, starts or cancels the matching service and alarms through
 * AlarmHelper. The frequency list is enabled only while auto optimize is on.
 */
package com.nordelor.taskkiller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.nordelor.taskkiller.methods.AlarmHelper;
import com.nordelor.taskkiller.service.TaskKillerService;

public class Settings extends PreferenceActivity implements
		OnPreferenceChangeListener {

	private CheckBoxPreference autoStartPref, notifyPref, optimizePref,
			notifyMovePref;
	private ListPreference optimizeListPref;
	/**
	 * onPreferenceChange tells changed preferences apart by these keys, so each key must stay
	 * unique and match the one set on its preference.
	 */
	private String autoStartKey = "auto_start";
	private String notifyKey = "notify";
	private String optimizeKey = "optimize";
	private String optimizeListKey = "optimize_list";
	private String addAppNotifyKey = "add_app_notify";
	private AppPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		prefs = new AppPrefs(this);
		PreferenceScreen prefScreen = this.getPreferenceManager()
				.createPreferenceScreen(this);

		PreferenceCategory autoStartCate = new PreferenceCategory(this);
		autoStartCate.setTitle(R.string.setting_auto_start_category);
		prefScreen.addPreference(autoStartCate);

		autoStartPref = new CheckBoxPreference(this);
	
		boolean isAutoRunOn = prefs.isAutoStart();
		if (isAutoRunOn) {
			autoStartPref.setChecked(true);
		} else {
			autoStartPref.setChecked(false);
		}
		autoStartPref.setKey(autoStartKey);
		autoStartPref.setTitle(R.string.setting_auto_start_title);
		autoStartPref.setSummary(R.string.setting_auto_start_summary);
		autoStartPref.setOnPreferenceChangeListener(this);
		autoStartCate.addPreference(autoStartPref);

		// notify settings
		PreferenceCategory notifyCate = new PreferenceCategory(this);
		notifyCate.setTitle(R.string.setting_notify_category);
		prefScreen.addPreference(notifyCate);

		notifyPref = new CheckBoxPreference(this);
		
		boolean isShowNotify = prefs.isShowNotify();
		if (isShowNotify) {
			notifyPref.setChecked(true);
		} else {
			notifyPref.setChecked(false);
		}
		notifyPref.setKey(notifyKey);
		notifyPref.setTitle(R.string.setting_notify_title);
		notifyPref.setSummary(R.string.setting_notify_summary);
		notifyPref.setOnPreferenceChangeListener(this);
		notifyCate.addPreference(notifyPref);

		notifyMovePref = new CheckBoxPreference(this);
	
		boolean isNeedNotifyAdd = prefs.isAddAppNeedNotify();
		if (isNeedNotifyAdd) {
			notifyMovePref.setChecked(true);
		} else {
			notifyMovePref.setChecked(false);
		}
		notifyMovePref.setKey(addAppNotifyKey);
		// Shares the notify title with notifyPref; only the summary sets it apart.
		notifyMovePref.setTitle(R.string.setting_notify_title);
		notifyMovePref.setSummary(R.string.notify_can_move_to_sdcard_sumary);
		notifyMovePref.setOnPreferenceChangeListener(this);
		notifyCate.addPreference(notifyMovePref);

		// auto optimize settings
		PreferenceCategory optimizeCate = new PreferenceCategory(this);
		optimizeCate.setTitle(R.string.setting_optimize_category);
		prefScreen.addPreference(optimizeCate);

		// Its checked state is set below together with the frequency list's enabled state.
		optimizePref = new CheckBoxPreference(this);
		optimizePref.setKey(optimizeKey);
		optimizePref.setTitle(R.string.setting_start_optimize_title);
		optimizePref.setSummary(R.string.setting_start_optimize_summary);
		optimizePref.setOnPreferenceChangeListener(this);
		optimizeCate.addPreference(optimizePref);

		optimizeListPref = new ListPreference(this);
		boolean autoOptimize = prefs.isAutoOptimize();
		if (autoOptimize) {
			optimizePref.setChecked(true);
			optimizeListPref.setEnabled(true);
		} else {
			optimizePref.setChecked(false);
			optimizeListPref.setEnabled(false);
		}
		optimizeListPref.setKey(optimizeListKey);
		optimizeListPref.setTitle(R.string.setting_fre_optimize_title);
		optimizeListPref.setSummary(R.string.setting_fre_optimize_summary);
		optimizeListPref.setDialogTitle(R.string.setting_fre_optimize_summary);

		String[] entries = getResources().getStringArray(
				R.array.optimize_frequency);
		String[] values = getResources().getStringArray(
				R.array.optimize_frequency_values);
		optimizeListPref.setEntries(entries);
		optimizeListPref.setEntryValues(values);
		// The stored frequency is passed to setValueIndex, so it must be a valid index into
		// values.
		int index = prefs.getAutoOptimizeFrequency();
		optimizeListPref.setValueIndex(index);
		optimizeListPref.setOnPreferenceChangeListener(this);
		optimizeCate.addPreference(optimizeListPref);

		setPreferenceScreen(prefScreen);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// res is never changed, so every change is accepted and the Preference keeps its new
		// value.
		boolean res = true;
		if (preference.getKey().equals(autoStartKey)) {
			if (((Boolean) newValue)) {
				prefs.setAutoStart(true);
			} else {
				prefs.setAutoStart(false);
			}
		} else if (preference.getKey().equals(notifyKey)) {
			if (((Boolean) newValue)) {
				prefs.setShowNotify(true);
				
				// Turning the notification on starts TaskKillerService with the
				// handle_notify_action action and schedules the notify alarm.
				Intent intent = new Intent(this, TaskKillerService.class);
				intent.setAction("handle_notify_action");
				startService(intent);

				AlarmHelper.startNotifyAlarm(this);
			} else {
				prefs.setShowNotify(false);
	
				// Turning it off cancels notification 65537 and the SHOWNOTIFY alarm.
				NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				nManager.cancel(65537);
				Intent intent = new Intent();
				intent.setAction("com.taskkiller.receiver.SHOWNOTIFY");
				// PendingIntents are matched by request code and intent action, so this cancels
				// only an alarm scheduled with the same action and request code 0.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
						0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmHelper.cancelAlarm(this, pendingIntent);
			}
		} else if (preference.getKey().equals(optimizeKey)) {
			if (((Boolean) newValue)) {
				prefs.setAutoOptimize(true);
				optimizeListPref.setEnabled(true);

				// Turning auto optimize on schedules the alarm with the stored frequency; turning
				// it off cancels the alarm and disables the list.
				AlarmHelper.startOptimizeAlarm(this, prefs
						.getAutoOptimizeFrequency());
			} else {
				prefs.setAutoOptimize(false);
				optimizeListPref.setEnabled(false);

				AlarmHelper.cancelOptimizeAlarm(this);
			}
		} else if (preference.getKey().equals(optimizeListKey)) {
			// newValue is the chosen entry value as a string; a non-numeric value throws
			// NumberFormatException. The user can only reach this while auto optimize is on,
			// because the list is disabled otherwise.
			String strValue = (String) newValue;
			int frequency = Integer.parseInt(strValue);
			// The old schedule is cancelled before the new frequency is started.
			AlarmHelper.cancelOptimizeAlarm(this);
			AlarmHelper.startOptimizeAlarm(this, frequency);

			// The new frequency is saved only after the alarm has been rescheduled.
			prefs.setAutoOptimizeFrequency(frequency);

		} else if (preference.getKey().equals(addAppNotifyKey)) {
			if (((Boolean) newValue)) {
				prefs.setAddAppNeedNotify(true);
			} else {
				prefs.setAddAppNeedNotify(false);
			}
		}
		return res;
	}

}
