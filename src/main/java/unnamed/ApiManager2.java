/*
 * Each public method packs its database work into a Callable and hands it to submit, which runs it
 * on the single worker thread and posts onSuccess with the Callable's result, or onFailure with
 * the exception message. Lookups that expect a row pass it through found, so a missing row arrives
 * as a failure rather than as a null result. Writes use insertWithOnConflict with REPLACE, so
 * saving again under the same key overwrites the row along with its time. favorite and history
 * share one column layout, read by queryRecords newest first and turned into feed items by their
 * content type.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's local store on SQLite: favourites, play records, reservations, download tasks, search
 * keywords, the config and the user. Calls run one at a time on a worker thread, in the order
 * they are made; callbacks, where given, arrive on the main thread.
 */
public class ApiManager2 {
    /**
     * Content type of live channels: such records become ProgramItem, every other type becomes
     * RatedVideoItem.
     */
    private static final String TAG = "ApiManager2";
    private static final int LIVE = 4;
    /**
     * The order here fixes the cursor indices 0 to 7 that queryRecords reads.
     */
    private static final String[] RECORD_COLUMNS = {"_id", "content_id", "content_type", "title",
            "display_title", "thumb_x", "thumb_y", "recommend"};

    /**
     * Built on first use from the application object, so it never holds an activity.
     */
    private static ApiManager2 instance;

    private final DbHelper helper;
    /**
     * A single thread is what keeps operations in call order and lets later reads see earlier
     * writes.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized ApiManager2 getInstance() {
        if (instance == null) {
            instance = new ApiManager2(SelnoFenTvApplication.getInstance());
        }
        return instance;
    }

    private ApiManager2(Context context) {
        helper = new DbHelper(context);
    }

    //=============================== 收藏 ===============================//

    /**
     * Keeps the show as a favourite under its show id, titled by the show name (the video name
     * when the show has none).
     */
    public void save(final ShowChannelInfo info, final long time, DbOperationCallback<?> callback) {
        // The record is built on the calling thread, before the work is queued.
        final StreamProgramRecord record = StreamProgramRecord.fromChannel(info);
        record.title = TextUtils.isEmpty(info.showName) ? info.videoName : info.showName;
        // Keyed by show id, so saving a kept show again replaces its row and moves it to the front
        // by the new time.
        submit("save", () -> replace("favorite", record, time), callback);
    }

    /**
     * Succeeds with the favourite when the show is kept, fails when it is not.
     */
    public void findByShowId(final int showId, DbOperationCallback<ProgramRecord> callback) {
        // When no row matches, first gives null and found throws, so the callback fails instead of
        // receiving null.
        submit("findByShowId", () -> found(first(queryRecords("favorite", "_id=?", 1, String.valueOf(showId)))), callback);
    }

    public void remove(final ShowChannelInfo info, DbOperationCallback<?> callback) {
        // Succeeds with the number of rows deleted, which is 0 when the show was not a favourite.
        submit("remove", () -> delete("favorite", "_id=?", String.valueOf(info.showId)), callback);
    }

    /**
     * Removes the favourite with this show id. The one-argument form removes a play record.
     */
    public void deleteRecord(final int contentId, DbOperationCallback<?> callback) {
        submit("deleteRecord", () -> delete("favorite", "_id=?", String.valueOf(contentId)), callback);
    }

    /**
     * Every favourite, newest first: live channels as ProgramItem, the others as RatedVideoItem.
     */
    public void loadRecords(DbOperationCallback<ArrayList<ContentItem>> callback) {
        // A limit of 0 leaves the query without a LIMIT, so every favourite is returned.
        submit("loadRecords", () -> toItems(queryRecords("favorite", null, 0)), callback);
    }

    public void getAllFavorites(final int contentType, DbOperationCallback<ArrayList<ContentItem>> callback) {
        submit("getAllFavorites", () -> toItems(queryRecords("favorite", "content_type=?", 0, String.valueOf(contentType))), callback);
    }

    //=============================== 播放记录 ===============================//

    /**
     * One record a show, replaced by each play: the video played and the time given.
     */
    public void saveRecentPlay(ShowChannelInfo info, final long time) {
        final StreamProgramRecord record = StreamProgramRecord.fromChannel(info);
        // Without a callback, a failure here is only logged.
        submit("saveRecentPlay", () -> replace("history", record, time), null);
    }

    /**
     * Records the episode being played as the show's record, stamped now in seconds like
     * saveRecentPlay.
     */
    public void saveEpisode(int playType, ShowChannelInfo info, DbOperationCallback<?> callback) {
        final StreamProgramRecord record = StreamProgramRecord.fromChannel(info);
        record.contentType = playType;
        // The time is stored in seconds; the time given to save and saveRecentPlay is stored as it
        // comes, and all three are ordered by the same column.
        submit("saveEpisode", () -> replace("history", record, System.currentTimeMillis() / 1000L), callback);
    }

    /**
     * The newest records first, at most limit of them (0 for all).
     */
    public void getPlayHistory(final int limit, DbOperationCallback<ArrayList<ContentItem>> callback) {
        // With limit 3 and five records, the three with the largest time come back.
        submit("getPlayHistory", () -> toStreamItems(queryRecords("history", null, limit)), callback);
    }

    public void getRecentPlayChannels(final int limit, final int contentType, DbOperationCallback<ArrayList<ContentItem>> callback) {
        submit("getRecentPlayChannels", () -> toStreamItems(queryRecords("history", "content_type=?", limit, String.valueOf(contentType))), callback);
    }

    /**
     * Removes the play record of this show. The two-argument form removes a favourite.
     */
    public void deleteRecord(final int contentId) {
        submit("deleteRecord", () -> delete("history", "_id=?", String.valueOf(contentId)), null);
    }

    /**
     * Succeeds with the number of records kept for the show, fails when there is none.
     */
    public void countVideos(final int showId, DbOperationCallback<Integer> callback) {
        submit("countVideos", () -> {
            // _id is the primary key, so this count is only ever 0 or 1, and 0 becomes a failure
            // through found.
            int count = count("history", "_id=?", String.valueOf(showId));
            return found(count > 0 ? count : null);
        }, callback);
    }

    /**
     * The show's record as a channel: the show and the video last played in it.
     */
    public void getShowInfo(final int showId, DbOperationCallback<ShowChannelInfo> callback) {
        submit("getShowInfo", () -> {
            // Fails through found when the show has no record, so nothing below runs with a null
            // record.
            StreamProgramRecord record = found(first(queryRecords("history", "_id=?", 1, String.valueOf(showId))));
            ShowChannelInfo info = new ShowChannelInfo();
            // _id is read as a long, and intValue narrows it back to the show id.
            info.showId = record.getId().intValue();
            info.showName = record.getDisplayTitle();
            info.videoId = record.getContentId();
            info.videoName = record.getTitle();
            info.playType = record.getContentType();
            return info;
        }, callback);
    }

    /**
     * The video id last played in the show, or 0 when the show has no record.
     */
    public void queryEpisodeIndex(final int showId, DbOperationCallback<Integer> callback) {
        submit("queryEpisodeIndex", () -> {
            StreamProgramRecord record = first(queryRecords("history", "_id=?", 1, String.valueOf(showId)));
            // Unlike getShowInfo, a missing record is not a failure here: the callback succeeds
            // with 0.
            return record != null ? record.getContentId() : 0;
        }, callback);
    }

    //=============================== 预约 ===============================//

    /**
     * Succeeds when the programme starting at startTime is reserved, fails when it is not.
     */
    public void checkReserve(final int videoId, final long startTime, DbOperationCallback<?> callback) {
        // Both the video id and the start time must match, the same pair that keys the reserve
        // table.
        submit("checkReserve", () -> found(first(queryReserves("video_id=? AND start_time=?",
                String.valueOf(videoId), String.valueOf(startTime)))), callback);
    }

    public void saveReserve(final Epg item, final String type, final long time, DbOperationCallback<?> callback) {
        submit("saveReserve", () -> {
            ContentValues values = new ContentValues();
            values.put("video_id", item.videoId);
            values.put("start_time", item.startTime);
            values.put("type", type);
            values.put("time", time);
            values.put("data", gson.toJson(item));
            // (video_id, start_time) is the primary key, so reserving the same programme again
            // replaces the stored row.
            return db().insertWithOnConflict("reserve", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }, callback);
    }

    public void cancelReserve(final int videoId, final long startTime, DbOperationCallback<?> callback) {
        submit("cancelReserve", () -> delete("reserve", "video_id=? AND start_time=?",
                String.valueOf(videoId), String.valueOf(startTime)), callback);
    }

    /**
     * Every reserved programme, by start time.
     */
    public void loadReserves(DbOperationCallback<ArrayList<Epg>> callback) {
        submit("loadReserves", () -> queryReserves(null), callback);
    }

    //=============================== 下载 ===============================//

    /**
     * Stores the task under its id, replacing the stored state of the same task.
     */
    public void addTask(final DownloadTask task) {
        // Serialized on the calling thread, so the task is stored as it was when addTask was
        // called.
        final String data = gson.toJson(task);
        submit("addTask", () -> {
            ContentValues values = new ContentValues();
            values.put("_id", task.getId());
            values.put("data", data);
            return db().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }, null);
    }

    public void fetchDownloadTasks(DbOperationCallback<ArrayList<DownloadTask>> callback) {
        submit("fetchDownloadTasks", () -> {
            ArrayList<DownloadTask> tasks = new ArrayList<>();
            // No ORDER BY is given, so tasks come back in whatever order SQLite returns them.
            try (Cursor cursor = db().query("download", new String[]{"data"}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    tasks.add(gson.fromJson(cursor.getString(0), DownloadTask.class));
                }
            }
            return tasks;
        }, callback);
    }

    public void deleteDownload(final int id) {
        submit("deleteDownload", () -> delete("download", "_id=?", String.valueOf(id)), null);
    }

    //=============================== 搜索历史 ===============================//

    /**
     * The keywords, newest first.
     */
    public void queryHistory(DbOperationCallback<ArrayList<String>> callback) {
        submit("queryHistory", () -> {
            ArrayList<String> keywords = new ArrayList<>();
            try (Cursor cursor = db().query("keyword", new String[]{"keyword"}, null, null, null, null, "time DESC")) {
                while (cursor.moveToNext()) {
                    keywords.add(cursor.getString(0));
                }
            }
            return keywords;
        }, callback);
    }

    /**
     * Succeeds when the keyword is stored, fails when it is not.
     */
    public void isKeywordSaved(final String keyword, DbOperationCallback<?> callback) {
        // A stored keyword yields itself as the result; a count of 0 yields null, which found
        // turns into a failure.
        submit("isKeywordSaved", () -> found(count("keyword", "keyword=?", keyword) > 0 ? keyword : null), callback);
    }

    public void insertKeyword(final long time, final String keyword, DbOperationCallback<?> callback) {
        submit("insertKeyword", () -> {
            ContentValues values = new ContentValues();
            values.put("keyword", keyword);
            values.put("time", time);
            // keyword is the primary key, so inserting a stored keyword only updates its time and
            // moves it to the front of queryHistory.
            return db().insertWithOnConflict("keyword", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }, callback);
    }

    public void removeKeyword(final String keyword, DbOperationCallback<?> callback) {
        submit("removeKeyword", () -> delete("keyword", "keyword=?", keyword), callback);
    }

    public void clearKeywords(DbOperationCallback<?> callback) {
        // A null where clause deletes every row of the table.
        submit("clearKeywords", () -> delete("keyword", null), callback);
    }

    //=============================== 配置和用户 ===============================//

    public void saveConfig(RspConfig config, DbOperationCallback<?> callback) {
        // Serialized before queuing; the kv table keeps one row under the name config, replaced on
        // each save.
        final String data = gson.toJson(config);
        submit("saveConfig", () -> put("config", data), callback);
    }

    /**
     * The config last saved; fails when none is.
     */
    public void loadConfig(DbOperationCallback<RspConfig> callback) {
        // A missing row fails through found before any parsing is attempted.
        submit("loadConfig", () -> gson.fromJson(found(get("config")), RspConfig.class), callback);
    }

    public void saveUser(UserInfo2 user, DbOperationCallback<?> callback) {
        final String data = gson.toJson(user);
        submit("saveUser", () -> put("user", data), callback);
    }

    public void clearUser(DbOperationCallback<?> callback) {
        // Deletes only the user row of kv; the config row stays.
        submit("clearUser", () -> delete("kv", "name=?", "user"), callback);
    }

    /**
     * The user last saved; fails when there is none.
     */
    public void fetchUserInfo(DbOperationCallback<UserInfo2> callback) {
        submit("fetchUserInfo", () -> gson.fromJson(found(get("user")), UserInfo2.class), callback);
    }

    //=========================================================//

    private void submit(final String operation, final Callable<?> work, final DbOperationCallback callback) {
        worker.execute(() -> {
            // Each operation gets its own event carrying its name, handed to whichever callback
            // method runs.
            final DbOperationEvent event = new DbOperationEvent(operation);
            try {
                final Object result = work.call();
                if (callback != null) {
                    // The result is computed on the worker thread and only delivered on the main
                    // thread.
                    mainHandler.post(() -> callback.onSuccess(result, event));
                }
            } catch (final Exception e) {
                // NoSuchElementException is the expected signal from found, so only other errors
                // are logged.
                if (!(e instanceof NoSuchElementException)) {
                    Log.w(TAG, operation + " failed", e);
                }
                if (callback != null) {
                    // String.valueOf turns a null message into the text "null", so onFailure never
                    // receives null.
                    mainHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage()), event));
                }
            }
        });
    }

    /**
     * Turns null into the failure path of submit; any other value passes through unchanged.
     */
    private static <T> T found(T value) {
        if (value == null) {
            throw new NoSuchElementException("not found");
        }
        return value;
    }

    /**
     * Returns null on an empty list so that callers can choose between found and a default value.
     */
    private static <T> T first(ArrayList<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper keeps the opened database, so repeated calls reuse it, and the first
        // call creates the tables through onCreate.
        return helper.getWritableDatabase();
    }

    private int count(String table, String where, String... args) {
        // queryNumEntries returns a long, narrowed here to int.
        return (int) DatabaseUtils.queryNumEntries(db(), table, where, args);
    }

    private int delete(String table, String where, String... args) {
        return db().delete(table, where, args);
    }

    private long replace(String table, StreamProgramRecord record, long time) {
        ContentValues values = new ContentValues();
        values.put("_id", record.getId());
        values.put("content_id", record.getContentId());
        values.put("content_type", record.getContentType());
        values.put("title", record.getTitle());
        values.put("display_title", record.getDisplayTitle());
        values.put("thumb_x", record.getThumbX());
        values.put("thumb_y", record.getThumbY());
        values.put("recommend", record.getRecommend());
        values.put("time", time);
        // With REPLACE, an existing row with the same _id is removed and the new one inserted; the
        // return value is the row id, or -1 on failure.
        return db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ArrayList<StreamProgramRecord> queryRecords(String table, String where, int limit, String... args) {
        ArrayList<StreamProgramRecord> records = new ArrayList<>();
        try (Cursor cursor = db().query(table, RECORD_COLUMNS, where, args, null, null, "time DESC",
                limit > 0 ? String.valueOf(limit) : null)) {
            while (cursor.moveToNext()) {
                StreamProgramRecord record = new StreamProgramRecord();
                // Indices follow RECORD_COLUMNS, so reordering that array means changing these
                // reads as well.
                record.id = cursor.getLong(0);
                record.contentId = cursor.getInt(1);
                record.contentType = cursor.getInt(2);
                record.title = cursor.getString(3);
                record.displayTitle = cursor.getString(4);
                record.thumbX = cursor.getString(5);
                record.thumbY = cursor.getString(6);
                record.recommend = cursor.getString(7);
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Favourites are shown by their title alone, so they go through the ProgramRecord constructors.
     */
    private static ArrayList<ContentItem> toItems(ArrayList<StreamProgramRecord> records) {
        ArrayList<ContentItem> items = new ArrayList<>();
        for (ProgramRecord record : records) {
            items.add(record.getContentType() == LIVE ? new ProgramItem(record) : new RatedVideoItem(record));
        }
        return items;
    }

    private static ArrayList<ContentItem> toStreamItems(ArrayList<StreamProgramRecord> records) {
        ArrayList<ContentItem> items = new ArrayList<>();
        for (StreamProgramRecord record : records) {
            // The same choice as toItems, but each record keeps its static type
            // StreamProgramRecord when it is passed to the constructors.
            items.add(record.getContentType() == LIVE ? new ProgramItem(record) : new RatedVideoItem(record));
        }
        return items;
    }

    private ArrayList<Epg> queryReserves(String where, String... args) {
        ArrayList<Epg> items = new ArrayList<>();
        // Ordered by start time, earliest first, not by the time the reservation was made.
        try (Cursor cursor = db().query("reserve", new String[]{"data"}, where, args, null, null, "start_time")) {
            while (cursor.moveToNext()) {
                items.add(gson.fromJson(cursor.getString(0), Epg.class));
            }
        }
        return items;
    }

    private long put(String name, String data) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", data);
        return db().insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String get(String name) {
        try (Cursor cursor = db().query("kv", new String[]{"data"}, "name=?", new String[]{name}, null, null, null)) {
            // name is the primary key, so at most one row matches; no row gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The schema. favorite and history hold one row a show, keyed by show id; reserve one a
     * programme; download one a task by its video id; kv the config and the user as JSON.
     */
    private static final class DbHelper extends SQLiteOpenHelper {
        /**
         * One column layout shared by favorite and history, which lets replace and queryRecords
         * serve both tables.
         */
        private static final String RECORD_TABLE = " (_id INTEGER PRIMARY KEY, content_id INTEGER, content_type INTEGER,"
                + " title TEXT, display_title TEXT, thumb_x TEXT, thumb_y TEXT, recommend TEXT, time INTEGER)";

        DbHelper(Context context) {
            // Database file store.db at schema version 1.
            super(context, "store.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorite" + RECORD_TABLE);
            db.execSQL("CREATE TABLE history" + RECORD_TABLE);
            db.execSQL("CREATE TABLE reserve (video_id INTEGER, start_time INTEGER, type TEXT, time INTEGER, data TEXT,"
                    + " PRIMARY KEY (video_id, start_time))");
            db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY, data TEXT)");
            db.execSQL("CREATE TABLE keyword (keyword TEXT PRIMARY KEY, time INTEGER)");
            db.execSQL("CREATE TABLE kv (name TEXT PRIMARY KEY, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
