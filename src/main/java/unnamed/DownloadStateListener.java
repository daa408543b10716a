package unnamed;

/**
 * Hears when the download engine can take tasks (onResume) and when it stops taking them (onPause).
 */
public interface DownloadStateListener {
    void onResume();

    void onPause();
}
