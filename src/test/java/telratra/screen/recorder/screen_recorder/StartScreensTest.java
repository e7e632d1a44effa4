/*
 * Robolectric tests for the screens shown before the main one: the splash screen, the start screen
 * and the exit prompt. The splash screen sizes its logo and title from the screen width and clears
 * the SensorDetails preferences. With no network, its ad load fails and it opens the start screen
 * three seconds after its progress bar fills. The start screen opens the main screen, ignoring a
 * second tap within two seconds. Back goes through the exit prompt, which either returns to the
 * start screen or just finishes.
 */
package telratra.screen.recorder.screen_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** the splash screen on a phone without network, once its progress bar filled */
    private SplashActivity filledSplashOffline() throws InterruptedException {
        // A null active network makes the device look offline to the splash screen and its ad
        // loading.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Alternates real 20 ms pauses with running the main looper's due tasks until the bar
        // reports 100.
        while (splash.progressBar.getProgress() < 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    @Test
    public void splashScalesFillsLoadsAdAndOpensStartScreen() throws Exception {
        app.getSharedPreferences("SensorDetails", Context.MODE_PRIVATE).edit().putString("sensor", "old").commit();
        SplashActivity splash = filledSplashOffline();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // Sizes scale from a 1080-pixel-wide layout. At 1080 px the logo is 481 px wide and the
        // title 396 px high; at 720 px integer division gives 481 * 720 / 1080 = 320 and 396 * 720
        // / 1080 = 264.
        assertEquals(481 * width / 1080, splash.logo.getLayoutParams().width);
        assertEquals(396 * width / 1080, splash.title.getLayoutParams().height);
        assertTrue(app.getSharedPreferences("SensorDetails", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.appOpenAdManager.isFaildLoadingAd());
        assertFalse(app.appOpenAdManager.isAdAvailable());

        // Nothing starts at 2900 ms after the bar fills; at 3000 ms the splash opens the start
        // screen and finishes.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashTakesTheStoredAdIdsAndGoesOnOnceTheAppOpenAdTimerSeesNoNetwork() throws Exception {
        // The splash screen reads its app-open unit id from bdcPref under "appopen_splash" into a
        // static field, checked below by exact string.
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit().putString("appopen_splash", "ca-app-pub-1/2").commit();
        SplashActivity splash = filledSplashOffline();
        assertEquals("ca-app-pub-1/2", SplashActivity.appopen_splash);
        idle(2000);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startButtonOpensMainScreenOnceInTwoSeconds() {
        // Robolectric's default network is connected, so this test runs online.
        assertTrue(app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo().isConnected());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.logo.getVisibility());
        idle(2000);

        start.start_btn.performClick();
        assertEquals(TELRATRA_SCREEN_RECORDER_MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // A tap 1900 ms after the first is ignored, since it falls inside the two-second guard.
        idle(1900);
        start.start_btn.performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backAsksToLeaveTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        Intent exit = shadowOf(start).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Both prompts are built from the same exit intent; "no" reopens the start screen, while
        // "yes" only finishes.
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        no.findViewById(R.id.no).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.isFinishing());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        yes.findViewById(R.id.yes).performClick();
        assertNull(shadowOf(yes).getNextStartedActivity());
        assertTrue(yes.isFinishing());
    }
}
