/*
 * Runs the launch screen: a background thread fills the progress bar in fifty steps, then the ad
 * settings are read from the "bdcPref" preferences, refreshed from a remote text file when online,
 * and saved back. After that, next() handles the consent dialog. goToMain() starts loading an
 * app-open ad and then waits either on a countdown or on a fixed delay. nextActivity() then opens
 * StartActivity. The static string fields are the shared settings that StartActivity reads, so
 * they are filled before that screen opens.
 */
package telratra.screen.recorder.screen_recorder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Ad settings read by other screens through static access. getOnlineIds overwrites each one
     * with its cached value or "11", so these initial values only last until the progress bar
     * fills. Elsewhere the value "11" selects the path without that ad, as in goToMain and
     * StartActivity.
     */
    public static String ads_loading_flg="1",
            banner_audio_list="11",
            fullscreen_preload="11",
            fullscreen_start="11",
            nativeid_start="11",
            appopen="11",
            appopen_splash="11",
            pubid="11",
            ads_loading_flg_all = "1";
    /**
     * Length in seconds of the splash countdown used when appopen_splash is not "11". createTimer
     * multiplies it by 1000, so 30 gives a 30000 ms timer.
     */
    public static long appopenSplashtime = 30;

    SharedPreferences sharedPreferences;
    /**
     * Editor for "bdcPref", opened in getOnlineIds and committed from the network callback after
     * the response is parsed.
     */
    SharedPreferences.Editor myEdit;

    ImageView logo,title;
    ProgressBar progressBar;
    private ConsentSDK consentSDK;
    /**
     * Whole seconds left on the countdown. It is recomputed on each tick and set to 0 before the
     * timer starts and again when it finishes.
     */
    private long secondsRemaining;

    /**
     * Written only by the progress thread; each step adds 2, so it runs 2, 4, ... 100.
     */
    int progress = 0;
    //handler is required to update the UI elements even inside a thread
    Handler h = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logo=findViewById(R.id.logo);
        title=findViewById(R.id.title);

        // The screen size is measured first, and setSize then scales the logo and title from their
        // design sizes.
        HelperResizer.getheightandwidth(SplashActivity.this);
        HelperResizer.setSize(logo, 481, 503, true);

        HelperResizer.setSize(title, 718, 396, true);

        progressBar=findViewById(R.id.progressBar);
        // Everything after this call is driven by the progress thread and the callbacks it leads
        // to, not by onCreate.
        loadProgress();

    }

    private void loadProgress()
    {
        //Start a new Thread to track progress of the ProgressBar
        new Thread(new Runnable() {
            public void run() {
                for  (int i = 0;  i <  50;  i++)   {

                    // Update the progress status
                    progress +=2;
                    // Copied into a final local so the posted Runnable shows the value of this
                    // step, not whatever progress has reached by the time it runs.
                    final int current = progress;

                    h.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(current);
                            // Only the post whose value equals the bar's maximum starts the fetch,
                            // so getOnlineIds runs once and on the UI thread. With a maximum of
                            // 100 that is the 50th step, about five seconds in at 100 ms per step.
                            if(current==progressBar.getMax())
                            {
                                // The "SensorDetails" preferences are wiped on every launch before
                                // the ad settings are loaded.
                                sharedPreferences=SplashActivity.this.getSharedPreferences("SensorDetails",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                                myEdit.clear().apply();

                                getOnlineIds();
                            }
                        }
                    });
                    //Try to sleep the Thread for 100 ms to show the progress slowly.
                    try  {   Thread.sleep(100);   }
                    catch (InterruptedException e)   {   }
                }
            }
        }).start();
    }


    private void getOnlineIds()
    {
        // Cached values from the last fetch are loaded first, so an offline launch or a failed
        // request still uses them. A key that was never saved yields "11".
        sharedPreferences = getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        ads_loading_flg  = sharedPreferences.getString("ads_loading_flg" , "11");
        ads_loading_flg_all  = sharedPreferences.getString("ads_loading_flg_all" , "11");
        banner_audio_list  = sharedPreferences.getString("banner_audio_list"  , "11");
        fullscreen_preload  = sharedPreferences.getString("fullscreen_preload"  ,"11");
        fullscreen_start  = sharedPreferences.getString("fullscreen_start","11");
        nativeid_start = sharedPreferences.getString("nativeid_start"  ,"11");
        appopen  = sharedPreferences.getString("appopen"  , "11");
        appopen_splash  = sharedPreferences.getString("appopen_splash"  , "11");
        pubid  = sharedPreferences.getString("pubid" , "11");

        if(isNetworkAvailable())
        {
            try {
                OkHttpClient client = new OkHttpClient();
                // The file name is the server prefix from resources, followed by the package name
                // and "V4.txt".
                String url = getResources().getString(R.string.srv_link)+getPackageName()+"V4.txt";
                Request request = new Request.Builder().url(url).build();
                // enqueue runs the request off the UI thread, and both callbacks run on an OkHttp
                // worker thread. That is why each of them hands next() to runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override public void onFailure(Call call, IOException e) {
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                next();
                            }
                        });

                    }

                    @Override public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status is handled like a network failure: the response is
                        // closed and control passes to onFailure, which carries on with the cached
                        // values.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response));
                            return;
                        }
                        Headers responseHeaders = response.headers();
                        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }
                        String mineText = response.body().string();
                        mineText = mineText.trim();
                        mineText = mineText.trim();
                        // The body holds entries separated by '#', each written as key$value. For
                        // example "pubid$abc # appopen$xyz" sets pubid to "abc" and appopen to
                        // "xyz" after trimming.
                        String[] valuearray = mineText.split("#");
                        for(int i=0; i<valuearray.length; i++)
                        {
                            String data = valuearray[i].split("\\$")[0].trim();
                            // Keys not listed here are ignored. A setting missing from the file
                            // keeps the cached value loaded above.
                            switch (data)
                            {
                                case "ads_loading_flg":
                                    ads_loading_flg = valuearray[i].split("\\$")[1].trim();
                                    break;
                                case "ads_loading_flg_all":
                                    ads_loading_flg_all = valuearray[i].split("\\$")[1].trim();
                                    break;
                                case "banner_audio_list":
                                    banner_audio_list = valuearray[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_preload":
                                    fullscreen_preload = valuearray[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_start":
                                    fullscreen_start = valuearray[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_start":
                                    nativeid_start = valuearray[i].split("\\$")[1].trim();
                                    break;
                                case "appopen":
                                    appopen = valuearray[i].split("\\$")[1].trim();
                                    break;
                                case "appopen_splash":
                                    appopen_splash = valuearray[i].split("\\$")[1].trim();
                                    break;
                                case "pubid":
                                    pubid = valuearray[i].split("\\$")[1].trim();
                                    break;
                            }
                        }
                        // All nine settings, fetched or cached, are written back so the next
                        // launch starts from them.
                        myEdit.putString("ads_loading_flg", ads_loading_flg);
                        myEdit.putString("ads_loading_flg_all", ads_loading_flg_all);
                        myEdit.putString("banner_audio_list", banner_audio_list);
                        myEdit.putString("fullscreen_preload", fullscreen_preload);
                        myEdit.putString("fullscreen_start", fullscreen_start);
                        myEdit.putString("nativeid_start", nativeid_start);
                        myEdit.putString("appopen", appopen);
                        myEdit.putString("appopen_splash", appopen_splash);
                        myEdit.putString("pubid", pubid);
                        // commit writes synchronously on this worker thread, so the values are
                        // saved before next() is posted.
                        myEdit.commit();
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                next();
                            }
                        });
                    }
                });
            }
            catch (Exception e)
            {
                // If building or queuing the request throws, the splash carries on with the cached
                // values.
                next();
            }

        }
        else
        {
            next();
        }

    }

    /**
     * Decides whether the consent dialog is needed. It is skipped if consent was recorded earlier,
     * if the device is offline, or if the user is outside the EEA. Otherwise goToMain waits for
     * the dialog's result.
     */
    void next()
    {
        // The SDK is built with pubid, so the fetched or cached publisher id has to be set before
        // this call.
        initConsentSDK(getApplicationContext());
        if(isConsentDone() || !isNetworkAvailable() || !ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {

            goToMain();
        }
        else
        {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isConsentOrNonPersonalized) {
                    // Consent is marked done whatever the user chose, so the dialog is not offered
                    // on later launches.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        }
    }

    /**
     * Starts an app-open ad load if no ad is ready, then picks how to leave. With appopen_splash
     * "11" it uses a fixed 3000 ms delay; otherwise it runs the countdown in createTimer, which
     * waits for the ad.
     */
    public void goToMain()
    {
            secondsRemaining =0;
        if( !((MyApplication) getApplication()).appOpenAdManager.isAdAvailable())
        {
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(this);
        }
        if(!appopen_splash.equalsIgnoreCase("11")) {
            createTimer(appopenSplashtime);
        }
        else
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextActivity();
                }
            },3000);
        }

    }

    /**
     * Preloads an interstitial for StartActivity, opens that screen, and finishes the splash so
     * Back does not return here.
     */
    private void nextActivity()
    {
        HelperResizer.loadInterstitial(getApplicationContext());
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
        finish();
    }

    /**
     * Returns false when there is no active network or when the active network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void initConsentSDK(Context context)
    {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag this is required
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url this is required
                .addPublisherId(pubid) // Add your admob publisher id this is required
                .build();
    }
    /**
     * Stores the flag that isConsentDone reads in "consentpreff"; apply writes it asynchronously.
     */
    void setPref()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("isDone", true);
        edit.apply();
    }
    /**
     * False until setPref has run once; the flag stays set across launches.
     */
    boolean isConsentDone()
    {
        return getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false);
    }

    /**
     * Counts down seconds*1000 ms with a tick each second. It leaves early as soon as a tick finds
     * the device offline, the app-open ad failed to load, or the ad ready. If none of those
     * happens, it tries to show the ad when the time runs out. Each early exit calls cancel, so no
     * later tick or onFinish opens StartActivity a second time.
     */
    private void createTimer(long seconds) {
        final CountDownTimer countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds up. With 30 seconds the first tick sees about 29990 ms, giving 29
                        // + 1 = 30, which is not below 30, so the checks start from the second
                        // tick.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                        if(secondsRemaining<seconds && !isNetworkAvailable())
                        {
                            MyApplication.needToShow=false;
                            nextActivity();
                            cancel();
                        }
                        else
                        if(secondsRemaining<seconds && ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd())
                        {
                            // The failure flag is cleared before leaving so it does not carry over
                            // into a later wait.
                            MyApplication.needToShow=false;
                            ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd = false;
                            nextActivity();
                            cancel();
                        }
                        else
                        if(secondsRemaining<seconds && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable())
                        {
                            // Reached only when an ad has become available during the countdown.
                            Application application = getApplication();

                            // If the application is not an instance of MyApplication,
                            // start the next activity without showing the app open ad.
                            if (!(application instanceof MyApplication)) {
                                MyApplication.needToShow=false;
                                nextActivity();
                                cancel();
                            }
                            else {
                                // Show the app open ad.
                                ((MyApplication) application)
                                        .showAdIfAvailable(
                                                SplashActivity.this,
                                                new MyApplication.OnShowAdCompleteListener() {
                                                    @Override
                                                    public void onShowAdComplete() {
                                                        MyApplication.needToShow=false;
                                                        nextActivity();
                                                    }
                                                });
                                // The timer is cancelled right after the show call, so
                                // StartActivity opens from onShowAdComplete and not from onFinish.
                                cancel();
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reached only if no tick left early. The show call is given the
                        // completion listener that opens StartActivity.
                        secondsRemaining = 0;

                        Application application = getApplication();

                        // If the application is not an instance of MyApplication,
                        // start the next activity without showing the app open ad.
                        if (!(application instanceof MyApplication)) {
                            MyApplication.needToShow=false;
                            nextActivity();
                        }
                        else {
                            // Show the app open ad.
                            ((MyApplication) application)
                                    .showAdIfAvailable(
                                            SplashActivity.this,
                                            new MyApplication.OnShowAdCompleteListener() {
                                                @Override
                                                public void onShowAdComplete() {
                                                    MyApplication.needToShow=false;
                                                    nextActivity();
                                                }
                                            });
                        }


                    }
                };
        countDownTimer.start();
    }

}
