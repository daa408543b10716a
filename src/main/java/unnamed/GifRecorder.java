/*
 * Holds one shared recorder, reached through Companion.getInstance. start keeps the application
 * context and empties the frame list, and addFrame appends captured bitmaps. stop hands a copy of
 * the frames to encode on an io thread, while discard just drops them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the frames GifMakeMenu captures while a GIF is recorded. stop encodes them off the main
 * thread into ScreenShotManager's GIF folder, one frame per capture interval, and posts on the main
 * thread the progress in percent (5243175), then the file's path (5243173), or 5243177 when no GIF
 * could be made.
 */
public class GifRecorder {
    public static final Companion Companion = new Companion();

    private static final GifRecorder instance = new GifRecorder();

    private final List<Bitmap> frames = new ArrayList<>();
    private Context context;

    public void start(Context context) {
        // The application context is kept, so the shared recorder does not hold an activity.
        this.context = context.getApplicationContext();
        frames.clear();
    }

    public void addFrame(Bitmap frame) {
        frames.add(frame);
    }

    public void stop() {
        // The copy is encoded while frames is emptied at once, so a new start or addFrame does not
        // change the list being encoded.
        final List<Bitmap> recorded = new ArrayList<>(frames);
        frames.clear();
        Observable.fromCallable(() -> encode(recorded))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> EventBus.getDefault().post(new EventMessage<>(5243173, path)),
                        error -> EventBus.getDefault().post(new EventMessage<>(5243177)));
    }

    private String encode(List<Bitmap> recorded) throws IOException {
        File dir = ScreenShotManager.INSTANCE.getGifDir(context);
        // Either case throws, and stop's error path then posts the failure event.
        if (recorded.isEmpty() || dir == null) {
            throw new IOException("no frames or no folder");
        }
        File file = new File(dir, "valtalio_mobile" + System.currentTimeMillis() + ".gif");
        int width = recorded.get(0).getWidth();
        int height = recorded.get(0).getHeight();
        // One buffer sized from the first frame is reused for all frames, so every frame is read
        // at that width and height.
        int[] pixels = new int[width * height];
        ImageOptions options = new ImageOptions().setDelay(GifMakeMenu.getMaxSeconds(), TimeUnit.MILLISECONDS);
        // The stream is closed whether or not encoding finishes; an exception goes on to stop's
        // error handler.
        try (OutputStream out = new FileOutputStream(file)) {
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            for (int i = 0; i < recorded.size(); i++) {
                recorded.get(i).getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, options);
                // Integer percent after each frame; with 3 frames this gives 33, 66, 100.
                final int percent = (i + 1) * 100 / recorded.size();
                // encode runs on an io thread, so each progress post is scheduled onto the main
                // thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> EventBus.getDefault().post(new EventMessage<>(5243175, percent)));
            }
            encoder.finishEncoding();
        }
        return file.getAbsolutePath();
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
