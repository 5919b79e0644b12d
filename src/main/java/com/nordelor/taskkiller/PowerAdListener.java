/*
 * Ad callbacks for the power screen. The ad view is shown once an ad arrives and hidden when
 * loading fails, and the other callbacks are left empty.
 */
package com.nordelor.taskkiller;

import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

final class PowerAdListener
    implements AdListener
{

    PowerAdListener(PowerActivity poweractivity)
    {
        activity = poweractivity;
    }

    public final void onDismissScreen(Ad ad)
    {
    }

    public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
    {
        // Gone, so the failed ad takes no space.
        activity.adView.setVisibility(View.GONE);
    }

    public final void onLeaveApplication(Ad ad)
    {
    }

    public final void onPresentScreen(Ad ad)
    {
    }

    public final void onReceiveAd(Ad ad)
    {
        // The activity's refresh step runs before the view is made visible again.
        PowerActivity.refreshAd(activity);
        activity.adView.setVisibility(View.VISIBLE);
    }

    final PowerActivity activity;
}
