/*
 * Application object that owns one app-open ad manager for the whole process.
 * AppOpenAdManager.loadAd fetches an ad for the unit in SplashActivity.appopen_splash and keeps
 * it, and showAdIfAvailable later shows that ad and clears it. The completion listener is called
 * at once when no ad is loaded, otherwise from the dismiss or show-failure callback.
 */
package telratra.screen.recorder.screen_recorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class MyApplication extends Application {
    public static boolean needToShow = false;
    public AppOpenAdManager appOpenAdManager = new AppOpenAdManager();

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
        // Callers can go on from onShowAdComplete whether or not an ad exists.
        if (!appOpenAdManager.isAdAvailable()) {
            onShowAdCompleteListener.onShowAdComplete();
            return;
        }
        appOpenAdManager.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // After clearing, a later call finds no ad until loadAd succeeds again.
                appOpenAdManager.appOpenAd = null;
                onShowAdCompleteListener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAdManager.appOpenAd = null;
                onShowAdCompleteListener.onShowAdComplete();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        // show returns before the user closes the ad; the listener runs from the callback set
        // above.
        appOpenAdManager.appOpenAd.show(activity);
    }

    /**
     * An inner class, so each instance belongs to this Application; its one field holds at most
     * one loaded ad.
     */
    public class AppOpenAdManager {
        /**
         * Private, yet showAdIfAvailable reads and clears it directly, which Java allows from the
         * enclosing class.
         */
        private AppOpenAd appOpenAd;
        public boolean isFaildLoadingAd = false;

        public void loadAd(Context context) {
            AppOpenAd.load(context, SplashActivity.appopen_splash, ConsentSDK.getAdRequest(context), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    isFaildLoadingAd = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failure sets the flag but leaves an ad from an earlier load in place; the
                    // next success clears the flag.
                    isFaildLoadingAd = true;
                }
            });
        }

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public boolean isFaildLoadingAd() {
            return isFaildLoadingAd;
        }
    }
}
