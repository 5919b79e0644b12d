/*
 * Reapplies the main background before each draw pass, and returns true so drawing goes ahead.
 */
package com.nordelor.taskkiller;

import android.view.ViewTreeObserver;

final class MainPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    MainPreDrawListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final boolean onPreDraw()
    {
        MainActivity.applyBackground(activity);
        return true;
    }

    final MainActivity activity;
}
