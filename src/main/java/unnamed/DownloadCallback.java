package unnamed;

/**
 * What a download task tells, on the main thread: pending (connected, the total known), progress,
 * success, pause (cancelled by the engine), error, and stop after either of the last three.
 */
public abstract class DownloadCallback {
    protected void onPending(DownloadTaskHandle task, int downloadedBytes, int totalBytes) {
    }

    protected void onProgress(DownloadTaskHandle task, int downloadedBytes, int totalBytes) {
    }

    protected void onSuccess(DownloadTaskHandle task) {
    }

    protected void onPause(DownloadTaskHandle task, int downloadedBytes, int totalBytes) {
    }

    protected void onError(DownloadTaskHandle task, Throwable error) {
    }

    protected void onStop(DownloadTaskHandle task) {
    }
}
