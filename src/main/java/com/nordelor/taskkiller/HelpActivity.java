/*
 * Shows one full-screen help picture chosen from the device locale, and closes it on a click
 * through HelpCloseListener. Chinese ("zh") picks one image for Taiwan and another for every other
 * Chinese country. Each other listed language has its own image, and any unlisted language falls
 * back to English. Pressing Back records in AppPrefs that first use is done.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nordelor.taskkiller.methods.TaskLog;

public class HelpActivity extends Activity {
	private String language,country;
	private ImageView helpImage;
	AppPrefs prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, because
		// window features must be set before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		prefs = new AppPrefs(this);

		language = getResources().getConfiguration().locale.getLanguage();
		country = getResources().getConfiguration().locale.getCountry();
		
		helpImage = new ImageView(this);
		helpImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// FIT_XY stretches the image to cover the whole view and ignores its aspect ratio.
		helpImage.setScaleType(ScaleType.FIT_XY);
		TaskLog.log("language------------"+language);
		if (language.equals("zh")) {
			if(country.equals("TW")){
				helpImage.setImageResource(R.drawable.help_ch_tw);
			}else{
				helpImage.setImageResource(R.drawable.help_ch);
			}
			
		} else if (language.equals("de")) {
			helpImage.setImageResource(R.drawable.help_de);
		} else if (language.equals("fr")) {
			helpImage.setImageResource(R.drawable.help_fr);
		} else if (language.equals("ja")) {
			helpImage.setImageResource(R.drawable.help_ja);
		} else if (language.equals("ko")) {
			helpImage.setImageResource(R.drawable.help_ko);
		} else if (language.equals("pt")) {
			helpImage.setImageResource(R.drawable.help_pt);
		}  else if (language.equals("es")) {
			helpImage.setImageResource(R.drawable.help_es);
		} else if (language.equals("it")) {
			helpImage.setImageResource(R.drawable.help_it);
		}else {
			helpImage.setImageResource(R.drawable.help_en);
		}
		setContentView(helpImage);
		helpImage.setOnClickListener(new HelpCloseListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			// Only the Back key marks first use done here; super's result is still returned, so
			// the usual Back handling runs afterwards.
			prefs.markFirstUseDone();
		}
		return super.onKeyDown(keyCode, event);
	}
}
