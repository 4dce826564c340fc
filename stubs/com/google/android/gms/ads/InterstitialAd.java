// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: no ad server is
// asked and nothing is drawn. A load finishes on the main thread, failing with error 2 (network)
// when the device has no connection; show() opens a loaded ad and closes it at once. See README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class InterstitialAd {
    private final Context context;
    private final Handler handler;
    private AdListener listener = new AdListener() {};
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdFailedToLoad(2);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
