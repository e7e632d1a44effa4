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

import com.googlecode.mp4parser.authoring.Edit;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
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

    @Test
    public void recordingWithAudioMergesScreenAndMicrophone() throws Exception {
        RecordingTest.setting("ca", "audio", "on");
        ActivityController<TELRATRA_SCREEN_RECORDER_MainActivity> controller = MainScreenTest.openMainScreen();
        TELRATRA_SCREEN_RECORDER_MainActivity main = controller.get();
        main.findViewById(R.id.record).performClick();
        shadowOf(main).receiveResult(RecordingTest.askedCapture(main), Activity.RESULT_OK, new Intent());
        RecordingTest.idle(3000);
        File video = new File(main.path_GENRATER(), "test2.mp4");
        for (int i = 0; i < 100 && !video.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(video.exists());
        assertEquals(0, recordings.list().length);
        MediaRecorder microphone = ReflectionHelpers.getField(TELRATRA_SCREEN_RECORDER_MainActivity.sound_REC, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(microphone).getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(microphone).getAudioSource());
        // Robolectric's codec and microphone give no media: put real media where they write
        media("test2.mp4", video);
        media("tempo.acc", new File(shadowOf(microphone).getOutputPath()));

        controller.pause().resume();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
        ListView gallery = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView();
        for (int i = 0; i < 500 && gallery.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, recordings.list().length);
        File merged = new File(recordings, recordings.list()[0]);
        assertEquals(merged.getName(), gallery.getItemAtPosition(0));
        assertMerged(merged);
        RecordingTest.idle(6000);
    }

    @Test
    public void muxJoinsVideoAndAudioOrSaysWhatFailed() throws Exception {
        File folder = Files.createTempDirectory("mux").toFile();
        String video = media("test2.mp4", new File(folder, "video.mp4")).getPath();
        String audio = media("tempo.acc", new File(folder, "audio.acc")).getPath();
        File out = new File(folder, "out.mp4");
        assertEquals("success", new TELRATRA_SCREEN_RECORDER_NewJc().mux(video, audio, out.getPath()));
        assertMerged(out);

        File missing = new File(folder, "missing.mp4");
        assertNotEquals("success", new TELRATRA_SCREEN_RECORDER_NewJc().mux(video, folder + "/none.acc", missing.getPath()));
        assertNotEquals("success", new TELRATRA_SCREEN_RECORDER_NewJc().mux(folder + "/none.mp4", audio, missing.getPath()));
        assertFalse(missing.exists());
    }
}
