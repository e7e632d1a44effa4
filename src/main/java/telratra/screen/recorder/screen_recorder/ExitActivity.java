/*
 * Confirms leaving the app: the yes button finishes this activity and every activity below it in
 * the task with the same affinity, while the no button opens StartActivity and closes this screen.
 */
package telratra.screen.recorder.screen_recorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling finish() right after the start keeps the exit prompt off the back stack,
                // so Back from StartActivity does not come here.
                startActivity(new Intent(ExitActivity.this, StartActivity.class));
                finish();
            }
        });
    }
}
