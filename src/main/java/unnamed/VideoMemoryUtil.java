/*
 * Passes the save, look-up by show id and removal of watch records to ApiManager2, which reports
 * through the given callback.
 */
package unnamed;

/**
 * 上次观看（用户历史）
 */

public class VideoMemoryUtil {

    /**
     * The lock covers only calls to this method, and the timestamp saved is taken at call time.
     */
    public static synchronized void saveAndNotify(ShowChannelInfo info, DbOperationCallback callback) {
        saveWithTimestamp(info, callback);
    }

    public static void loadById(ShowChannelInfo info, DbOperationCallback callback) {
        ApiManager2.getInstance().findByShowId(info.showId, callback);
    }

    private static void saveWithTimestamp(ShowChannelInfo info, DbOperationCallback callback) {
        ApiManager2.getInstance().save(info, System.currentTimeMillis(), callback);
    }

    public static void removeRecord(ShowChannelInfo info, DbOperationCallback callback) {
        ApiManager2.getInstance().remove(info, callback);
    }
}
