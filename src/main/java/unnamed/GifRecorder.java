package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the frames GifMakeMenu captures while a GIF is recorded. Encoding the frames into a GIF
 * file (reported with 5243175 progress, 5243173 the file, 5243177 a failure) is not part of the
 * play page's build yet; stop ends the recording.
 */
public class GifRecorder {
    public static final Companion Companion = new Companion();

    private static final GifRecorder instance = new GifRecorder();

    private final List<Bitmap> frames = new ArrayList<>();

    public void start(Context context) {
        frames.clear();
    }

    public void addFrame(Bitmap frame) {
        frames.add(frame);
    }

    public void stop() {
        frames.clear();
    }

    public void discard() {
        frames.clear();
    }

    public static final class Companion {
        public GifRecorder getInstance() {
            return instance;
        }
    }
}
