/*
 * Builds the main screen and keeps its memory figures current. onResume reads the running-process
 * count and the free memory percent, and the percent reaches the views as message 3 through
 * MainHandler. The clean button disables itself, spins the loading icon and posts
 * MainStartRunnable; stopRefreshing then enables the button again and re-reads the figures. The
 * other buttons open one screen each. The back key runs the rating prompt from the counters in
 * AppPrefs. Fields are package-private so the helper classes built with this activity can reach
 * them.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordelor.taskkiller.methods.GoalBgAnimator;
import com.nordelor.taskkiller.methods.TaskManager;

/**
 * Launcher screen: free memory, score and running count, the clean button and the way to every
 * other screen. Leaving asks for a rating until the user has rated.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/** Leaves without the rate dialog after "later", before it is asked again. */
	private static final int RATE_INTERVAL = 5;

	int memoryProgress;
	AppPrefs prefs;
	TaskManager memoryManager;
	View mainLayout;
	ImageView loadingView;
	Animation loadingAnimation;
	AnimationDrawable backgroundDrawable;
	GoalBgAnimator backgroundHelper;
	/** Free memory percent, which the background fills to. */
	int freeMemoryPercent;
	String runningCount;
	TextView runningCountView;
	TextView memoryView;
	private TextView scoreView;
	private ProgressBar memoryBar;
	private Button cleanButton;
	/**
	 * A single handler carries both the clean runnable and message 3, so both reach the same
	 * MainHandler.
	 */
	private Handler handler = new MainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		prefs = new AppPrefs(this);
		memoryManager = new TaskManager(this);
		backgroundHelper = new GoalBgAnimator();

		mainLayout = findViewById(R.id.main_layout);
		// Registered before the layout is drawn, so the listener runs ahead of the first frame of
		// this layout.
		mainLayout.getViewTreeObserver().addOnPreDrawListener(new MainPreDrawListener(this));
		memoryView = (TextView) findViewById(R.id.main_memory);
		scoreView = (TextView) findViewById(R.id.main_score);
		memoryBar = (ProgressBar) findViewById(R.id.main_memory_bar);
		runningCountView = (TextView) findViewById(R.id.main_running_count);
		loadingView = (ImageView) findViewById(R.id.main_loading);
		// The icon turns about its own centre, one full turn per 1000 ms, and the animation
		// repeats without end.
		loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnimation.setDuration(1000);
		loadingAnimation.setRepeatCount(Animation.INFINITE);

		cleanButton = (Button) findViewById(R.id.main_clean);
		cleanButton.setOnClickListener(this);
		findViewById(R.id.main_kill_list).setOnClickListener(this);
		findViewById(R.id.main_tools).setOnClickListener(this);
		findViewById(R.id.main_power).setOnClickListener(this);
		findViewById(R.id.main_settings).setOnClickListener(this);
		findViewById(R.id.main_more_apps).setOnClickListener(this);

		// The check runs on every create, so Help opens over this screen each time until AppPrefs
		// stops reporting first use.
		if (prefs.isFirstUseApp()) {
			startActivity(new Intent(this, HelpActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count is read again on every resume, so returning from another screen shows the
		// effect of any kills made there.
		runningCount = String.valueOf(TaskManager.getRunningAppCount(this));
		runningCountView.setText(runningCount);
		showMemoryFigures();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_clean:
			// The button stays disabled until stopRefreshing, so a second clean cannot start while
			// one is running.
			cleanButton.setEnabled(false);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(loadingAnimation);
			// The clean runs on a later turn of the handler's queue, not inside this click
			// callback.
			handler.post(new MainStartRunnable(this));
			break;
		case R.id.main_kill_list:
			startActivity(new Intent(this, KillAppsListActivity.class));
			break;
		case R.id.main_tools:
			startActivity(new Intent(this, SpeedActivity.class));
			break;
		case R.id.main_power:
			startActivity(new Intent(this, PowerActivity.class));
			break;
		case R.id.main_settings:
			startActivity(new Intent(this, Settings.class));
			break;
		case R.id.main_more_apps:
			startActivity(new Intent(this, AdWallActivity.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Until the user rates, the first leave asks, and after "later" every RATE_INTERVAL-th.
		if (keyCode == KeyEvent.KEYCODE_BACK && !prefs.isUserRated()) {
			int count = prefs.getExitCount();
			// After "later" the counter climbs on each silent leave. From 0, five leaves raise it
			// to 5 without asking, and the sixth, with the counter at 5, shows the dialog.
			if (!prefs.isUserRatingLater() || count >= RATE_INTERVAL) {
				new AlertDialog.Builder(this).setTitle(R.string.rate_title)
						.setMessage(R.string.rate_message)
						.setPositiveButton(R.string.rate_now, new RateAppDialogListener(this))
						.setNegativeButton(R.string.rate_exit, new MainExitDialogListener(this))
						.setOnCancelListener(new MainCancelListener(this)).show();
				// Consuming the key keeps super from finishing the activity. Leaving is then up to
				// the dialog's listeners.
				return true;
			}
			prefs.setExitCount(count + 1);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Reads the free memory percent and hands it to MainHandler, which shows it. */
	private void showMemoryFigures() {
		freeMemoryPercent = memoryManager.getMemoryPercentValue();
		// The percent travels as arg1 of a message with what 3. arg2 is unused and is 0.
		handler.obtainMessage(3, freeMemoryPercent, 0).sendToTarget();
	}

	final void updateProgress(int progress) {
		memoryBar.setProgress(progress);
	}

	final void refreshMemoryViews() {
		// getMemoryText asks memoryManager for the percent again instead of using
		// freeMemoryPercent, so the text shows a fresh reading.
		memoryView.setText(getMemoryText());
		scoreView.setText(getString(R.string.memory_score, memoryManager.getMemoryScore()));
	}

	final String getMemoryText() {
		return getString(R.string.memory_free, memoryManager.getMemoryPercentValue());
	}

	/** Plays the background fill once; a finished one stays on its last frame. */
	static void applyBackground(MainActivity activity) {
		AnimationDrawable background = activity.backgroundDrawable;
		// Nothing happens while backgroundDrawable is null or has no frames. A drawable already
		// showing its last frame is not restarted, so a second call after a full fill leaves it
		// unchanged.
		if (background != null && background.getNumberOfFrames() > 0
				&& background.getCurrent() != background.getFrame(background.getNumberOfFrames() - 1)) {
			background.start();
		}
	}

	/** Ends a clean: the button works again and the figures are read anew. */
	static void stopRefreshing(MainActivity activity) {
		activity.cleanButton.setEnabled(true);
		// This posts message 3 again with a freshly read percent, so the figures after a clean
		// come from a new reading.
		activity.showMemoryFigures();
	}
}
