/*
 * Wraps an AlertDialog, attaching a MenuKeyListener in the constructor so the search key is
 * swallowed while the dialog shows. showDialog displays it only when the caller's flag is true.
 */
package com.nordelor.taskkiller.methods;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The class Dialog wrapper
 */
public final class DialogWrapper {
    private AlertDialog dialog;

    public DialogWrapper(AlertDialog alertdialog) {
        dialog = alertdialog;
        // Passing a null dialog would fail here, before the null checks in the other methods are
        // ever reached.
        dialog.setOnKeyListener(new MenuKeyListener(this));
    }

    public final void setDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public final void showDialog(boolean isOpenMenu) {
        if (isOpenMenu && (dialog != null)) {
            dialog.show();
        }
    }
}
