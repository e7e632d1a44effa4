package telratra.screen.recorder.screen_recorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as a phone's launcher does and prints each screen it reaches: mvn -B test -Dtest=LaunchApp */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = null;
        for (int idle = 0; idle < 100; idle++) {
            if (intent != null) {
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                print(activity.getClass().getSimpleName(), activity.findViewById(android.R.id.content), "");
                idle = 0;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(activity).getNextStartedActivity();
            name = intent == null ? null : intent.getComponent().getClassName();
        }
    }

    private static void print(String name, View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + (indent.isEmpty() ? "== screen " + name + ": " : "") + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(name, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
