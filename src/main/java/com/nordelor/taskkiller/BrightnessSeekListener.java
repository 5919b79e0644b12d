/*
 * Slider listener for the brightness dialog. It copies each new slider position into the
 * activity's brightness field and logs it, and its touch callbacks do nothing.
 */
package com.nordelor.taskkiller;

import android.widget.SeekBar;

import com.nordelor.taskkiller.methods.TaskLog;

final class BrightnessSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    /**
     * Only remembers the latest value. Nothing reaches the system until the confirm button reads
     * it.
     */
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        // fromUser is ignored, so programmatic setProgress calls overwrite the stored value too.
        activity.brightness = progress;
        TaskLog.log((new StringBuilder("*************onProgressChanged brightProgress:")).append(activity.brightness).toString());
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    BrightnessSeekListener(PowerCustomActivity powercustomactivity)
    {
        activity = powercustomactivity;
    }

    final PowerCustomActivity activity;
}
