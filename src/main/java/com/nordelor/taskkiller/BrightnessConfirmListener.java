/*
 * Confirm button of the brightness dialog. It writes the chosen level into system settings, saves
 * the auto flag and the level to prefs, updates the label, then closes the dialog.
 */
package com.nordelor.taskkiller;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;

final class BrightnessConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ContentResolver contentresolver = activity.getContentResolver();
        Uri uri = android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);
        android.provider.Settings.System.putInt(contentresolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, activity.brightness);
        // Notifying the brightness URI lets observers of that setting see the new value. The level
        // is written even in auto mode.
        contentresolver.notifyChange(uri, null);
        if(activity.autoBrightness)
        {
            activity.prefs.setAutoBrightOn(true);
            activity.brightnessText.setText(R.string.auto_brightness);
        } else
        {
            activity.prefs.setAutoBrightOn(false);
            activity.prefs.setBrightnessValue(activity.brightness);
            // Turns the 0–255 level into a whole percent by integer division, so 128 gives
            // 12800/255 = 50 and shows "50%".
            activity.brightnessText.setText((new StringBuilder(String.valueOf(activity.brightness * 100 / 255))).append("%").toString());
        }
        dialoginterface.dismiss();
    }

    BrightnessConfirmListener(PowerCustomActivity powercustomactivity)
    {
        activity = powercustomactivity;
    }

    final PowerCustomActivity activity;
}
