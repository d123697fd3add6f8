// Stand-in for Google Mobile Ads' legacy InterstitialAd (Play services, not served): its loads never fill, so
// each load ends in onAdFailedToLoad (3, no fill), onAdLoaded is never called and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // Fails synchronously; real loads answer asynchronously.
            listener.onAdFailedToLoad(3);
        }
    }

    public void show() {
    }
}
