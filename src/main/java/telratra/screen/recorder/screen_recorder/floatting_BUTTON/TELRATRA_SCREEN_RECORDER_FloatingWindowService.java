package telratra.screen.recorder.screen_recorder.floatting_BUTTON;

/** the name the main screen starts the floating button by: the same service */
public class TELRATRA_SCREEN_RECORDER_FloatingWindowService extends TELRATRA_SCREEN_RECORDER_FloatingWindow {
}
