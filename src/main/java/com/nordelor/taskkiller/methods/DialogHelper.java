package com.nordelor.taskkiller.methods;

import android.content.Context;
import android.text.TextUtils;

/**
 * The class Dialog helper
 */
public final class DialogHelper {

    /**
     * Create progress dialog
     * 
     * @param context the specified context
     * @param message the specified information
     * @return the dialog
     */
    public static ProgressDialogEx createProgressDialog(Context context, String message) {
        ProgressDialogEx dialog = new ProgressDialogEx(context);
        // Touching outside does not dismiss the dialog. A null or empty message is left unset.
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        return dialog;
    }
}
