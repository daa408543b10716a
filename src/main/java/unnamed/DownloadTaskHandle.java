/*
 * Downloads one URL into a file on an engine thread and resumes from the file's current length
 * with a Range request. Every outcome goes to the callback on the main thread: success, error or
 * pause, then onStop. The finally block always returns the slot to DownloadEngine. The setters
 * must be called before start(), since run() reads them on the worker thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of DownloadEngine: a URL into a file, resumed from the bytes already there. Its
 * callback hears of it on the main thread.
 */
public class DownloadTaskHandle implements Runnable {
    /**
     * One main-looper handler is shared by all tasks, so callbacks run in the order they were
     * posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int id;
    private final String url;
    private String path;
    private int connectTimeout;
    private int readTimeout;
    private Object tag;
    /**
     * A no-op default, so posting never reaches a null callback.
     */
    private DownloadCallback callback = new DownloadCallback() {
    };
    /**
     * These are written on the worker thread and read through the getters on other threads, hence
     * volatile.
     */
    private volatile int downloadedBytes;
    private volatile int totalBytes;
    /**
     * The engine's cancel() sets this. The worker only checks it after each read returns.
     */
    volatile boolean cancelled;

    DownloadTaskHandle(int id, String url) {
        this.id = id;
        this.url = url;
    }

    /** With pathAsDirectory the file takes the URL's last segment as its name in that folder. */
    public DownloadTaskHandle setPath(String path, boolean pathAsDirectory) {
        this.path = pathAsDirectory ? new File(path, android.net.Uri.parse(url).getLastPathSegment()).getPath() : path;
        return this;
    }

    /** Timeouts in seconds. */
    public DownloadTaskHandle setConnectTimeout(int seconds) {
        // 0, the default, leaves HttpURLConnection with no timeout at all.
        this.connectTimeout = seconds * 1000;
        return this;
    }

    public DownloadTaskHandle setReadTimeout(int seconds) {
        this.readTimeout = seconds * 1000;
        return this;
    }

    public DownloadTaskHandle setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadTaskHandle setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Queues the task with the engine and returns its id. */
    public int start() {
        return DownloadEngine.getInstance().enqueue(this);
    }

    public int getId() {
        return id;
    }

    public Object getTask() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    @Override
    public void run() {
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The existing length becomes the resume offset. The cast limits sizes to int range.
            downloadedBytes = (int) (file.exists() ? file.length() : 0);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (downloadedBytes > 0) {
                // This asks only for the bytes that are missing.
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }
            int code = connection.getResponseCode();
            // 416 with the file's own length: the file is whole already, nothing is left to fetch.
            if (code == 416 && ("bytes */" + downloadedBytes).equals(connection.getHeaderField("Content-Range"))) {
                totalBytes = downloadedBytes;
                post(() -> callback.onSuccess(this));
                post(() -> callback.onStop(this));
                return;
            }
            // Any other status becomes an IOException, which is reported through onError.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // A 200 means the server ignored the Range, so the count restarts and the file is
            // overwritten instead of appended to.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                downloadedBytes = 0;
            }
            // Example: 1000 bytes on disk and a 206 carrying 4000 bytes gives 5000. An unknown
            // length of -1 gives 999.
            totalBytes = downloadedBytes + connection.getContentLength();
            post(() -> callback.onPending(this, downloadedBytes, totalBytes));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The chunk just read is discarded, but the bytes already on disk stay for a
                    // later resume.
                    if (cancelled) {
                        post(() -> callback.onPause(this, downloadedBytes, totalBytes));
                        post(() -> callback.onStop(this));
                        return;
                    }
                    out.write(buffer, 0, n);
                    downloadedBytes += n;
                    // This is a snapshot, because the field keeps growing before the main thread
                    // runs the report.
                    final int soFar = downloadedBytes;
                    post(() -> callback.onProgress(this, soFar, totalBytes));
                }
            }
            post(() -> callback.onSuccess(this));
        } catch (IOException | RuntimeException e) {
            post(() -> callback.onError(this, e));
        } finally {
            // This runs on every path, including the early returns, so a waiting task can take the
            // freed slot.
            DownloadEngine.getInstance().finished(this);
        }
        // Reached only after success or an error; the early returns post their own onStop.
        post(() -> callback.onStop(this));
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
