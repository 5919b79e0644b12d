/*
 * Dialog button that does the same as cancelling: rating is marked for later, the exit count
 * returns to zero and the main activity finishes.
 */
package com.nordelor.taskkiller;

import android.content.DialogInterface;

final class MainExitDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    MainExitDialogListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.prefs.markUserRatingLater();
        activity.prefs.setExitCount(0);
        activity.finish();
    }

    final MainActivity activity;
}
