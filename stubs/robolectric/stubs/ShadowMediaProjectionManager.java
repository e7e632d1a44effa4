// Stand-in for the system's screen-capture service, which Robolectric does not play: a Robolectric
// shadow that gives a working MediaProjection when the user consented (RESULT_OK), and null otherwise.
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;
import java.util.Map;

@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {
    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        // resultData is ignored here, so RESULT_OK with null data still gives a projection; the
        // platform method gives null when the data is null.
        return resultCode == Activity.RESULT_OK ? Shadow.newInstanceOf(MediaProjection.class) : null;
    }

    @Implements(MediaProjection.class)
    public static class ShadowMediaProjection {
        private final Map<MediaProjection.Callback, Handler> callbacks = new HashMap<>();

        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
            callbacks.put(callback, handler != null ? handler : new Handler(Looper.getMainLooper()));
        }

        @Implementation
        protected void unregisterCallback(MediaProjection.Callback callback) {
            callbacks.remove(callback);
        }

        /** tells each callback once, as the system does when the projection ends */
        @Implementation
        protected void stop() {
            for (final Map.Entry<MediaProjection.Callback, Handler> entry : callbacks.entrySet()) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onStop();
                    }
                });
            }
            callbacks.clear();
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            return RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                    .createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
        }
    }
}
