/*
 * Switches to the power mode given as the single Integer argument. The profile is applied in the
 * background, then brightness and Bluetooth are set on the UI thread, and three seconds later the
 * dismiss runnable refreshes the views. The returned mode number carries the choice over to
 * onPostExecute.
 */
package com.nordelor.taskkiller;

import android.os.AsyncTask;
import android.os.Handler;

import com.nordelor.taskkiller.methods.DeviceSettings;
import com.nordelor.taskkiller.methods.DialogHelper;
import com.nordelor.taskkiller.methods.ProgressDialogEx;

final class PowerModeTask extends AsyncTask
{

    protected final Object doInBackground(Object aobj[])
    {
        // Values other than 1, 2 or 3 apply no profile but are still returned, so onPostExecute
        // then sets nothing either.
        switch(((Integer) aobj[0]).intValue())
        {
        case 1:
            DeviceSettings.applyModeProfile(activity, 1);
            break;

        case 2:
            DeviceSettings.applyModeProfile(activity, 2);
            break;

        case 3:
            DeviceSettings.applyModeProfile(activity, 3);
            break;
        }
        return Integer.valueOf(((Integer) aobj[0]).intValue());
    }

    protected final void onPostExecute(Object obj)
    {
        (new Handler()).postDelayed(new PowerModeDismissRunnable(this), 3000L);
        switch(((Integer) obj).intValue())
        {
        case 1:
            // Mode 1 restores the user's saved brightness and Bluetooth state. Modes 2 and 3 both
            // set brightness to 51 and turn Bluetooth off.
            DeviceSettings.setActivityBrightness(activity, activity.settings.getBrightnessValue());
            if(activity.settings.isBluetoothOn())
                DeviceSettings.setBluetoothEnabled(true);
            else
                DeviceSettings.setBluetoothEnabled(false);
            break;

        case 2:
            DeviceSettings.setActivityBrightness(activity, 51);
            DeviceSettings.setBluetoothEnabled(false);
            break;

        case 3:
            DeviceSettings.setActivityBrightness(activity, 51);
            DeviceSettings.setBluetoothEnabled(false);
            break;
        }
        super.onPostExecute(obj);
    }

    protected final void onPreExecute()
    {
        loadingDialog = DialogHelper.createProgressDialog(activity, activity.getString(R.string.loading));
        // The user cannot cancel the dialog, so it stays until the delayed runnable dismisses it.
        // Whether it appears at all depends on showLoading.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.showIfEnabled(activity.showLoading);
        super.onPreExecute();
    }

    PowerModeTask(PowerActivity poweractivity)
    {
        activity = poweractivity;
    }

    ProgressDialogEx loadingDialog;
    final PowerActivity activity;
}
