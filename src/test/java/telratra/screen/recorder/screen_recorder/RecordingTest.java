/*
 * Robolectric tests that drive the main activity's record button and drawer item through the
 * screen-capture consent, the optional countdown, the notification with id 11, the background and
 * preview-window services, and a recorder thread that writes files into the app folder. Each test
 * instance opens its own main screen and finds the folder, but the recorder and projection sit in
 * static fields of the main activity, read by reflection. So every test ends by pausing and
 * resuming the activity, which stops the recorder, and running the looper on, which leaves the
 * next test a fresh start.
 */
package telratra.screen.recorder.screen_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.os.Process;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import telratra.screen.recorder.screen_recorder.Recording_serivice.TELRATRA_SCREEN_RECORDER_ScreenRecorder;
import telratra.screen.recorder.screen_recorder.Service.MyBackgroundService;
import telratra.screen.recorder.screen_recorder.camera_PREVIEW.TELRATRA_SCREEN_RECORDER_DraggableWindowService;
import telratra.screen.recorder.screen_recorder.util.TELRATRA_SCREEN_RECORDER_Util;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the recorder writes into; tests count its entries to tell whether a recording was
     * made.
     */
    private final File recordings = TELRATRA_SCREEN_RECORDER_Util.create_appfolder(app);
    private final ActivityController<TELRATRA_SCREEN_RECORDER_MainActivity> controller = MainScreenTest.openMainScreen();
    private final TELRATRA_SCREEN_RECORDER_MainActivity main = controller.get();

    /**
     * Advances the paused main looper's clock by millis and runs every task that falls due, so
     * delayed posts such as the countdown fire only when a test calls this.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * commit() writes synchronously, so the activity reads the value on its next lookup; for
     * example setting("quality_type", "quality", "HD") selects the 6000000 bit rate.
     */
    static void setting(String file, String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** the system's screen-capture consent the activity asked for last, or null */
    static Intent askedCapture(Activity activity) {
        // Only the component is compared, because the consent intent the activity starts is a
        // separate instance from this one.
        ComponentName consent = activity.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent();
        // Consumes started-for-result intents in start order and stops at the first one aimed at
        // the consent screen, so intents queued after it remain for later calls.
        while (shadowOf(activity).peekNextStartedActivityForResult() != null) {
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            if (consent.equals(intent.getComponent())) {
                return intent;
            }
        }
        return null;
    }

    /** how many recordings main holds, once the recorder thread had a second to make its file */
    static int recorded(File recordings) throws InterruptedException {
        // Sleeps in real time, not looper time, because the recorder writes from its own thread:
        // at most 100 polls of 10 ms, ending early once a file appears.
        for (int i = 0; i < 100 && recordings.list().length == 0; i++) {
            Thread.sleep(10);
        }
        return recordings.list().length;
    }

    static List<String> stoppedServices() {
        List<String> stopped = new ArrayList<>();
        // getNextStoppedService consumes each entry, so the loop drains every stop recorded so far
        // and a second call sees only newer ones.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            stopped.add(service.getComponent().getClassName());
        }
        return stopped;
    }

    /**
     * Sets the write-settings app-op for this app's uid; MODE_ERRORED makes the record button
     * refuse with a toast, and MODE_ALLOWED lets it go on to ask for consent.
     */
    private void writeSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private void recordWithConsent() {
        main.findViewById(R.id.record).performClick();
        // Answers the consent request as granted, with an empty data intent.
        shadowOf(main).receiveResult(askedCapture(main), Activity.RESULT_OK, new Intent());
    }

    @After
    public void returnToTheApp() {
        // Returning to the app stops a running recording; the six idle seconds cover the countdown
        // delay, so no delayed start runs into the next test.
        controller.pause().resume();
        idle(6000);
    }

    @Test
    public void recordAsksForCaptureAndWritesTheWholeScreenAtTheQualityBitRate() throws Exception {
        setting("quality_type", "quality", "HD");
        setting("cp", "preview", "on");
        recordWithConsent();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("Recording Screen", shadowOf(shadowOf(notifications).getNotification(11)).getContentTitle());
        // Started services are consumed in order: the background service comes first, and the
        // preview window follows it.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyBackgroundService.class.getName(), service.getComponent().getClassName());
        // Builds and starts the service from the very intent the activity sent, to check that it
        // puts itself in the foreground.
        MyBackgroundService background = Robolectric.buildService(MyBackgroundService.class, service).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(background).getLastForegroundNotification());

        idle(3000);
        assertEquals(1, recorded(recordings));
        TELRATRA_SCREEN_RECORDER_ScreenRecorder recorder = ReflectionHelpers.getStaticField(TELRATRA_SCREEN_RECORDER_MainActivity.class, "mRecorder");
        // HD selects 6000000; the recorder's width and height are checked against the display size
        // just below.
        assertEquals(6000000, (int) ReflectionHelpers.getField(recorder, "bitRate"));
        Point screen = new Point();
        main.getWindowManager().getDefaultDisplay().getSize(screen);
        assertEquals(screen.x, (int) ReflectionHelpers.getField(recorder, "width"));
        assertEquals(screen.y, (int) ReflectionHelpers.getField(recorder, "height"));
        assertEquals(TELRATRA_SCREEN_RECORDER_DraggableWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void countdownShowsThreeImagesAndDelaysTheRecording() throws Exception {
        // The value "ok" under "count" switches the countdown on.
        setting("sp", "count", "ok");
        recordWithConsent();
        idle(2000);
        List<Toast> toasts = shadowOf(app).getShownToasts();
        assertEquals(3, toasts.size());
        assertEquals(R.drawable.one, shadowOf(((ImageView) toasts.get(2).getView()).getDrawable()).getCreatedFromResId());
        // Looper time is now 2000 + 6499 = 8499 ms with no file yet; one more millisecond,
        // reaching 8500 ms, lets the recorder start and write.
        idle(6499);
        assertEquals(0, recorded(recordings));
        idle(1);
        assertEquals(1, recorded(recordings));
    }

    @Test
    public void returningToTheAppStopsTheRecording() throws Exception {
        setting("cp", "preview", "on");
        recordWithConsent();
        idle(3000);
        TELRATRA_SCREEN_RECORDER_ScreenRecorder recorder = ReflectionHelpers.getStaticField(TELRATRA_SCREEN_RECORDER_MainActivity.class, "mRecorder");
        assertTrue(recorder.isAlive());

        // Returning to the app must end the thread, cancel notification 11, and stop both services
        // before resume() returns, since the checks below run without any idling.
        controller.pause().resume();
        assertFalse(recorder.isAlive());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11));
        List<String> stopped = stoppedServices();
        assertTrue(stopped.contains(TELRATRA_SCREEN_RECORDER_DraggableWindowService.class.getName()));
        assertTrue(stopped.contains(MyBackgroundService.class.getName()));
        // The gallery fragment's list must show the new file as its first item.
        ListView gallery = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(recordings.list()[0], gallery.getItemAtPosition(0));
    }

    @Test
    public void nothingIsRecordedWithoutPermissionOrConsent() throws Exception {
        writeSettings(AppOpsManager.MODE_ERRORED);
        main.findViewById(R.id.record).performClick();
        assertEquals("You dont have enough permission", ShadowToast.getTextOfLatestToast());
        assertNull(askedCapture(main));

        // Two seconds of looper time pass before the second attempt, with the permission now
        // allowed.
        idle(2000);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        main.findViewById(R.id.record).performClick();
        // A cancelled consent arrives with null data, which must give the denial toast and start
        // no service.
        shadowOf(main).receiveResult(askedCapture(main), Activity.RESULT_CANCELED, null);
        assertEquals("Screen Cast Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        idle(3000);
        assertEquals(0, recorded(recordings));
    }

    /** a phone's video encoder, which can't be stopped before it started */
    @Implements(MediaCodec.class)
    public static class PhoneMediaCodec extends ShadowMediaCodec {
        /**
         * Set only when native_start runs, so it stays false when configuring the encoder throws
         * before start.
         */
        private boolean started;

        @Override
        @Implementation
        protected void native_start() {
            super.native_start();
            started = true;
        }

        /**
         * Throws when stop comes before any start; once started, stop does nothing further.
         */
        @Implementation
        protected void native_stop() {
            if (!started) {
                throw new IllegalStateException();
            }
        }
    }

    @Test
    @Config(shadows = PhoneMediaCodec.class)
    public void encoderThatRefusesTheScreenSizeStillEndsTheCapture() throws Exception {
        // An AVC encoder whose configure step always throws, so the recorder thread fails before
        // the encoder ever starts.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1, 1, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                throw new IllegalArgumentException("unsupported size");
            }
        }));
        recordWithConsent();
        idle(3000);
        // join waits for the recorder thread to end; the following five idle seconds let its
        // posted cleanup run on the main looper.
        ReflectionHelpers.<Thread>getStaticField(TELRATRA_SCREEN_RECORDER_MainActivity.class, "mRecorder").join();
        idle(5000);
        assertNull(ReflectionHelpers.getStaticField(TELRATRA_SCREEN_RECORDER_MainActivity.class, "mMediaProjection"));
    }

    @Test
    public void drawerStartRecordingAsksForCapture() {
        // The drawer item with id nav_gallery starts a recording, so it must ask for consent and
        // post notification 11.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertNotNull(askedCapture(main));
        assertNotEquals(null, shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11));
    }
}
