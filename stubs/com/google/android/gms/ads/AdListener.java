// Stand-in for Google Mobile Ads' AdListener, which no registry here serves; only what
// InterstitialAds overrides. See README.md.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdOpened() {}

    public void onAdLeftApplication() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}
}
