/*
 * Builds the battery screen once, in onCreate. The screen shows the battery level and four time
 * estimates that BatteryTimeEstimator works out from that level, wires the mode, custom and detail
 * buttons, and loads a banner ad. A mode button runs a new PowerModeTask with the mode number. A
 * custom button opens PowerCustomActivity with a custom_mode extra of 1 to 3. updateModeViews
 * reads the stored mode from AppPrefs and reflects it in the heading and the buttons.
 * PowerAdListener gets the activity so that refreshAd can re-lay out the banner.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nordelor.taskkiller.methods.DeviceSettings;

/**
 * Battery screen: level and time estimates, the three power modes (1 custom, 2 normal, 3 saving),
 * the profile views and the per-app battery list.
 */
public class PowerActivity extends Activity implements View.OnClickListener {

	/** Capacity in mAh that BatteryTimeEstimator takes the level as a share of. */
	private static final long BATTERY_CAPACITY = 1500;

	/**
	 * Source of the stored power mode that updateModeViews reads.
	 */
	AppPrefs settings;
	/** Set once the screen is built, so PowerModeTask shows its dialog only then. */
	boolean showLoading;
	AdView adView;
	private TextView modeView;
	private Button[] modeButtons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power);
		settings = new AppPrefs(this);

		// The level is read only here, so the figures stay as they were when the screen opened and
		// are not refreshed on resume.
		int level = DeviceSettings.getBatteryLevel(this);
		BatteryTimeEstimator estimator = new BatteryTimeEstimator(this, level, BATTERY_CAPACITY);
		((TextView) findViewById(R.id.power_level)).setText(getString(R.string.power_level, level));
		((TextView) findViewById(R.id.power_phone_time)).setText(getString(R.string.power_phone_time, estimator.getPhoneTime()));
		((TextView) findViewById(R.id.power_music_time)).setText(getString(R.string.power_music_time, estimator.getMusicTime()));
		((TextView) findViewById(R.id.power_games_time)).setText(getString(R.string.power_games_time, estimator.getGamesTime()));
		((TextView) findViewById(R.id.power_internet_time)).setText(getString(R.string.power_internet_time, estimator.getInternetTime()));

		modeView = (TextView) findViewById(R.id.power_mode);
		// Array order is the mode order: mode n is at index n - 1, so mode 3 maps to power_mode3
		// at index 2.
		modeButtons = new Button[] { (Button) findViewById(R.id.power_mode1),
				(Button) findViewById(R.id.power_mode2), (Button) findViewById(R.id.power_mode3) };
		for (Button button : modeButtons) {
			button.setOnClickListener(this);
		}
		findViewById(R.id.power_custom1).setOnClickListener(this);
		findViewById(R.id.power_custom2).setOnClickListener(this);
		findViewById(R.id.power_custom3).setOnClickListener(this);
		findViewById(R.id.power_detail).setOnClickListener(this);

		adView = (AdView) findViewById(R.id.power_ad);
		adView.setAdListener(new PowerAdListener(this));
		adView.loadAd(new AdRequest());
		updateModeViews();
		showLoading = true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.power_mode1:
			// Every click creates a new task, because an AsyncTask instance can be executed only
			// once.
			new PowerModeTask(this).execute(new Integer[] { 1 });
			break;
		case R.id.power_mode2:
			new PowerModeTask(this).execute(new Integer[] { 2 });
			break;
		case R.id.power_mode3:
			new PowerModeTask(this).execute(new Integer[] { 3 });
			break;
		case R.id.power_custom1:
			// The extra tells PowerCustomActivity which of the three custom profiles to edit.
			startActivity(new Intent(this, PowerCustomActivity.class).putExtra("custom_mode", 1));
			break;
		case R.id.power_custom2:
			startActivity(new Intent(this, PowerCustomActivity.class).putExtra("custom_mode", 2));
			break;
		case R.id.power_custom3:
			startActivity(new Intent(this, PowerCustomActivity.class).putExtra("custom_mode", 3));
			break;
		case R.id.power_detail:
			startActivity(new Intent(this, AppPowerDetail.class));
			break;
		}
	}

	/** Names the current mode and marks its button. */
	final void updateModeViews() {
		int mode = settings.getPowerModeType();
		// The stored mode must be 1, 2 or 3, or the index falls outside the three buttons. The
		// heading takes its name from the button text, so the two always match.
		modeView.setText(getString(R.string.power_mode, modeButtons[mode - 1].getText()));
		for (int i = 0; i < modeButtons.length; i++) {
			// Only the button at index mode - 1 ends up selected; every other button is cleared.
			modeButtons[i].setSelected(i == mode - 1);
		}
	}

	/** A banner has arrived: lay it out again at its size. */
	static void refreshAd(PowerActivity activity) {
		activity.adView.requestLayout();
	}
}
