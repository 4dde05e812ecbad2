// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: told what an ad does.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
