/*
 * Web view client for the ad wall page. It hides the activity's progress bar once a page finishes
 * loading and sends store links out of the web view.
 */
package com.nordelor.taskkiller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWallWebViewClient extends WebViewClient {

	final AdWallActivity activity;

	AdWallWebViewClient(AdWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view,
			String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(
			WebView view, String url) {
		// Any URL that contains the market scheme anywhere goes to a VIEW intent. Returning true
		// stops the web view from loading it itself.
		if (url.contains("market://")) {
			activity.startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse(url)));
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
