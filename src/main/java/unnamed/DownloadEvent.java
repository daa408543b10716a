package unnamed;

/**
 * A download task's state changed: DownloadManager posts it, the download center takes the new
 * times, status and state into its list.
 */
public class DownloadEvent {
    public final DownloadTask downloadData;

    public DownloadEvent(DownloadTask downloadData) {
        this.downloadData = downloadData;
    }
}
