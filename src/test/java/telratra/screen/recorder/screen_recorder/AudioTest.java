package telratra.screen.recorder.screen_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.googlecode.mp4parser.authoring.Edit;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import telratra.screen.recorder.screen_recorder.util.TELRATRA_SCREEN_RECORDER_NewJc;
import telratra.screen.recorder.screen_recorder.util.TELRATRA_SCREEN_RECORDER_Util;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private final File recordings = TELRATRA_SCREEN_RECORDER_Util.create_appfolder(RuntimeEnvironment.getApplication());

    /** a half-second H.264 mp4 or ADTS AAC file, made with ffmpeg, copied to the given place */
    private static File media(String name, File place) throws Exception {
        Files.copy(AudioTest.class.getResourceAsStream("/" + name), place.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return place;
    }

    /** each track's handler with the seconds it plays: its edits' lengths, as read against the movie's timescale, or else its own duration */
    private static Map<String, Double> playing(File mp4) throws Exception {
        Map<String, Double> playing = new HashMap<>();
        for (Track track : MovieCreator.build(mp4.getPath()).getTracks()) {
            double seconds = track.getEdits().isEmpty() ? (double) track.getDuration() / track.getTrackMetaData().getTimescale() : 0;
            for (Edit edit : track.getEdits()) {
                seconds += edit.getSegmentDuration();
            }
            playing.put(track.getHandler(), seconds);
        }
        return playing;
    }

    /** checks that the merged file has the recorded video, playing as long as it did, and audio */
    private static void assertMerged(File merged) throws Exception {
        double recorded = playing(media("test2.mp4", File.createTempFile("recorded", ".mp4"))).get("vide");
        Map<String, Double> playing = playing(merged);
        assertEquals(Set.of("vide", "soun"), playing.keySet());
        assertEquals(recorded, playing.get("vide"), 0.01);
    }

    /** taps record with audio on, consents to the capture, and gives the recorded video once the recording began */
    private File recordWithAudio(Activity main) throws Exception {
        RecordingTest.setting("ca", "audio", "on");
        main.findViewById(R.id.record).performClick();
        shadowOf(main).receiveResult(RecordingTest.askedCapture(main), Activity.RESULT_OK, new Intent());
        RecordingTest.idle(3000);
        File video = new File(recordings.getParentFile(), "test2.mp4");
        for (int i = 0; i < 100 && !video.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(video.exists());
        assertEquals(0, recordings.list().length);
        return video;
    }

    /** returns to the main screen and gives the recording the gallery then lists */
    private File returnToGallery(ActivityController<? extends AppCompatActivity> controller) throws Exception {
        controller.pause().resume();
        ListView gallery = (ListView) controller.get().getSupportFragmentManager().getFragments().get(0).getView();
        for (int i = 0; i < 500 && gallery.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, recordings.list().length);
        assertEquals(recordings.list()[0], gallery.getItemAtPosition(0));
        return new File(recordings, recordings.list()[0]);
    }

    private void assertRecordingWithAudioMerges(ActivityController<? extends AppCompatActivity> controller) throws Exception {
        File video = recordWithAudio(controller.get());
        MediaRecorder microphone = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(controller.get().getClass(), "sound_REC"), "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(microphone).getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(microphone).getAudioSource());
        // Robolectric's codec and microphone give no media: put real media where they write
        media("test2.mp4", video);
        media("tempo.aac", new File(shadowOf(microphone).getOutputPath()));

        File merged = returnToGallery(controller);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
        assertMerged(merged);
        RecordingTest.idle(6000);
    }

    @Test
    public void recordingWithAudioMergesScreenAndMicrophone() throws Exception {
        assertRecordingWithAudioMerges(MainScreenTest.openMainScreen());
    }

    @Test
    public void secondCopyOfTheMainScreenMergesScreenAndMicrophoneToo() throws Exception {
        RecordingTest.idle(2000);
        assertRecordingWithAudioMerges(Robolectric.buildActivity(telratra.screen.recorder.TELRATRA_SCREEN_RECORDER_MainActivity.class).setup());
    }

    /** a phone's microphone recorder whose output can't be written: prepare fails, and so stop finds no recording */
    @Implements(MediaRecorder.class)
    public static class UnwritableMediaRecorder {
        @Implementation
        protected void prepare() throws IOException {
            throw new IOException("Read-only file system");
        }

        @Implementation
        protected void stop() {
            throw new IllegalStateException();
        }
    }

    @Test
    @Config(shadows = UnwritableMediaRecorder.class)
    public void microphoneThatCannotWriteLeavesTheScreenRecording() throws Exception {
        ActivityController<TELRATRA_SCREEN_RECORDER_MainActivity> controller = MainScreenTest.openMainScreen();
        recordWithAudio(controller.get());
        returnToGallery(controller);
        RecordingTest.idle(6000);
    }

    @Test
    public void muxJoinsVideoAndAudioOrSaysWhatFailed() throws Exception {
        File folder = Files.createTempDirectory("mux").toFile();
        String video = media("test2.mp4", new File(folder, "video.mp4")).getPath();
        String audio = media("tempo.aac", new File(folder, "audio.aac")).getPath();
        File out = new File(folder, "out.mp4");
        assertEquals("success", new TELRATRA_SCREEN_RECORDER_NewJc().mux(video, audio, out.getPath()));
        assertMerged(out);

        File missing = new File(folder, "missing.mp4");
        assertNotEquals("success", new TELRATRA_SCREEN_RECORDER_NewJc().mux(video, folder + "/none.aac", missing.getPath()));
        assertNotEquals("success", new TELRATRA_SCREEN_RECORDER_NewJc().mux(folder + "/none.mp4", audio, missing.getPath()));
        assertFalse(missing.exists());
    }
}
