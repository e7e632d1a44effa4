/*
 * Builds the settings page and ties each control to a string in its own SharedPreferences file.
 * The quality radio group stores the label of the checked button, and the four switches each store
 * one of two fixed strings. Each control is set from storage before its listener is attached, so
 * restoring writes nothing back.
 */
package telratra.screen.recorder.screen_recorder.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import telratra.screen.recorder.screen_recorder.R;
import telratra.screen.recorder.screen_recorder.settings_HELPER.TELRATRA_SCREEN_RECORDER_Setting_UTIL;

/** the settings page: each choice is stored at once where the main screen reads it */
public class TELRATRA_SCREEN_RECORDER_TwoFragment extends Fragment {
    TELRATRA_SCREEN_RECORDER_Setting_UTIL setting_Helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.telratra_screen_recorder_fragment_two, container, false);
        setting_Helper = new TELRATRA_SCREEN_RECORDER_Setting_UTIL(getContext());
        RadioGroup quality = view.findViewById(R.id.quality);
        // With nothing stored, "Medium" is used; if no label equals the stored text, no button is
        // checked.
        String stored = setting_Helper.getStringPreference(getContext(), "quality_type", "quality", "Medium");
        for (int i = 0; i < quality.getChildCount(); i++) {
            RadioButton button = (RadioButton) quality.getChildAt(i);
            button.setChecked(stored.equals(button.getText().toString()));
        }
        quality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);
                // The label text is what gets stored, so renaming a button in the layout stops
                // older stored values from matching it.
                setting_Helper.setStringPreference("quality_type", "quality", button.getText().toString());
            }
        });
        // The countdown setting uses "ok" and "notok" where the others use "on" and "off"; readers
        // must compare against these exact strings.
        bind(view.findViewById(R.id.count), "sp", "count", "ok", "notok");
        bind(view.findViewById(R.id.preview), "cp", "preview", "on", "off");
        bind(view.findViewById(R.id.touch), "ct", "touch", "on", "off");
        bind(view.findViewById(R.id.audio), "ca", "audio", "on", "off");
        return view;
    }

    /**
     * Passing off as the default makes an unset key show unchecked: a "cp" file with no "preview"
     * key leaves the preview switch off.
     */
    private void bind(CompoundButton button, final String file, final String key, final String on, final String off) {
        button.setChecked(on.equals(setting_Helper.getStringPreference(getContext(), file, key, off)));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting_Helper.setStringPreference(file, key, isChecked ? on : off);
            }
        });
    }
}
