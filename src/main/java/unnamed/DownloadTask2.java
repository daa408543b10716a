/*
 * Streams one HTTP response into dir/fileName while counting the bytes. Each report goes through a
 * main-looper Handler, and the cancel flag and the notifier are checked again when the report is
 * delivered. setExternalStorageAvailable must be called before start(), because run() reads dir
 * only once.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into a folder (the app's own files folder when external storage is not
 * available) on a thread of its own, and tells its listener on the main thread: started, progress,
 * done with the folder it is in, or failed. cancel() stops it; a stopped download reports nothing
 * more.
 */
public class DownloadTask2 extends Thread {

    public interface DownloadListener2 {
        void onStart(String url, String fileName);

        void onProgress(int downSize, int totalSize, String fileName);

        void onSuccess(int downSize, String url, String filePath, String fileName);

        void onError(int currentSize, String fileName, String url);
    }

    private final String url;
    private final String fileName;
    private final Context context;
    private String dir;
    private DownloadListener2 notifier;
    /**
     * This is volatile so the worker's read loop sees a cancel() made on another thread.
     */
    private volatile boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadTask2(String url, String dir, String fileName, Context context) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.context = context;
    }

    /**
     * Only false changes the folder; true keeps the folder given to the constructor.
     */
    public void setExternalStorageAvailable(boolean available) {
        if (!available) {
            dir = context.getFilesDir().getAbsolutePath();
        }
    }

    public void setNotifier(DownloadListener2 notifier) {
        this.notifier = notifier;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // onStart is posted before the connection opens, so it comes even when connecting fails.
        post(() -> notifier.onStart(url, fileName));
        int done = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and it is passed on as totalSize.
            int total = connection.getContentLength();
            new File(dir).mkdirs();
            File file = new File(dir, fileName);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // The loop ends on cancel, or when read returns 0 or -1. Each chunk is written
                // before its progress is posted.
                for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int size = done;
                    post(() -> notifier.onProgress(size, total, fileName));
                }
            }
            // A cancelled download loses its partial file and reports neither success nor error.
            if (cancelled) {
                file.delete();
                return;
            }
            final int size = done;
            // filePath gets the folder rather than the full path; the file name is passed
            // separately.
            post(() -> notifier.onSuccess(size, url, dir, fileName));
        } catch (Exception e) {
            final int size = done;
            post(() -> notifier.onError(size, fileName, url));
        }
    }

    private void post(Runnable callback) {
        handler.post(() -> {
            // The check happens at delivery, so reports that were queued before cancel() are
            // dropped as well.
            if (notifier != null && !cancelled) {
                callback.run();
            }
        });
    }
}
