package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener: the events of an interstitial. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
