/*
 * Runs only as a started service: each start command creates the notification channel where the
 * platform needs one and calls startForeground with a fixed notification, while binding gives
 * null.
 */
package telratra.screen.recorder.screen_recorder.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import telratra.screen.recorder.screen_recorder.R;

/** the foreground service that screen capture needs while recording */
public class MyBackgroundService extends Service {
    private static final String CHANNEL = "recording";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist from Android 8; creating one again with the same id does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Recording", NotificationManager.IMPORTANCE_LOW));
        }
        // The same id 12 on each start replaces the one notification instead of adding another;
        // startForeground does not accept id 0.
        startForeground(12, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Recording the screen")
                .build());
        // If the process is killed, the system does not restart the service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
