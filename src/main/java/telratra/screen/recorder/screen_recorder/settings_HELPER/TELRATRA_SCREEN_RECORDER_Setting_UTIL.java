/*
 * Reads and writes single string values in private SharedPreferences files named per call. Writes
 * use apply, so they land in memory at once and reach disk in the background. It also holds the
 * countdown drawables in array order: three, two, one.
 */
package telratra.screen.recorder.screen_recorder.settings_HELPER;

import android.content.Context;

import telratra.screen.recorder.screen_recorder.R;

public class TELRATRA_SCREEN_RECORDER_Setting_UTIL {
    public static int[] number_FORCOUNT = {R.drawable.three, R.drawable.two, R.drawable.one};
    private final Context context;

    public TELRATRA_SCREEN_RECORDER_Setting_UTIL(Context context) {
        this.context = context;
    }

    /**
     * Reads through the context passed in, not the stored one; the default comes back when the key
     * is missing.
     */
    public String getStringPreference(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setStringPreference(String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
