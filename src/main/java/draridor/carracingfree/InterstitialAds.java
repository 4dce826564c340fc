/*
 * Keeps three interstitial ad slots loading and shows the first one that is ready, in a fixed
 * priority order. The constructor requests an ad for each slot and attaches a listener that sets a
 * per-slot failure flag when a load fails, clears it when a load succeeds, and requests a new ad
 * once the shown one is closed. show() tries the video slot first, then the second slot, then the
 * default slot. It then asks loadFailed to request again for every slot whose last load failed.
 * The listener callbacks and show() share the failure flags and showAtLoad.
 */
package draridor.carracingfree;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAds{
    private InterstitialAd videoAd;
    private InterstitialAd interstitialAd;
    private InterstitialAd defInterstitialAd;

    private final String vId = "YOUR_VIDEO_AD_UNIT_ID";
    private final String iId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private final String defId = "YOUR_DEFAULT_AD_UNIT_ID";

    /**
     * Each slot's onAdFailedToLoad sets its flag and onAdLoaded clears it. loadFailed reads these
     * flags to decide which slots to request again.
     */
    private boolean failedVideo = false;
    private boolean failedSecond = false;
    private boolean failedDefault = false;
    /**
     * When true, the video slot's listener shows that ad as soon as it finishes loading. The
     * listener then clears the flag, so the ad is shown at most once per setting.
     */
    boolean showAtLoad = false;

    String deviceId = "YOUR_TEST_DEVICE_ID";

    public InterstitialAds(Context context){
        videoAd = new InterstitialAd(context);
        videoAd.setAdUnitId(vId);
        videoAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
        videoAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                failedVideo = false;
                if(showAtLoad)
                    videoAd.show();
                showAtLoad = false;
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Requesting a fresh ad on close lets later show() calls find this slot loaded
                // again.
                videoAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                failedVideo = true;
            }
        });

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(iId);
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                failedSecond = false;
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                failedSecond = true;
            }
        });

        defInterstitialAd = new InterstitialAd(context);
        defInterstitialAd.setAdUnitId(defId);
        defInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
        defInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                failedDefault = false;
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                defInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                failedDefault = true;
            }
        });
    }

    /**
     * At most one ad is shown per call. For example, if the video slot is not loaded but the
     * second slot is, the second slot is shown and the default slot is not checked. If no slot is
     * loaded, nothing is shown.
     */
    public void show(){
        if (videoAd.isLoaded()){
            videoAd.show();
        }else if (interstitialAd.isLoaded()){
            interstitialAd.show();
        }else if (defInterstitialAd.isLoaded()){
            defInterstitialAd.show();
        }
        // This runs whether or not an ad was shown, so each call also retries slots that failed
        // earlier.
        loadFailed();
    }

    /**
     * A flag stays true until a later load succeeds, so repeated show() calls keep requesting a
     * slot that keeps failing.
     */
    private void loadFailed(){
        if (failedVideo)
            videoAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
        if (failedSecond)
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
        if (failedDefault)
            defInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(deviceId).build());
    }
}
