package com.nordelor.taskkiller;

import android.widget.CompoundButton;
import android.widget.SeekBar;

final class AutoBrightnessCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    /**
     * The auto flag is saved at once, unlike the slider value. The slider is hidden (8, GONE) in
     * auto mode and shown (0, VISIBLE) otherwise.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.autoBrightness = flag;
        activity.prefs.setAutoBrightOn(activity.autoBrightness);
        if(activity.autoBrightness)
            seekBar.setVisibility(8);
        else
            seekBar.setVisibility(0);
    }

    AutoBrightnessCheckListener(PowerCustomActivity powercustomactivity, SeekBar seekbar)
    {
        activity = powercustomactivity;
        seekBar = seekbar;
    }

    final PowerCustomActivity activity;
    private final SeekBar seekBar;
}
