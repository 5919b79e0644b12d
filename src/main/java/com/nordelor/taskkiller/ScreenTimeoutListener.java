package com.nordelor.taskkiller;

import android.content.DialogInterface;

final class ScreenTimeoutListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * Index i must follow the order of timeoutOptions, since the label and the timeout both come
     * from it.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.timeoutText.setText((new StringBuilder(String.valueOf(activity.timeoutOptions[i]))).toString());
        // Timeout in milliseconds for the chosen entry; -1 means never
        int timeout = 0;
        switch(i)
        {
        // Indexes 0–5 are 15 s, 30 s, 1 min, 2 min, 10 min and 30 min. An index past 6 would store
        // 0.
        case 0:
            timeout = 15000;
            break;

        case 1:
            timeout = 30000;
            break;

        case 2:
            timeout = 60000;
            break;

        case 3:
            timeout = 120000;
            break;

        case 4:
            timeout = 600000;
            break;

        case 5:
            timeout = 1800000;
            break;

        case 6:
            timeout = -1;
            break;
        }
        activity.prefs.setScreenTimeout(timeout);
        dialoginterface.dismiss();
    }

    ScreenTimeoutListener(PowerCustomActivity powercustomactivity)
    {
        activity = powercustomactivity;
    }

    final PowerCustomActivity activity;
}
