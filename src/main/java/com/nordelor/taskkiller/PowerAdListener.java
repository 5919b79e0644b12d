package com.nordelor.taskkiller;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * The ad view is shown only once an ad arrives and removed when loading fails.
 */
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
        // 8 is View.GONE, so the failed ad takes no space.
        activity.adView.setVisibility(8);
    }

    public final void onLeaveApplication(Ad ad)
    {
    }

    public final void onPresentScreen(Ad ad)
    {
    }

    public final void onReceiveAd(Ad ad)
    {
        PowerActivity.refreshAd(activity);
        // 0 is View.VISIBLE.
        activity.adView.setVisibility(0);
    }

    final PowerActivity activity;
}
