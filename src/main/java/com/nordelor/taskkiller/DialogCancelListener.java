/*
 * Closes the dialog for whichever button it is attached to, without touching the activity or its
 * prefs.
 */
package com.nordelor.taskkiller;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    DialogCancelListener(PowerCustomActivity powercustomactivity)
    {
        activity = powercustomactivity;
    }

    final PowerCustomActivity activity;
}
