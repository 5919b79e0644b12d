/*
 * Close button of the help screen: it records in prefs that first use is done, then finishes the
 * activity.
 */
package com.nordelor.taskkiller;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener {
	
	final HelpActivity helpActivity;

	HelpCloseListener(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	public final void onClick(View view) {
		helpActivity.prefs.markFirstUseDone();
		helpActivity.finish();
	}
}
