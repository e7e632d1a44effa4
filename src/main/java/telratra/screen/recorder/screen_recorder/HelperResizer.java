/*
 * Keeps values that the app's screens share in static fields: the screen size in pixels, used to
 * scale views, and one interstitial ad loaded ahead of time. getheightandwidth has to run before
 * setSize, which reads the size it stores.
 */
package telratra.screen.recorder.screen_recorder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class HelperResizer {
    public static InterstitialAd interstitialAd;
    /**
     * Both stay 0 until getheightandwidth runs, and setSize would then give every view a size of
     * 0.
     */
    static int width, height;

    public static void getheightandwidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    // sizes are given on the 1080x1920 design; sameRatio keeps the design's aspect ratio
    public static void setSize(View view, int w, int h, boolean sameRatio) {
        view.getLayoutParams().width = w * width / 1080;
        // Multiplying before dividing leaves integer rounding to the last step: on a 720x1600
        // screen, h 300 gives 300*720/1080 = 200 with sameRatio, else 300*1600/1920 = 250.
        view.getLayoutParams().height = sameRatio ? h * width / 1080 : h * height / 1920;
    }

    public static void loadInterstitial(Context context) {
        // For the id "11" no request is made, and interstitialAd keeps whatever it held.
        if (SplashActivity.fullscreen_preload.equalsIgnoreCase("11")) {
            return;
        }
        InterstitialAd.load(context, SplashActivity.fullscreen_preload, ConsentSDK.getAdRequest(context), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load also drops any ad kept from an earlier load.
                interstitialAd = null;
            }
        });
    }
}
