/*
 * Key listener for DialogWrapper's dialog that returns true for the search key, marking it
 * handled; every other key returns false and gets the dialog's default handling.
 */
package com.nordelor.taskkiller.methods;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The class Menu key listener
 */
final class MenuKeyListener implements android.content.DialogInterface.OnKeyListener {
    final DialogWrapper wrapper;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    MenuKeyListener(DialogWrapper dialogwrapper) {
        wrapper = dialogwrapper;
    }
}
