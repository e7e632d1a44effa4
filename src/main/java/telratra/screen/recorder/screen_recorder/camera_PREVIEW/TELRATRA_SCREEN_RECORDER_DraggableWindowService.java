/*
 * Shows a live camera preview in a 300x400-pixel overlay window for as long as the service exists.
 * onCreate opens the camera, builds the overlay and adds it, but the preview itself starts only
 * once the window's surface exists. The touch listener moves the window by changing the shared
 * layout params, and onDestroy stops the preview, frees the camera and removes the window.
 */
package telratra.screen.recorder.screen_recorder.camera_PREVIEW;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;

/** a small draggable window over other apps showing the front camera (the back one where there is no front) */
public class TELRATRA_SCREEN_RECORDER_DraggableWindowService extends Service {
    WindowManager windowManager;
    SurfaceView preview;
    Camera camera;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays 0 when no camera faces front, so the first camera is used; with two front cameras
        // the last one found wins.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            // getCameraInfo refills the one CameraInfo object on each pass.
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        // The camera is held from here until onDestroy releases it, so no other app can open it
        // meanwhile.
        camera = Camera.open(cameraId);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_PHONE is not allowed for apps from Android 8, hence TYPE_APPLICATION_OVERLAY there.
        // Both need the draw-over-other-apps permission. FLAG_NOT_FOCUSABLE leaves keys to the app
        // below and lets touches outside the window pass through.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(300, 400,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|START, params.x and params.y are pixel offsets from the top-left corner, which
        // the drag arithmetic below adds to.
        params.gravity = Gravity.TOP | Gravity.START;
        preview = new SurfaceView(this);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // setPreviewDisplay needs a live surface, which is why this runs here and not
                    // in onCreate.
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    Log.e("DraggableWindowService", "no camera preview", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        preview.setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw screen touch at ACTION_DOWN; raw coordinates are used
            // because the view moves under the finger. With the window at (100, 50) and the touch
            // at (400, 300), a finger at (430, 280) puts the window at (130, 30).
            int x, y;
            float touchX, touchY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = params.x;
                    y = params.y;
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    params.x = x + (int) (event.getRawX() - touchX);
                    params.y = y + (int) (event.getRawY() - touchY);
                    windowManager.updateViewLayout(preview, params);
                }
                // Consuming ACTION_DOWN is what makes the view receive the move events that
                // follow.
                return true;
            }
        });
        windowManager.addView(preview, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate: the preview stops before the camera is released, and the window goes
        // last.
        camera.stopPreview();
        camera.release();
        windowManager.removeView(preview);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
