/*
 * Shows the start screen. When the device is online, a native ad is requested with
 * SplashActivity.nativeid_start and shown in a frame that stays hidden until the ad arrives. The
 * start button accepts one press per two seconds and opens TELRATRA_SCREEN_RECORDER_MainActivity
 * after a full-screen ad. It uses the interstitial preloaded in HelperResizer when there is one,
 * and otherwise loads one on the spot with SplashActivity.fullscreen_start. Each path reloads an
 * interstitial through HelperResizer before opening the main screen, and Back opens ExitActivity
 * and closes this screen.
 */
package telratra.screen.recorder.screen_recorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity {
	/**
	 * Time of the last accepted press, on the elapsedRealtime clock; the starting value of 0 lets
	 * the first press through.
	 */
	private long mLastClickTime = 0;
	ImageView start_btn,logo,title;
    public NativeAdView nativeAdView;
    private FrameLayout flNativeAds;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

        flNativeAds = findViewById(R.id.flNativeAds);
        // The frame stays hidden until a native ad is populated, so when offline or after a failed
        // load it never appears.
        flNativeAds.setVisibility(View.GONE);

        // Without a network no native ad request is made at all.
        if(isNetworkAvailable())
            initNativeAdvanceAds();

		start_btn=findViewById(R.id.start_btn);
        logo=findViewById(R.id.logo);
        title=findViewById(R.id.title);

		HelperResizer.getheightandwidth(StartActivity.this);
		HelperResizer.setSize(logo, 836, 849, true);
        HelperResizer.setSize(title, 718, 396, true);
        HelperResizer.setSize(start_btn, 650, 250, true);

		start_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Presses within 2000 ms of the last accepted one are dropped. For example, after
				// a press at 10000 ms, one at 11500 ms is ignored and one at 12100 ms goes
				// through.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				try {
					// First choice is the preloaded interstitial, unless fullscreen_start is "11".
					// The main screen then opens from the ad callbacks, not right after show.
					if (HelperResizer.interstitialAd != null && !SplashActivity.fullscreen_start.equalsIgnoreCase("11")){
						MyApplication.needToShow=true;
						HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								MyApplication.needToShow=false;
								HelperResizer.loadInterstitial(getApplicationContext());
								startActivity(new Intent(StartActivity.this,TELRATRA_SCREEN_RECORDER_MainActivity.class));
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								MyApplication.needToShow=false;
								HelperResizer.loadInterstitial(getApplicationContext());
								startActivity(new Intent(StartActivity.this,TELRATRA_SCREEN_RECORDER_MainActivity.class));
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// The shared reference is cleared as soon as the ad appears so the
								// same ad is not shown again. The dismiss and failure callbacks
								// load a replacement.
								HelperResizer.interstitialAd = null;
							}
						});
						HelperResizer.interstitialAd.show(StartActivity.this);
					}
					else
					if (!SplashActivity.fullscreen_start.equalsIgnoreCase("11")&& SplashActivity.ads_loading_flg_all.equalsIgnoreCase("1"))
					{
						// Second choice, taken only when ads_loading_flg_all is "1": a
						// non-cancelable dialog blocks input while an ad loads on demand. It is
						// dismissed after show or when the load fails.
						final ProgressDialog progressDialog = new ProgressDialog(StartActivity.this);
						progressDialog.setCancelable(false);
						progressDialog.setMessage("Showing Ads...");
						progressDialog.show();
						InterstitialAd.load(StartActivity.this, SplashActivity.fullscreen_start, ConsentSDK.getAdRequest(StartActivity.this), new InterstitialAdLoadCallback() {
							@Override
							public void onAdLoaded(@NonNull InterstitialAd ad) {
								ad.setFullScreenContentCallback(new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										MyApplication.needToShow=false;
										HelperResizer.loadInterstitial(getApplicationContext());
										startActivity(new Intent(StartActivity.this,TELRATRA_SCREEN_RECORDER_MainActivity.class));
									}

									@Override
									public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
										MyApplication.needToShow=false;
										HelperResizer.loadInterstitial(getApplicationContext());
										startActivity(new Intent(StartActivity.this,TELRATRA_SCREEN_RECORDER_MainActivity.class));
									}

									@Override
									public void onAdShowedFullScreenContent() {
									}
								});
								// Set just before show, as in the preloaded path, and cleared
								// again in the dismiss and failure callbacks.
								MyApplication.needToShow=true;
                                ad.show(StartActivity.this);
								if (progressDialog.isShowing()){
									progressDialog.dismiss();
								}
							}

							@Override
							public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
								if (progressDialog.isShowing()){
									progressDialog.dismiss();
								}
								HelperResizer.loadInterstitial(getApplicationContext());
								startActivity(new Intent(StartActivity.this,TELRATRA_SCREEN_RECORDER_MainActivity.class));
							}
						});

					}
					else {
						// No ad is configured for this press, so the screen goes straight to the
						// main activity.
						HelperResizer.loadInterstitial(getApplicationContext());
						startActivity(new Intent(StartActivity.this,TELRATRA_SCREEN_RECORDER_MainActivity.class));
					}
				}
				catch (Exception ex){
					// Any exception while preparing or showing an ad also falls through to the
					// main screen.
					HelperResizer.loadInterstitial(getApplicationContext());
					startActivity(new Intent(StartActivity.this,TELRATRA_SCREEN_RECORDER_MainActivity.class));
				}
			}
		});
	}

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Binds each asset view to the NativeAdView so that populateNativeAdView can fetch and cast
     * them. This has to run before the ad arrives.
     */
    private void initNativeAdvanceAds()
    {
        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        loadNativeAds();

    }

    private void loadNativeAds()
    {
        // The logo is hidden while the ad loads and is shown again only on failure, so a loaded ad
        // takes its place.
        findViewById(R.id.logo).setVisibility(View.INVISIBLE);
        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeid_start);
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                findViewById(R.id.logo).setVisibility(View.VISIBLE);
            }
        }).withNativeAdOptions(adOptions).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // With the single loadAd call below, the ad view is populated only once isLoading
                // reports false.
                if (adLoader.isLoading()) {
                    // The AdLoader is still loading ads.
                    // Expect more adLoaded or onAdFailedToLoad callbacks.
                } else {
                    // The AdLoader has finished loading ads.
                    flNativeAds.setVisibility(View.VISIBLE);
                    populateNativeAdView(nativeAd, nativeAdView);
                }
            }
        }).build();
        adLoader.loadAd(ConsentSDK.getAdRequest(StartActivity.this));
    }

    /**
     * Headline, body and call to action are set unconditionally. Icon, rating and advertiser are
     * hidden with INVISIBLE when absent, which keeps their layout space. setNativeAd comes last,
     * so the view is registered only after its assets are filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        ( (TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ( (TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ( (Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ( (ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        // Back goes to ExitActivity and this screen finishes, so leaving ExitActivity does not
        // return here.
        startActivity(new Intent(StartActivity.this, ExitActivity.class));
        finish();
    }
}
