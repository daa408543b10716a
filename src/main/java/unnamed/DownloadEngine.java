package unnamed;

import android.util.SparseArray;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app's downloads in this process, a few at a time (resume sets how many), each on its
 * own thread. It takes tasks as soon as it exists, so a state listener hears onResume at once.
 */
public final class DownloadEngine {
    private static final DownloadEngine INSTANCE = new DownloadEngine();

    private final AtomicInteger ids = new AtomicInteger();
    private final SparseArray<DownloadTaskHandle> running = new SparseArray<>();
    private final ArrayDeque<DownloadTaskHandle> waiting = new ArrayDeque<>();
    private int maxRunning = 3;

    private DownloadEngine() {
    }

    public static DownloadEngine getInstance() {
        return INSTANCE;
    }

    public DownloadTaskHandle newTask(String url) {
        return new DownloadTaskHandle(ids.incrementAndGet(), url);
    }

    public void addStateListener(DownloadStateListener listener) {
        listener.onResume();
    }

    /** Lets maxRunning tasks run at once and starts waiting ones up to that. */
    public synchronized void resume(int maxRunning) {
        this.maxRunning = maxRunning;
        startWaiting();
    }

    synchronized int enqueue(DownloadTaskHandle task) {
        waiting.add(task);
        startWaiting();
        return task.getId();
    }

    synchronized void finished(DownloadTaskHandle task) {
        running.remove(task.getId());
        startWaiting();
    }

    private void startWaiting() {
        while (running.size() < maxRunning && !waiting.isEmpty()) {
            DownloadTaskHandle task = waiting.poll();
            running.put(task.getId(), task);
            new Thread(task, "download-" + task.getId()).start();
        }
    }

    /** Stops the task with this id; the bytes already written stay for a later start. */
    public synchronized void cancel(int id) {
        DownloadTaskHandle task = running.get(id);
        if (task != null) {
            task.cancelled = true;
        }
        for (DownloadTaskHandle queued : waiting) {
            if (queued.getId() == id) {
                waiting.remove(queued);
                break;
            }
        }
    }

    /** Stops the task with this id and deletes its file. */
    public void delete(int id, String path) {
        cancel(id);
        if (path != null) {
            new File(path).delete();
        }
    }
}
