/*
 * Rate button: it opens the store details page for this app's package and marks the user as having
 * rated.
 */
package com.nordelor.taskkiller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateAppDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent;
        try
        {
            intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("market://details?id=")).append(activity.getPackageName()).toString()));
            activity.startActivity(intent);
            // The user is marked only after startActivity returns. If launching fails, the
            // exception is dropped and the flag stays unset.
            activity.prefs.markUserRated();
        }
        catch(Exception exception) { }
        return;
    }

    RateAppDialogListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    final MainActivity activity;
}
