/*
 * Dismiss callback for a brightness dialog. It calls dismiss on the dialog that reported the
 * dismissal and reads nothing from the activity.
 */
package com.nordelor.taskkiller;

import android.content.DialogInterface;

final class BrightnessDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    public final void onDismiss(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
    }

    BrightnessDismissListener(PowerCustomActivity powercustomactivity)
    {
        activity = powercustomactivity;
    }

    final PowerCustomActivity activity;
}
