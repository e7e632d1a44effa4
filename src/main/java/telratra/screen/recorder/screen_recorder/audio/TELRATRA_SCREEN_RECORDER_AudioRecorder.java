/*
 * Wraps one MediaRecorder per start call, writing to a path fixed at construction. On failure,
 * start releases the recorder and sets it to null, so a later stop returns at once.
 */
package telratra.screen.recorder.screen_recorder.audio;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

/** records the microphone as ADTS AAC into name.aac, beside the app folder */
public class TELRATRA_SCREEN_RECORDER_AudioRecorder {
    private final String path;
    private MediaRecorder recorder;

    public TELRATRA_SCREEN_RECORDER_AudioRecorder(String name) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Android 10 and below use the storage root, so name "clip" gives <root>/clip.aac;
            // later versions use the public Pictures folder.
            path = Environment.getExternalStorageDirectory() + "/" + name + ".aac";
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + name + ".aac";
        }
    }

    public void start() {
        recorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format, and the format before the
        // encoder.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("AudioRecorder", "recording failed", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
    }
}
