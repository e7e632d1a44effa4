/*
 * Puts a draggable button in an overlay window while the service runs. onCreate builds an
 * ImageView that draws "REC" over the launcher icon, places it at the top-left and adds it. The
 * touch listener either moves the window or, on a tap, calls
 * TELRATRA_SCREEN_RECORDER_MainActivity.service_ahi_thi_saru_thase with this service as the
 * context. onDestroy removes the window.
 */
package telratra.screen.recorder.screen_recorder.floatting_BUTTON;

import android.app.Service;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import telratra.screen.recorder.screen_recorder.R;
import telratra.screen.recorder.screen_recorder.TELRATRA_SCREEN_RECORDER_MainActivity;

/** the floating record button over other apps: drag it to move it, tap it to start or stop recording */
public class TELRATRA_SCREEN_RECORDER_FloatingWindow extends Service {
    /**
     * Static so other classes can reach the button; it is null until onCreate first runs.
     */
    public static ImageView iv;
    public static boolean STARTSTOP = false;
    public static boolean VISI = false;
    WindowManager windowManager;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        final Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);
        word.setTextAlign(Paint.Align.CENTER);
        // Drawing after super.onDraw puts the text above the icon.
        iv = new ImageView(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                word.setTextSize(getHeight() / 3f);
                // The text size is a third of the view's height, and the baseline sits half of
                // (height + 0.7 × size) down: a 150-pixel view gives size 50 and baseline 92.5.
                canvas.drawText("REC", getWidth() / 2f, (getHeight() + word.getTextSize() * 0.7f) / 2, word);
            }
        };
        iv.setImageResource(R.mipmap.ic_launcher);
        iv.setOnTouchListener(new View.OnTouchListener() {
            int x, y;
            float touchX, touchY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Measured from the last ACTION_DOWN before the switch; only the MOVE and UP
                // branches use them.
                int dx = (int) (event.getRawX() - touchX), dy = (int) (event.getRawY() - touchY);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates stay steady while the window moves under the
                        // finger, unlike view-relative ones.
                        x = params.x;
                        y = params.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x = x + dx;
                        params.y = y + dy;
                        windowManager.updateViewLayout(iv, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A release within 10 pixels of the down point on both axes counts as a
                        // tap: a net move of (6, -4) calls the main activity, while (12, 0) is
                        // only a drag.
                        if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                            TELRATRA_SCREEN_RECORDER_MainActivity.service_ahi_thi_saru_thase(TELRATRA_SCREEN_RECORDER_FloatingWindow.this);
                        }
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
        windowManager.addView(iv, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the view here keeps the overlay from outliving the service.
        windowManager.removeView(iv);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
