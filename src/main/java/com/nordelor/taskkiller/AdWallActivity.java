/*
 * Shows a full-screen page of other apps in a WebView with JavaScript enabled, under a custom
 * title bar whose back image closes the activity. The hardware back key first steps back through
 * the page history. Only when the WebView has no history left does it fall through to the default
 * handling, which leaves the activity.
 */
package com.nordelor.taskkiller;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AdWallActivity extends Activity implements View.OnClickListener {
	
	ProgressBar progressBar;
	
	private WebView webView;

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView or Android throws; the
		// layout supplies its own title bar instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_wall_layout);

		progressBar = (ProgressBar)findViewById(R.id.ad_wall_progress);
		
		webView = (WebView)findViewById(R.id.ad_wall_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://moreapps.example");
		webView.setWebViewClient(new AdWallWebViewClient(this));

		ImageView backButton = (ImageView)findViewById(R.id.title_back);
		backButton.setOnClickListener(this);

		TextView titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(getString(R.string.more_apps));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Navigate back inside the web page before leaving the activity
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
