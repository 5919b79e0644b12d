/*
 * A ProgressDialog that swallows the search key and adds showIfEnabled, which shows the dialog
 * only when the flag is true.
 */
package com.nordelor.taskkiller.methods;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The class Progress dialog ex
 */
public final class ProgressDialogEx extends ProgressDialog {

    public ProgressDialogEx(Context context) {
        super(context);
    }

    public final void showIfEnabled(boolean isOpenMenu) {
        if (isOpenMenu)
            super.show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the search key as handled; every other key, back included, gets
        // ProgressDialog's normal handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
