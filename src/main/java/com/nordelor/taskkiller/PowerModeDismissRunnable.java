/*
 * Delayed end of a mode switch. It refreshes the mode views, dismisses the loading dialog if one
 * was created, and shows a success toast.
 */
package com.nordelor.taskkiller;

import android.widget.Toast;

final class PowerModeDismissRunnable
    implements Runnable
{

    public final void run()
    {
        task.activity.updateModeViews();
        if(task.loadingDialog != null)
            task.loadingDialog.dismiss();
        Toast.makeText(task.activity, R.string.save_mode_success, Toast.LENGTH_SHORT).show();
    }

    PowerModeDismissRunnable(PowerModeTask powermodetask)
    {
        task = powermodetask;
    }

    final PowerModeTask task;
}
