/*
 * Tools menu screen whose seven image buttons all use this activity as their click listener.
 * onClick sends each view id to another screen, to the system AppOps summary, or back. Ids missing
 * from the switch do nothing.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SpeedActivity extends Activity implements View.OnClickListener {

	private ImageView titleBackView;
	
	private ImageView toSdcardView;

	private ImageView uninstallView;

	private ImageView clearCacheView;
	
	private ImageView toApkView;

	private ImageView clearHistoryView;
	
	private ImageView appOpsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes first,
		// even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed);

		// Every button below must exist in the speed layout, because the findViewById results are
		// used without null checks.
		titleBackView = (ImageView) findViewById(R.id.title_back);
		titleBackView.setOnClickListener(this);
		
		toSdcardView = (ImageView) findViewById(R.id.speed_to_sdcard_iv);
		toSdcardView.setOnClickListener(this);
		
		uninstallView = (ImageView) findViewById(R.id.speed_uninstall_iv);
		uninstallView.setOnClickListener(this);

		clearCacheView = (ImageView) findViewById(R.id.speed_clear_cache_iv);
		clearCacheView.setOnClickListener(this);
		
		toApkView = (ImageView) findViewById(R.id.speed_to_apk_iv);
		toApkView.setOnClickListener(this);

		clearHistoryView = (ImageView) findViewById(R.id.speed_clear_history_iv);
		clearHistoryView.setOnClickListener(this);
		
		appOpsView = (ImageView) findViewById(R.id.speed_app_ops_iv);
		appOpsView.setOnClickListener(this);
		
		TextView titleTxt = (TextView) findViewById(R.id.title_text);
		// The shared title bar shows the system-tool label on this screen.
		titleTxt.setText(getString(R.string.system_tool));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		// Each case wraps its body in braces so the local name intent can be declared again in
		// each case.
		case R.id.speed_to_sdcard_iv:{
			// Tool entries open their own activities with explicit intents and no extras.
			Intent intent = new Intent(this, AppToSdcardListActivity.class);
			startActivity(intent);
		}
		break;
		case R.id.speed_app_ops_iv:{
			// The AppOps summary is reached by an explicit Settings component, and only from API
			// level 18. Older releases, and Settings without that screen, get a toast instead.
			if (Build.VERSION.SDK_INT >= 18){
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AppOpsSummaryActivity"));
				intent.setAction("android.intent.action.VIEW");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException | SecurityException e) {
					Toast.makeText(this, getString(R.string.app_ops_not_support), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.app_ops_not_support), Toast.LENGTH_LONG).show();
			}
		}
		break;
		case R.id.speed_uninstall_iv: {
			Intent intent = new Intent(this, AppDelListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.speed_clear_cache_iv: {
			Intent intent = new Intent(this, CleanCacheListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.speed_to_apk_iv:{
			Intent intent = new Intent(this, ClearSdcardApkActivity.class);
			startActivity(intent);
		}
		break;
		case R.id.speed_clear_history_iv: {
			Intent intent = new Intent(this, ClearHistoryActivity.class);
			startActivity(intent);
		}
			break;
		// The back arrow just finishes this activity.
		case R.id.title_back:
			finish();
			break;
		}

	}
}
