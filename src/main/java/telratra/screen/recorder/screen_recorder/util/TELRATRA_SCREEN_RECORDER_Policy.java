/*
 * Fills the activity with a WebView that loads the URL in the privacy_link string, with default
 * WebView settings, so JavaScript stays off.
 */
package telratra.screen.recorder.screen_recorder.util;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import telratra.screen.recorder.screen_recorder.R;

public class TELRATRA_SCREEN_RECORDER_Policy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.privacy_link));
    }
}
