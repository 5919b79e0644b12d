/*
 * Shows and edits a custom power profile: brightness, screen timeout, Wi-Fi, touch feedback,
 * rotation, Bluetooth and sync, each stored in AppPrefs. The intent extra custom_mode (default 1)
 * picks the mode: in mode 1 every row is clickable, and any other mode hides the save button and
 * arrows and wires no clicks. In mode 1 the toggles write AppPrefs at once and relabel themselves,
 * brightness and timeout go through dialogs whose listeners receive this activity, and save runs
 * PowerCustomTask. onResume re-reads AppPrefs each time, so the labels follow changes made from
 * those dialogs or elsewhere.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.DialogWrapper;
import com.nordelor.taskkiller.methods.TaskLog;

public class PowerCustomActivity extends Activity implements View.OnClickListener {
	private RelativeLayout brightnessLayout, timeoutLayout, wifiLayout,
			feedbackLayout, rotationLayout,bluetoothLayout,syncLayout;
	private TextView saveButton, wifiText,
			feedbackText, rotationText,bluetoothText,syncText;
	TextView brightnessText, timeoutText;
	private ImageView brightArrow, timeoutArrow, wifiArrow, feedbackArrow,rotationArrow,bluetoothArrow,syncArrow;
	/**
	 * Stays false until onCreate finishes; handed to DialogWrapper.showDialog for each dialog.
	 */
	private boolean ready = false;
	/**
	 * Working brightness on the seek bar's 0–255 scale, reloaded from AppPrefs each time the
	 * dialog opens.
	 */
	int brightness = 1;
	boolean autoBrightness = false;

	String[] timeoutOptions;
	/**
	 * 1 means editable; onResume shows fixed values for modes 2 and 3.
	 */
	private int customMode = 1;
	AppPrefs prefs;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.power_custom_sace:
			PowerCustomTask pcustomTask = new PowerCustomTask(this);
			// PowerCustomTask is started with one empty-string argument.
			pcustomTask.execute("");
			break;
		case R.id.layout1:
			createBrightnessDlg();
			break;
		case R.id.layout2:
			// Maps the stored timeout in ms to its position in timeoutOptions: 15000→0, 30000→1,
			// 60000→2, 120000→3, 600000→4, 1800000→5, -1→6. Unknown values preselect 0 here, while
			// onResume shows entry 6 for them.
			int index = 0;
			switch (prefs.getScreenTimeout()) {
			case 15000:
				index = 0;
				break;
			case 30000:
				index = 1;
				break;
			case 60000:
				index = 2;
				break;
			case 120000:
				index = 3;
				break;
			case 600000:
				index = 4;
				break;
			case 1800000:
				index = 5;
				break;
			case -1:
				index = 6;
				break;
			default:
				index = 0;
				break;
			}
			// The timeout dialog is only built when the option array is non-empty.
			String[] timeOutArr = this.timeoutOptions;
			DialogWrapper timeOutDlg = null;
			if (timeOutArr != null && timeOutArr.length != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.screen_overtime);
				DialogInterface.OnClickListener listener = new ScreenTimeoutListener(
						this);
				// The current timeout is preselected; ScreenTimeoutListener handles the choice,
				// and the positive button, labelled cancel with a null listener, only closes the
				// dialog.
				builder.setSingleChoiceItems(timeOutArr, index, listener);
				builder.setPositiveButton(R.string.cancel, null);
				timeOutDlg = new DialogWrapper(builder.create());
			}
			timeOutDlg.showDialog(ready);
			break;
		case R.id.layout3:
			// Toggles flip the stored value and the label at once; they don't wait for save.
			if (prefs.isWifiOn()) {
				prefs.setWifiOn(false);
				wifiText.setText(R.string.off);
			} else {
				prefs.setWifiOn(true);
				wifiText.setText(R.string.on);
			}
			break;
		case R.id.layout5:
			// Touch feedback and rotation are stored as ints: the click turns 0 into 1 and any
			// other value into 0, while onResume shows "on" only for exactly 1.
			if (prefs.getTouchFeedback()==0) {
				prefs.setTouchFeedback(1);
				feedbackText.setText(R.string.on);
			} else {
				prefs.setTouchFeedback(0);
				feedbackText.setText(R.string.off);
			}
			break;
		case R.id.layout6:
			if (prefs.getScreenRotation()==0) {
				prefs.setScreenRotation(1);
				rotationText.setText(R.string.on);
			} else {
				prefs.setScreenRotation(0);
				rotationText.setText(R.string.off);
			}
			break;
		case R.id.layout7:
			if (prefs.isBluetoothOn()) {
				prefs.setBluetoothOn(false);
				bluetoothText.setText(R.string.off);
			} else {
				prefs.setBluetoothOn(true);
				bluetoothText.setText(R.string.on);
			}
			break;
		case R.id.layout8:
			if (prefs.isSyncOn()) {
				prefs.setSyncOn(false);
				syncText.setText(R.string.off);
			} else {
				prefs.setSyncOn(true);
				syncText.setText(R.string.on);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the brightness dialog from brightness_layout: a 0–255 seek bar plus an
	 * auto-brightness checkbox. The seek bar is hidden while auto brightness is on, and it starts
	 * at the stored value. OK goes to BrightnessConfirmListener and Cancel to
	 * DialogCancelListener.
	 */
	private void createBrightnessDlg() {

		String title = getString(R.string.brightness);
		String positiveButton = getString(R.string.ok);
		String negativeButton = getString(R.string.cancel);

		LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = lf.inflate(R.layout.brightness_layout, null);

		SeekBar bright_seek_bar = (SeekBar) dialogLayout
				.findViewById(R.id.bright_seek_bar);
		// 255 matches the stored range; onResume turns it into a percentage.
		bright_seek_bar.setMax(255);
		final CheckBox autoBrightness_cb = (CheckBox) dialogLayout
				.findViewById(R.id.auto_brightness);
		autoBrightness = prefs.isAutoBrightOn();
		if (autoBrightness) {
			bright_seek_bar.setVisibility(View.GONE);
			autoBrightness_cb.setChecked(true);
		} else {
			bright_seek_bar.setVisibility(View.VISIBLE);
			autoBrightness_cb.setChecked(false);
		}

		brightness = prefs.getBrightnessValue();
		TaskLog.log("****************createBrightnessDlg bright:"
				+ brightness);
		bright_seek_bar.setProgress(brightness);

		DialogInterface.OnClickListener positiveListener = new BrightnessConfirmListener(this);
		DialogInterface.OnClickListener cancelListener = new DialogCancelListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title and each button are added only when their strings are non-empty.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}

		if (!TextUtils.isEmpty(positiveButton)) {
			builder.setPositiveButton(positiveButton, positiveListener);
		}
		if (!TextUtils.isEmpty(negativeButton)) {
			builder.setNegativeButton(negativeButton, cancelListener);
		}
		if (dialogLayout != null) {
			builder.setView(dialogLayout);
		}
		builder.setCancelable(true);

		DialogWrapper brightnessDialog = new DialogWrapper(builder.create());
		brightnessDialog.showDialog(ready);
		// The seek-bar listener is attached after setProgress, so loading the stored value doesn't
		// fire a change.
		brightnessDialog.setDismissListener(new BrightnessDismissListener(this));
		bright_seek_bar
				.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		// The checkbox listener gets the seek bar so it can show or hide it when auto brightness
		// toggles.
		autoBrightness_cb.setOnCheckedChangeListener(new AutoBrightnessCheckListener(this,bright_seek_bar));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_custom);

		customMode = getIntent().getIntExtra("custom_mode", 1);

		brightnessLayout = (RelativeLayout) findViewById(R.id.layout1);
		timeoutLayout = (RelativeLayout) findViewById(R.id.layout2);
		wifiLayout = (RelativeLayout) findViewById(R.id.layout3);
		feedbackLayout = (RelativeLayout) findViewById(R.id.layout5);
		rotationLayout = (RelativeLayout) findViewById(R.id.layout6);
		bluetoothLayout = (RelativeLayout) findViewById(R.id.layout7);
		syncLayout = (RelativeLayout) findViewById(R.id.layout8);
		saveButton = (TextView) findViewById(R.id.power_custom_sace);

		brightArrow = (ImageView) findViewById(R.id.item_arrow_bright);
		timeoutArrow = (ImageView) findViewById(R.id.item_arrow_overtime);
		wifiArrow = (ImageView) findViewById(R.id.item_arrow_wifi);
		feedbackArrow = (ImageView) findViewById(R.id.item_arrow_scr_feedback);
		rotationArrow = (ImageView) findViewById(R.id.item_arrow_por_lan_scr);
		bluetoothArrow =(ImageView) findViewById(R.id.item_arrow_por_lan_bluetools);
		syncArrow =(ImageView) findViewById(R.id.item_arrow_por_lan_syn);

		// Only mode 1 wires clicks; other modes show a read-only view.
		if (customMode == 1) {
			brightnessLayout.setOnClickListener(this);
			timeoutLayout.setOnClickListener(this);
			wifiLayout.setOnClickListener(this);
			feedbackLayout.setOnClickListener(this);
			rotationLayout.setOnClickListener(this);
			bluetoothLayout.setOnClickListener(this);
			syncLayout.setOnClickListener(this);
			saveButton.setOnClickListener(this);
		} else {

			// Read-only modes hide save entirely and keep the arrows' space with INVISIBLE.
			saveButton.setVisibility(View.GONE);
			brightArrow.setVisibility(View.INVISIBLE);
			timeoutArrow.setVisibility(View.INVISIBLE);
			wifiArrow.setVisibility(View.INVISIBLE);
			feedbackArrow.setVisibility(View.INVISIBLE);
			rotationArrow.setVisibility(View.INVISIBLE);
			bluetoothArrow.setVisibility(View.INVISIBLE);
			syncArrow.setVisibility(View.INVISIBLE);
		}

		brightnessText = (TextView) findViewById(R.id.item1);
		timeoutText = (TextView) findViewById(R.id.item2);
		wifiText = (TextView) findViewById(R.id.item3);
		feedbackText = (TextView) findViewById(R.id.item5);
		rotationText = (TextView) findViewById(R.id.item6);
		bluetoothText = (TextView) findViewById(R.id.item7);
		syncText = (TextView) findViewById(R.id.item8);
		// prefs is created after the click wiring, which works because clicks are only dispatched
		// after onCreate returns.
		prefs=new AppPrefs(this);
		ready = true;
		// onResume indexes this array up to 6 in mode 1, so it needs at least seven entries.
		timeoutOptions = getResources().getStringArray(
				R.array.screen_light_time);
	}

	@Override
	protected void onResume() {
		super.onResume();

		switch (customMode) {
		case 1:
			if (prefs.isAutoBrightOn()) {
				brightnessText.setText(R.string.auto_brightness);
			} else {
				int bright=prefs.getBrightnessValue();
				// Integer percentage of the 0–255 value: 128 gives 12800 / 255 = 50 (50.19
				// truncated), and 255 gives 100.
				brightnessText.setText((bright * 100 / 255)
						+ "%");
				
			}

			int index1 = 0;
			int screenTimeoutValue=prefs.getScreenTimeout();
			TaskLog.log("posssssssssssssssssssssssss"	+ screenTimeoutValue);
			switch (screenTimeoutValue) {
			case 15000:
				index1 = 0;
				break;
			case 30000:
				index1 = 1;
				break;
			case 60000:
				index1 = 2;
				break;
			case 120000:
				index1 = 3;
				break;
			case 600000:
				index1 = 4;
				break;
			case 1800000:
				index1 = 5;
				break;
			case -1:
				index1 = 6;
				break;
			default:
				index1 = 6;
				break;
			}
			timeoutText.setText(this.timeoutOptions[index1]);

			if (prefs.isWifiOn()) {
				wifiText.setText(R.string.on);
			} else {
				wifiText.setText(R.string.off);
			}

			if (prefs.getTouchFeedback()==1) {
				feedbackText.setText(R.string.on);
			} else {
				feedbackText.setText(R.string.off);
			}

			if (prefs.getScreenRotation()==1) {
				rotationText.setText(R.string.on);
			} else {
				rotationText.setText(R.string.off);
			}
			if (prefs.isBluetoothOn()) {
				this.bluetoothText.setText(R.string.on);
			} else {
				this.bluetoothText.setText(R.string.off);
			}
			if (prefs.isSyncOn()) {
				this.syncText.setText(R.string.on);
			} else {
				this.syncText.setText(R.string.off);
			}
			break;
		case 2:
		case 3:
			// Modes 2 and 3 ignore AppPrefs and show fixed values: 20%, the first timeout option,
			// and every toggle off.
			brightnessText.setText("20%");
			timeoutText.setText(this.timeoutOptions[0]);
			wifiText.setText(R.string.off);
			feedbackText.setText(R.string.off);
			rotationText.setText(R.string.off);
			this.bluetoothText.setText(R.string.off);
			this.syncText.setText(R.string.off);
			break;
		// Any other mode leaves the labels as the layout set them.
		default:
			break;
		}

	}
}
