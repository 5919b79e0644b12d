/*
 * When the main dialog is cancelled, it defers the rating prompt, resets the exit counter to zero
 * and finishes the main activity.
 */
package com.nordelor.taskkiller;

import android.content.DialogInterface;

final class MainCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    MainCancelListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.prefs.markUserRatingLater();
        activity.prefs.setExitCount(0);
        activity.finish();
    }

    final MainActivity activity;
}
