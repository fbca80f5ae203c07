/*
 * Stand-in for Google Mobile Ads (ad service; play-services-ads not served): a banner view. It is a
 * plain, empty view: with no ad server nothing loads into it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** The request cannot reach an ad server here, so the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
