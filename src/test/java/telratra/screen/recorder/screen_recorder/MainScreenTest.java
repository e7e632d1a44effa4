package telratra.screen.recorder.screen_recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import telratra.screen.recorder.screen_recorder.tabs.TELRATRA_SCREEN_RECORDER_OneFragment;
import telratra.screen.recorder.screen_recorder.util.TELRATRA_SCREEN_RECORDER_CustomTypefaceSpan;
import telratra.screen.recorder.screen_recorder.util.TELRATRA_SCREEN_RECORDER_Policy;
import telratra.screen.recorder.screen_recorder.util.TELRATRA_SCREEN_RECORDER_Util;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** the main screen as the start screen opens it, on a phone up for more than 2 s */
    static ActivityController<TELRATRA_SCREEN_RECORDER_MainActivity> openMainScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        start.start_btn.performClick();
        return Robolectric.buildActivity(TELRATRA_SCREEN_RECORDER_MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    private static void assertImage(int drawable, ImageView view) {
        assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensWithAppFolderPermissionsAndGalleryPage() {
        TELRATRA_SCREEN_RECORDER_MainActivity main = openMainScreen().get();
        assertTrue(new File(main.path_GENRATER(), "main").isDirectory());
        assertArrayEquals(main.permissionsList, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertImage(R.drawable.gallery_pressed, main.from_gal);
    }

    @Test
    public void pagesSwitchWithTheirPressedImages() {
        TELRATRA_SCREEN_RECORDER_MainActivity main = openMainScreen().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        main.from_set.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertImage(R.drawable.gallery_unpressed, main.from_gal);
        assertImage(R.drawable.setting_pressed, main.from_set);
        main.from_gal.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertImage(R.drawable.setting_unpressed, main.from_set);
        pager.setCurrentItem(1);
        assertImage(R.drawable.setting_pressed, main.from_set);
    }

    @Test
    public void drawerOpensWithAssetFontAndLeadsToPagesShareRateAndPolicy() {
        TELRATRA_SCREEN_RECORDER_MainActivity main = openMainScreen().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menu).performClick();
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Spanned title = (Spanned) menu.findItem(R.id.nav_privacy).getTitle();
        TextPaint paint = new TextPaint();
        title.getSpans(0, title.length(), TELRATRA_SCREEN_RECORDER_CustomTypefaceSpan.class)[0].updateDrawState(paint);
        assertNotNull(paint.getTypeface());

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        menu.performIdentifierAction(R.id.nav_camera, 0);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.nav_send, 0);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        menu.performIdentifierAction(R.id.nav_privacy, 0);
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(TELRATRA_SCREEN_RECORDER_Policy.class.getName(), policy.getComponent().getClassName());
        TELRATRA_SCREEN_RECORDER_Policy screen = Robolectric.buildActivity(TELRATRA_SCREEN_RECORDER_Policy.class, policy).setup().get();
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_link), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void settingsAreStoredWhereTheMainScreenReadsThem() {
        ActivityController<TELRATRA_SCREEN_RECORDER_MainActivity> controller = openMainScreen();
        TELRATRA_SCREEN_RECORDER_MainActivity main = controller.get();
        main.from_set.performClick();
        ((CompoundButton) ((RadioGroup) main.findViewById(R.id.quality)).getChildAt(2)).performClick();
        ((CompoundButton) main.findViewById(R.id.count)).performClick();
        ((CompoundButton) main.findViewById(R.id.preview)).performClick();
        ((CompoundButton) main.findViewById(R.id.touch)).performClick();
        ((CompoundButton) main.findViewById(R.id.audio)).performClick();

        main.findViewById(R.id.record).performClick();
        assertEquals(1000000, TELRATRA_SCREEN_RECORDER_MainActivity.BitRate);
        assertEquals("ok", TELRATRA_SCREEN_RECORDER_MainActivity.COUNT);
        assertEquals("on", TELRATRA_SCREEN_RECORDER_MainActivity.PREVIEW);
        assertEquals("on", TELRATRA_SCREEN_RECORDER_MainActivity.TOUCH);
        assertEquals("on", TELRATRA_SCREEN_RECORDER_MainActivity.AUDIO);

        ((CompoundButton) main.findViewById(R.id.audio)).performClick();
        assertEquals("off", app.getSharedPreferences("ca", Context.MODE_PRIVATE).getString("audio", null));
        TELRATRA_SCREEN_RECORDER_MainActivity again = openMainScreen().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.count)).isChecked());
        assertTrue(((CompoundButton) ((RadioGroup) again.findViewById(R.id.quality)).getChildAt(2)).isChecked());
    }

    @Test
    public void galleryListsNewestRecordingFirstAndOpensIt() throws Exception {
        File folder = TELRATRA_SCREEN_RECORDER_Util.create_appfolder(app);
        new File(folder, "100.mp4").createNewFile();
        new File(folder, "200.mp4").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        TELRATRA_SCREEN_RECORDER_MainActivity main = openMainScreen().get();
        ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(2, list.getCount());
        assertEquals("200.mp4", list.getItemAtPosition(0));

        new File(folder, "300.mp4").createNewFile();
        TELRATRA_SCREEN_RECORDER_OneFragment.set_ADAPTER(main);
        list = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("300.mp4", list.getItemAtPosition(0));

        // on a phone, Pictures lies in the external storage that the FileProvider shares; make Robolectric's do so too
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/300.mp4"));

        // a recordings folder that can't be listed (a file stands in its place) leaves the gallery empty
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        folder.createNewFile();
        TELRATRA_SCREEN_RECORDER_OneFragment.set_ADAPTER(main);
        assertEquals(0, list.getCount());
    }

    @Test
    public void refusedPermissionsCloseTheApp() {
        TELRATRA_SCREEN_RECORDER_MainActivity main = openMainScreen().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        main.onRequestPermissionsResult(TELRATRA_SCREEN_RECORDER_MainActivity.MULTIPLE_PERMISSIONS, asked, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0, 0});
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(TELRATRA_SCREEN_RECORDER_MainActivity.MULTIPLE_PERMISSIONS, asked, new int[]{PackageManager.PERMISSION_DENIED, -1, -1, -1});
        assertTrue(main.isFinishing());
    }
}
