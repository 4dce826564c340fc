/*
 * Checks how InterstitialAds uses its three ad slots under Robolectric, reading them by
 * reflection. A slot's load finishes on the main looper, so each check of isLoaded comes after
 * idling that looper.
 */
package draridor.carracingfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: MainActivity's three ad slots. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Reads a private field by name, so renaming a slot makes this throw NoSuchFieldException.
     */
    static InterstitialAd slot(InterstitialAds ads, String name) throws Exception {
        Field field = InterstitialAds.class.getDeclaredField(name);
        field.setAccessible(true);
        return (InterstitialAd) field.get(ads);
    }

    @Test
    public void showTakesTheSlotsInOrderAndAClosedSlotLoadsAgain() throws Exception {
        InterstitialAds ads = Robolectric.buildActivity(MainActivity.class).create().get().ads;
        // Idling lets the loads queued while the activity was created finish.
        shadowOf(Looper.getMainLooper()).idle();
        String[] slots = {"videoAd", "interstitialAd", "defInterstitialAd"};
        for (int shown = 0; shown < 3; shown++) {
            ads.show();
            // After each show only the slots after the one shown stay loaded; for example, after
            // the second show only defInterstitialAd is loaded.
            for (int i = 0; i < 3; i++) assertTrue(slot(ads, slots[i]).isLoaded() == (i > shown));
        }
        // Each closed ad queued a new load, which only finishes here.
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : slots) assertTrue(slot(ads, name).isLoaded());
    }

    @Test
    public void failedSlotsLoadAgainOnTheNextShow() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) Robolectric.buildActivity(MainActivity.class).get()
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, every load fails with error 2, so no slot is loaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        InterstitialAds ads = Robolectric.buildActivity(MainActivity.class).create().get().ads;
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(slot(ads, "videoAd").isLoaded());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is back, so the next show must queue loads for the failed slots.
        ads.show();
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : new String[] {"videoAd", "interstitialAd", "defInterstitialAd"}) assertTrue(slot(ads, name).isLoaded());
    }
}
