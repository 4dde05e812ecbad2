// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: a full-screen ad that
// loads at once and, when shown, logs that it showed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Calls onAdLoaded at once, unlike the SDK, which loads the ad asynchronously over the
        // network.
        adListener.onAdLoaded();
    }

    public void show() {
        adListener.onAdOpened();
        Log.i("InterstitialAd", "showed " + adUnitId);
    }
}
