package unnamed;

/**
 * Follows one file download of DownloadManager.downloadFile: its engine id and path, then start,
 * progress (total and downloaded bytes), success, or stop on an error.
 */
public interface AppDownloadNotification {
    void setAdInfo(int taskId, String path);

    void onStart();

    void onProgress(int totalBytes, int downloadedBytes);

    void onSuccess();

    void onStop();
}
