/*
 * Static helpers for the recordings folder, the app's label, and short text or image toasts.
 */
package telratra.screen.recorder.screen_recorder.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class TELRATRA_SCREEN_RECORDER_Util {

    /** makes the app folder and its "main" folder, where the recordings go, and gives the latter */
    public static File create_appfolder(Context context) {
        File folder;
        // Android 10 and below base the folder on the storage root, later versions on the public
        // Pictures folder, giving <base>/<app label>/main.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            folder = Environment.getExternalStorageDirectory();
        } else {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        File main = new File(folder, getAppName(context) + "/main");
        // mkdirs returns false both when the folder exists and when it cannot be made; the result
        // is not checked, so the path comes back either way.
        main.mkdirs();
        return main;
    }

    public static String getAppName(Context context) {
        // The label can be localized, so the folder name follows whatever label the device shows.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void show_Text(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show_DrINT(Context context, int drawable) {
        ImageView image = new ImageView(context);
        image.setImageResource(drawable);
        // A Toast made with new has the short duration by default.
        Toast toast = new Toast(context);
        toast.setView(image);
        toast.show();
    }
}
