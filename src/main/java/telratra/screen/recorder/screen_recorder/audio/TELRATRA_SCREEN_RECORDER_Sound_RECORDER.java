/*
 * Has one member, a constructor taking a Context, with an empty body.
 */
package telratra.screen.recorder.screen_recorder.audio;

import android.content.Context;

public class TELRATRA_SCREEN_RECORDER_Sound_RECORDER {
    public TELRATRA_SCREEN_RECORDER_Sound_RECORDER(Context context) {
    }
}
