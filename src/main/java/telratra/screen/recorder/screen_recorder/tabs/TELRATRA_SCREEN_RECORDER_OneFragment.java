/*
 * Lists the .mp4 files in the recordings folder and opens one in a video player on tap.
 * onCreateView makes the ListView and keeps it in a static field. set_ADAPTER, called on each
 * onResume and open to other classes, rereads the folder and replaces the list's adapter, so it
 * needs onCreateView to have run first.
 */
package telratra.screen.recorder.screen_recorder.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;

import telratra.screen.recorder.screen_recorder.util.TELRATRA_SCREEN_RECORDER_Util;

/** the gallery page: the recordings in the app folder's "main", newest first */
public class TELRATRA_SCREEN_RECORDER_OneFragment extends Fragment {
    /**
     * Static and shared: set_ADAPTER fills the list made by the latest onCreateView.
     */
    static ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getContext());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is a bare file name, joined here to the same folder that set_ADAPTER
                // listed.
                File video = new File(TELRATRA_SCREEN_RECORDER_Util.create_appfolder(getContext()), (String) parent.getItemAtPosition(position));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match a FileProvider declared for this package, and the file
                // must lie under one of its paths, or getUriForFile throws
                // IllegalArgumentException.
                intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", video), "video/mp4");
                // The player gets read access to this one URI only.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        set_ADAPTER(getContext());
    }

    public static void set_ADAPTER(Context context) {
        String[] names = TELRATRA_SCREEN_RECORDER_Util.create_appfolder(context).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp4");
            }
        });
        // list gives null when the folder cannot be read; that becomes an empty list.
        if (names == null) {
            names = new String[0];
        }
        // Reverse string order, not by date: "b.mp4" comes before "a.mp4", and "9.mp4" comes
        // before "10.mp4".
        Arrays.sort(names, Collections.reverseOrder());
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }
}
