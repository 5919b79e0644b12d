package com.nordelor.taskkiller;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

final class AutoBrightnessCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    /**
     * The auto flag is saved at once, unlike the slider value. The slider is hidden in auto mode
     * and shown otherwise.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.autoBrightness = flag;
        activity.prefs.setAutoBrightOn(activity.autoBrightness);
        if(activity.autoBrightness)
            seekBar.setVisibility(View.GONE);
        else
            seekBar.setVisibility(View.VISIBLE);
    }

    AutoBrightnessCheckListener(PowerCustomActivity powercustomactivity, SeekBar seekbar)
    {
        activity = powercustomactivity;
        seekBar = seekbar;
    }

    final PowerCustomActivity activity;
    private final SeekBar seekBar;
}
