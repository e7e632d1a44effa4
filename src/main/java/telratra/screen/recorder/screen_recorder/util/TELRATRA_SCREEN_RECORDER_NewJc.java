package telratra.screen.recorder.screen_recorder.util;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import java.io.FileOutputStream;

public class TELRATRA_SCREEN_RECORDER_NewJc {

    /** writes at out the video track(s) of the mp4 video with the ADTS AAC audio; gives what went wrong, if anything */
    public String mux(String video, String audio, String out) {
        try (DataSource videoSource = new FileDataSourceImpl(video); DataSource audioSource = new FileDataSourceImpl(audio)) {
            Movie movie = new Movie();
            for (Track track : MovieCreator.build(videoSource).getTracks()) {
                if (track.getHandler().equals("vide")) {
                    movie.addTrack(track);
                }
            }
            movie.addTrack(new AACTrackImpl(audioSource));
            DefaultMp4Builder builder = new DefaultMp4Builder() {
                @Override
                public long getTimescale(Movie movie) {
                    // the timescale the builder writes the edit lists in, so that they play the video's whole length
                    return movie.getTimescale();
                }
            };
            // the default fragmenter gives a video track shorter than 2 s no chunk, so its samples would be lost
            builder.setFragmenter(new DefaultFragmenterImpl(2));
            Container container = builder.build(movie);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                container.writeContainer(stream.getChannel());
            }
            return "success";
        } catch (Exception e) {
            return "failed: " + e;
        }
    }
}
