package telratra.screen.recorder.screen_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import telratra.screen.recorder.screen_recorder.camera_PREVIEW.TELRATRA_SCREEN_RECORDER_DraggableWindowService;
import telratra.screen.recorder.screen_recorder.floatting_BUTTON.TELRATRA_SCREEN_RECORDER_FloatingWindow;
import telratra.screen.recorder.screen_recorder.floatting_BUTTON.TELRATRA_SCREEN_RECORDER_FloatingWindowService;
import telratra.screen.recorder.screen_recorder.util.TELRATRA_SCREEN_RECORDER_Util;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
    private final ActivityController<TELRATRA_SCREEN_RECORDER_MainActivity> controller = MainScreenTest.openMainScreen();
    private final TELRATRA_SCREEN_RECORDER_MainActivity main = controller.get();

    /** starts the service the activity asked for last, as the system would */
    private <T extends Service> ServiceController<T> started(Class<T> service) {
        Intent intent = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(service, intent).create();
    }

    private static List<View> overlays(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 12, 11);
    }

    @After
    public void returnToTheApp() {
        controller.pause().resume();
        RecordingTest.idle(6000);
    }

    @Test
    public void bubbleShowsADraggableButtonOverOtherApps() {
        main.findViewById(R.id.bubble).performClick();
        TELRATRA_SCREEN_RECORDER_FloatingWindowService service = started(TELRATRA_SCREEN_RECORDER_FloatingWindowService.class).get();
        View button = TELRATRA_SCREEN_RECORDER_FloatingWindow.iv;
        assertTrue(overlays(service).contains(button));
        assertEquals(View.VISIBLE, button.getVisibility());

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 110, 60);
        touch(button, MotionEvent.ACTION_UP, 110, 60);
        assertEquals(100, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
        assertEquals(50, ((WindowManager.LayoutParams) button.getLayoutParams()).y);
        assertEquals(null, RecordingTest.askedCapture(main));

        main.navigationView.getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        assertEquals(TELRATRA_SCREEN_RECORDER_FloatingWindowService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void buttonTapsStartAndStopTheRecording() throws Exception {
        main.findViewById(R.id.bubble).performClick();
        started(TELRATRA_SCREEN_RECORDER_FloatingWindowService.class);
        View button = TELRATRA_SCREEN_RECORDER_FloatingWindow.iv;
        tap(button);
        shadowOf(main).receiveResult(RecordingTest.askedCapture(main), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, button.getVisibility());

        tap(button);
        shadowOf(main).receiveResult(RecordingTest.askedCapture(main), Activity.RESULT_OK, new Intent());
        RecordingTest.idle(3000);
        assertEquals(1, RecordingTest.recorded(TELRATRA_SCREEN_RECORDER_Util.create_appfolder(main)));

        tap(button);
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(TELRATRA_SCREEN_RECORDER_MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(View.GONE, button.getVisibility());
        controller.newIntent(back).pause().resume();
        assertEquals(null, ReflectionHelpers.getStaticField(TELRATRA_SCREEN_RECORDER_MainActivity.class, "mRecorder"));
    }

    @Test
    public void previewShowsTheFrontCameraWhileRecording() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        RecordingTest.setting("cp", "preview", "on");
        main.findViewById(R.id.record).performClick();
        shadowOf(main).receiveResult(RecordingTest.askedCapture(main), Activity.RESULT_OK, new Intent());
        shadowOf(main.getApplication()).getNextStartedService();
        RecordingTest.idle(3000);

        ServiceController<TELRATRA_SCREEN_RECORDER_DraggableWindowService> preview = started(TELRATRA_SCREEN_RECORDER_DraggableWindowService.class);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera camera = ReflectionHelpers.getField(preview.get(), "camera");
        List<View> windows = overlays(preview.get());
        SurfaceView window = (SurfaceView) windows.get(windows.size() - 1);
        for (SurfaceHolder.Callback callback : shadowOf(window).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(window.getHolder());
        }
        assertTrue(shadowOf(camera).isPreviewing());

        controller.pause().resume();
        assertTrue(RecordingTest.stoppedServices().contains(TELRATRA_SCREEN_RECORDER_DraggableWindowService.class.getName()));
        preview.destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(overlays(main).contains(window));
    }
}
