/*
 * Coordinates video downloads as a process-wide singleton. It keeps an in-memory list of
 * DownloadTask entries and starts each one through DownloadEngine with a callback. That callback
 * moves the task's sort-index state, hands the task to ApiManager2.addTask, posts EventBus events
 * and refreshes a progress notification. A connectivity receiver pauses running tasks when the
 * network drops, or when it switches to mobile data and mobile downloads are off, and restarts the
 * tasks it marked once Wi-Fi or allowed mobile data returns. setContext must run before the first
 * getInstance, because the constructor reads the shared context. It also fetches and installs
 * standalone files such as APKs, outside the task list.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RemoteViews;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.main.MainActivity;
import com.selnofen.mine.download.DownloadListActivity;
import com.selnofen.videourlencryption.VideoUrlEncryption;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager {
    public static final int MAX_THREAD_COUNT = 1;
    /**
     * State codes kept in each task's sort index. The methods below compare against the literal
     * values: 2 waiting, 3 downloading, 4 paused, 5 error, 6 success.
     */
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_ERROR = 5;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_SUCCESS = 6;
    public static final int STATE_UNDO = 1;
    public static final int STATE_WAITING = 2;
    private static DownloadManager instance;
    private static Context appContext;
    /**
     * Reacts to connectivity broadcasts through two flags. A loss of connection pauses everything
     * only when hasConnection was true, so repeated loss broadcasts do nothing. After a connect,
     * further broadcasts are ignored while the device is already connected on Wi-Fi. A switch from
     * mobile to Wi-Fi still passes the check, because onWifi is false.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            LogUtil2.error("DownloadManager", "[mConnectivityReceiver/onReceive] ni=>" + networkInfo + ", mHasConnection=>" + DownloadManager.this.hasConnection);
            if ((networkInfo == null) || (!networkInfo.isConnected())) {
                if (DownloadManager.this.hasConnection) {
                    DownloadManager.this.pauseAll();
                    DownloadManager.this.hasConnection = false;
                    DownloadManager.this.onWifi = false;
                }
            } else {
                int type = networkInfo.getType();
                // Other network types skip both branches but still set hasConnection, so a later
                // loss will pause tasks.
                if ((!DownloadManager.this.hasConnection) || (!DownloadManager.this.onWifi)) {
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        DownloadManager.this.resumeAll();
                        DownloadManager.this.onWifi = true;
                        SelnoFenTvApplication.getInstance().onWifiBack();
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        // On mobile data the user's mobile-download preference decides between
                        // restarting marked tasks and pausing the running ones.
                        if (PreferenceUtils.isMobileDownload()) {
                            DownloadManager.this.resumeAll();
                        } else {
                            DownloadManager.this.pauseAll();
                        }
                        DownloadManager.this.onWifi = false;
                    }
                    DownloadManager.this.hasConnection = true;
                }
            }
        }
    };
    /**
     * True after a connected broadcast has been handled, and false after a loss has been handled.
     */
    private boolean hasConnection;
    /**
     * True only after a Wi-Fi connect. It lets a later switch from mobile to Wi-Fi trigger a
     * resume.
     */
    private boolean onWifi;
    /**
     * Holds the id of the task whose completion notification was shown last. updateNotification
     * drops that id's cached thumbnail when the next task completes.
     */
    public int threadCount;
    /**
     * Active tasks, matched by id everywhere in the class. Completed tasks are removed on success.
     */
    private ArrayList<DownloadTask> tasks;
    /**
     * Notification thumbnails keyed by task id, filled by refreshNotification and cleared by
     * cancelNotification.
     */
    private SparseArray<Bitmap> thumbnails;
    /**
     * Task ids that pauseAll marked, so that resumeAll restarts only those tasks.
     */
    private SparseBooleanArray pendingResume;
    private NotificationCompat.Builder notificationBuilder;
    private PendingIntent contentIntent;
    private NotificationManager notificationManager;
    /**
     * Formats downloaded/total as the notification percent text with no minimum fraction digits.
     */
    private final NumberFormat percentFormat;

    /**
     * Runs once, from getInstance. It reads appContext, so that context must already be set.
     */
    private DownloadManager() {
        this.tasks = new ArrayList();
        this.thumbnails = new SparseArray();
        this.pendingResume = new SparseBooleanArray();
        this.notificationBuilder = new NotificationCompat.Builder(appContext, DownloadNotifier.channel(appContext));
        this.notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        this.notificationManager = ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE));
        this.percentFormat = NumberFormat.getPercentInstance();
        this.percentFormat.setMinimumFractionDigits(0);
        // When the engine reports a resume, it calls resume(1) on the engine. Engine pauses need
        // no action here.
        DownloadEngine.getInstance().addStateListener(new DownloadStateListener() {
            @Override
            public void onResume() {
                DownloadEngine.getInstance().resume(1);
            }

            @Override
            public void onPause() {
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        appContext.registerReceiver(this.connectivityReceiver, filter);
        // Loads stored tasks asynchronously. The list therefore starts empty and fills when the
        // callback runs.
        CacheFileUtils.getInstance().register();
        ApiManager2.getInstance().fetchDownloadTasks(new DbOperationCallback<ArrayList<DownloadTask>>() {
            @Override
            public void onSuccess(ArrayList<DownloadTask> stored, DbOperationEvent event) {
                for (DownloadTask task : stored) {
                    // Finished tasks go to the application's cached videos instead of the active
                    // list. Others are added only if no task with the same id exists, and addTask
                    // marks them paused.
                    if (task.getSortIndex() == STATE_SUCCESS)
                        SelnoFenTvApplication.getInstance().addCachedVideo(task);
                    else if (indexOf(task) == -1)
                        addTask(task);
                }
                // Asks the download list screen to refresh once the stored tasks are loaded.
                EventBus.getDefault().post(new EventMessage<>(DownloadListActivity.Keys.refreshDwnCenterKey()));
            }

            @Override
            public void onFailure(String errorMsg, DbOperationEvent event) {
            }
        });
    }

    /**
     * Lazy singleton creation with a check inside a class-level lock, so concurrent first calls
     * build one instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Adds a task in paused state (4) without starting it, and records it through dispatchUpdate.
     */
    public void addTask(DownloadTask downloadTask){
        downloadTask.setSortIndex(4);
        tasks.add(downloadTask);
        dispatchUpdate(downloadTask);
    }

    /**
     * Entry point for a user download. Starting is skipped when the task is already downloading,
     * or when it is on mobile data and the mobile-download preference is off.
     */
    public void download(final DownloadTask downloadTask) {
        // The download URL lives in the coverUrl field. An empty value shows an error toast and
        // leaves the task list unchanged.
        if (TextUtils.isEmpty(downloadTask.getCoverUrl())) {
            ToastUtils.showToastRes(R.string.error_download_url);
            return;
        }
        int index = indexOf(downloadTask);
        if (index != -1) {
            DownloadTask task1 = tasks.get(index);
            // An existing task in state 3 only gets a toast. In any other state, the passed object
            // (not the listed instance) is started again.
            if (task1.getSortIndex() == 3)
                ToastUtils.showToast("正在下载 " + downloadTask.getTitle());
            else
                startTask(downloadTask);
        } else {
            tasks.add(downloadTask);
            // On mobile data with mobile downloads disabled, a new task is listed as paused (4).
            // The connectivity receiver or the user can start it later.
            if ((DeviceUtils.isMobileNetwork(appContext)) && (!PreferenceUtils.isMobileDownload())) {
                downloadTask.setSortIndex(4);
                dispatchUpdate(downloadTask);
            } else {
                startTask(downloadTask);
            }
        }
    }

    /**
     * Records the task, resolves its URL and submits an engine task, with this task as the tag.
     * The callbacks read that tag back through getTask and keep the task's fields and notification
     * in step with the engine.
     */
    private void startTask(final DownloadTask entity) {
        dispatchUpdate(entity);
        String originUrl = entity.getCoverUrl();

        // A URL that neither starts with "http" nor contains "storage" is treated as needing
        // VideoUrlEncryption. If resolving it throws, the task is marked error (5) and no engine
        // task is created.
        if(!originUrl.startsWith("http")&&!originUrl.contains("storage"))
            try {
                originUrl = VideoUrlEncryption.getInstance().getVideoUrl(originUrl);
            } catch (Exception e) {
                e.printStackTrace();
                entity.setSortIndex(5);
                EventBus.getDefault().post(new DownloadEvent(entity));
                dispatchUpdate(entity);
                return;
            }
        final String url = originUrl;

        // Connect and read timeouts are both set to 300, in the unit the engine uses.
        DownloadEngine.getInstance().newTask(url).setPath(entity.getPath(), false).setConnectTimeout(300).setReadTimeout(300).setTag(entity).setCallback(new DownloadCallback() {
            @Override
            protected void onPending(DownloadTaskHandle downloadTaskHandle, int downloadedBytes, int totalBytes) {
                super.onPending(downloadTaskHandle, downloadedBytes, totalBytes);
                DownloadTask entity = (DownloadTask) downloadTaskHandle.getTask();
                entity.setSortIndex(2);
                // The reported total size is checked against free space and then saved as the
                // task's end time.
                long freeBytes = totalBytes;
                // Stores the engine task id in the state field. cancelTask and removeTask read it
                // back to address the engine.
                entity.setState(downloadTaskHandle.getId());
                // When space is short, the engine task is cancelled before the task is marked
                // pending. The task keeps sort index 2.
                if (!CacheFileUtils.hasEnoughSpace(freeBytes)) {
                    ToastUtils.showToast("手机空间不够啦,清理下再下载吧!");
                    DownloadEngine.getInstance().cancel(downloadTaskHandle.getId());
                    return;
                }
                entity.setEndTime(freeBytes);
                EventBus.getDefault().post(new DownloadEvent(entity));
                DownloadManager.this.dispatchUpdate(entity);
                LogUtil2.info("DownloadManager", "pending" + entity.getTitle());
            }

            @Override
            protected void onProgress(DownloadTaskHandle downloadTaskHandle, int downloadedBytes, int totalBytes) {
                super.onProgress(downloadTaskHandle, downloadedBytes, totalBytes);
                DownloadTask entity = (DownloadTask) downloadTaskHandle.getTask();
                entity.setSortIndex(3);
                DownloadManager.this.refreshNotification(entity, downloadedBytes, totalBytes);
                // During progress, end time holds the total bytes and start time holds the
                // downloaded bytes. The download list and the space check in onError read these
                // values.
                entity.setEndTime(totalBytes);
                entity.setStartTime(downloadedBytes);
                // The handle's URL replaces coverUrl, so a later restart uses the resolved URL and
                // skips decryption.
                entity.setCoverUrl(downloadTaskHandle.getUrl());
                EventBus.getDefault().post(new DownloadEvent(entity));
                DownloadManager.this.dispatchUpdate(entity);
                LogUtil2.info("DownloadManager", "progress" + entity.getCoverUrl());
            }

            @Override
            protected void onSuccess(DownloadTaskHandle downloadTaskHandle) {
                super.onSuccess(downloadTaskHandle);
                DownloadTask entity = (DownloadTask) downloadTaskHandle.getTask();
                entity.setSortIndex(6);
                DownloadManager.this.refreshNotification(entity, 0, 0);
                ToastUtils.showToast(entity.getTitle()+"下载完成");
                entity.setEndTime(downloadTaskHandle.getTotalBytes());
                entity.setStartTime(downloadTaskHandle.getDownloadedBytes());
                entity.setCoverUrl(downloadTaskHandle.getUrl());
                EventBus.getDefault().post(new EventMessage<>(DownloadListActivity.Keys.updateStateKey(), entity));
                EventBus.getDefault().post(new DownloadEvent(entity));
                DownloadManager.this.dispatchUpdate(entity);
                // After completion the task leaves the active list and is registered as a cached
                // video. pauseAll and resumeAll then no longer see it.
                DownloadManager.this.removeFromList(entity);
                SelnoFenTvApplication.getInstance().addCachedVideo(entity);
                // Analytics parameters: the task id, title, type and url fields are sent under
                // video and show keys.
                Map map = new HashMap();
                map.put("videoId", entity.getId() + "");
                map.put("videoName", entity.getTitle());
                map.put("showId", entity.getType() + "");
                map.put("showName", entity.getUrl());
                EventTracker.track(SelnoFenTvApplication.getInstance(), "fun_downloadok", map);
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "download_success");
            }

            @Override
            protected void onPause(DownloadTaskHandle downloadTaskHandle, int downloadedBytes, int totalBytes) {
                super.onPause(downloadTaskHandle, downloadedBytes, totalBytes);
                DownloadTask entity = (DownloadTask) downloadTaskHandle.getTask();
                entity.setSortIndex(4);
                // A task already dropped from the list, for example by removeTask, only has its
                // notification cleared. It is not recorded or announced.
                if (DownloadManager.this.indexOf(entity) == -1) {
                    DownloadManager.this.cancelNotification(entity.getId());
                    return;
                }

                DownloadManager.this.refreshNotification(entity, downloadedBytes, totalBytes);
                entity.setCoverUrl(downloadTaskHandle.getUrl());
                entity.setStartTime(downloadedBytes);
                EventBus.getDefault().post(new DownloadEvent(entity));
                DownloadManager.this.dispatchUpdate(entity);
            }

            @Override
            protected void onError(DownloadTaskHandle downloadTaskHandle, Throwable throwable) {
                super.onError(downloadTaskHandle, throwable);
                throwable.printStackTrace();
                DownloadTask entity = (DownloadTask) downloadTaskHandle.getTask();
                // Errors clear the progress notification. pauseAll also marks error tasks for
                // restart on reconnection.
                entity.setSortIndex(5);
                DownloadManager.this.cancelNotification(entity.getId());
                entity.setCoverUrl(downloadTaskHandle.getUrl());
                // Compares the space free in the task directory with the stored end time plus a
                // 20% margin. The task is marked error either way; the toast only explains a
                // likely space cause.
                if(!DownloadManager.this.hasEnoughSpace(entity.getDir(),entity.getEndTime())){
                    ToastUtils.showToast("内存空间不足，请清理后下载。");
                }
                EventBus.getDefault().post(new DownloadEvent(entity));
                DownloadManager.this.dispatchUpdate(entity);
                LogUtil2.info("DownloadListActivity", "error" + entity.getTitle());
            }

            @Override
            protected void onStop(DownloadTaskHandle downloadTaskHandle) {
                super.onStop(downloadTaskHandle);
            }
        }).start();
    }

    /**
     * Downloads a standalone file into the storage directory named by name, at the relative path.
     * The file bypasses the task list and notifications and reports only to the optional listener.
     * If no directory can be found or created, nothing starts.
     */
    public void downloadFile(final String url, final String path, String name,  final AppDownloadNotification listener) {
        File dir = getStorageDir(appContext, name);
        if (dir == null)
            return;
        final String filePath = dir.getPath() + "/" + path;
        DownloadEngine.getInstance().newTask(url).setPath(filePath, false).setConnectTimeout(300).setReadTimeout(300).setCallback(new DownloadCallback() {
            @Override
            protected void onPending(DownloadTaskHandle downloadTaskHandle, int downloadedBytes, int totalBytes) {
                super.onPending(downloadTaskHandle, downloadedBytes, totalBytes);
                // The space check runs before the listener learns of the start, so a cancelled
                // download never calls onStart.
                if (!CacheFileUtils.hasEnoughSpace(totalBytes)) {
                    ToastUtils.showToast("手机空间不够啦,清理下再下载吧!");
                    DownloadEngine.getInstance().cancel(downloadTaskHandle.getId());
                    return;
                }
                if (listener != null) {
                    listener.setAdInfo(downloadTaskHandle.getId(), filePath);
                    listener.onStart();
                }
            }

            @Override
            protected void onProgress(DownloadTaskHandle downloadTaskHandle, int downloadedBytes, int totalBytes) {
                super.onProgress(downloadTaskHandle, downloadedBytes, totalBytes);
                if (listener != null)
                    listener.onProgress(totalBytes, downloadedBytes);
            }

            @Override
            protected void onSuccess(DownloadTaskHandle downloadTaskHandle) {
                super.onSuccess(downloadTaskHandle);
                if (listener != null){
                    listener.onSuccess();

                }
                // Announces completion with the source URL, posted whether or not a listener
                // exists.
                EventBus.getDefault().post(new EventMessage<>("download_complete_tag", url));
            }

            @Override
            protected void onPause(DownloadTaskHandle downloadTaskHandle, int downloadedBytes, int totalBytes) {
                super.onPause(downloadTaskHandle, downloadedBytes, totalBytes);
            }

            @Override
            protected void onError(DownloadTaskHandle downloadTaskHandle, Throwable throwable) {
                super.onError(downloadTaskHandle, throwable);
                throwable.printStackTrace();
                if (listener != null)
                    listener.onStop();
            }

            @Override
            protected void onStop(DownloadTaskHandle downloadTaskHandle) {
                super.onStop(downloadTaskHandle);
            }
        }).start();
    }

    /**
     * Deletes the engine task with this id at the given path, despite the method's name.
     */
    public void setAdInfo(int taskId, final String url){
        DownloadEngine.getInstance().delete(taskId,url);
    }

    /**
     * Cancels in the engine only tasks still in the list. The engine id comes from the listed
     * instance's state field.
     */
    public void cancelTask(DownloadTask entity) {
        if (indexOf(entity) == -1)
            return;
        DownloadEngine.getInstance().cancel(findTask(entity.getId()).getState());
    }

    /**
     * Drops the task from the list and deletes its engine task and file path. A notification is
     * cleared here only for paused tasks; others are cleared through onPause or onError.
     */
    public void removeTask(DownloadTask entity) {
        int index = indexOf(entity);
        if (index != -1) {
            if ((this.tasks.get(index)).getSortIndex() == 4)
                cancelNotification(this.tasks.get(index).getId());
            this.tasks.remove(index);
            DownloadEngine.getInstance().delete(entity.getState(), entity.getPath());
        }
    }

    /**
     * Every state change goes through here. It hands the task to ApiManager2 and logs its URL and
     * extra field.
     */
    private void dispatchUpdate(DownloadTask entity) {
        ApiManager2.getInstance().addTask(entity);
        LogUtil2.info("janedoe",entity.getCoverUrl()+"----"+entity.getExtra());
    }

    /**
     * Cancels running tasks and marks them, and also marks errored tasks, so that resumeAll
     * restarts both. Paused and waiting tasks are not marked, so a network change never restarts
     * them.
     */
    public void pauseAll() {
        for (DownloadTask task : this.tasks) {
            if (task.getSortIndex() == 3) {
                cancelTask(task);
                this.pendingResume.put(task.getId(), true);
            }else if(task.getSortIndex() == 5){
                this.pendingResume.put(task.getId(), true);
            }
        }
    }

    /**
     * Restarts marked tasks that are not already downloading, clearing each mark first so a task
     * is started only once per pause.
     */
    private void resumeAll() {
        for (DownloadTask task : this.tasks) {
            if ((task.getSortIndex() != 3) && (this.pendingResume.get(task.getId()))) {
                this.pendingResume.delete(task.getId());
                startTask(task);
            }
        }
    }

    /**
     * Uses the cached thumbnail when it is present and not recycled. Otherwise it decodes the
     * task's local path through Fresco on ImageExecutor's executor, so the notification appears
     * only after decoding finishes. A failed decode falls back to a bundled drawable, and both
     * results are cached.
     */
    private void refreshNotification(final DownloadTask downloadTask, final int downloadedBytes, final int totalBytes) {
        Bitmap cached = this.thumbnails.get(downloadTask.getId());
        if ((cached != null) && (!cached.isRecycled())) {
            updateNotification(downloadTask, downloadedBytes, totalBytes, cached);
        } else {
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(downloadTask.getLocalPath()), appContext).subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    thumbnails.put(downloadTask.getId(), bitmap);
                    updateNotification(downloadTask, downloadedBytes, totalBytes, bitmap);
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    Bitmap fallback = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.loading_remote_image);
                    thumbnails.put(downloadTask.getId(), fallback);
                    updateNotification(downloadTask, downloadedBytes, totalBytes, fallback);
                }
            }, ImageExecutor.getExecutor());
        }
    }

    /**
     * Rebuilds the custom notification view each time, choosing an EMUI-specific layout when
     * DeviceUtils detects that system.
     */
    private void updateNotification(DownloadTask downloadTask, int downloadedBytes, int totalBytes, Bitmap bitmap) {
        RemoteViews remoteViews;
        if(DeviceUtils.isEmuiDevice()){
            remoteViews = new RemoteViews(appContext.getPackageName(),R.layout.widget_notification_emui);
        }else {
            remoteViews = new RemoteViews(appContext.getPackageName(),R.layout.widget_notification);
        }
        remoteViews.setImageViewBitmap(R.id.noti_img, bitmap);
        Intent openIntent = new Intent(appContext, MainActivity.class).putExtra("toDownloadListActivity", true);
        // Completed tasks add extras asking MainActivity to clear that task's entry.
        if (downloadTask.getSortIndex() == 6)
            openIntent.putExtra("clear", true).putExtra("id", downloadTask.getId());
        // The task id is the request code and FLAG_UPDATE_CURRENT is set, so each task keeps its
        // own pending intent with current extras.
        this.contentIntent = PendingIntent.getActivity(appContext, downloadTask.getId(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.noti_content, this.contentIntent);

        this.notificationBuilder.setContent(remoteViews);
        this.notificationBuilder.setContentIntent(this.contentIntent);

        // On completion, the task's progress notification is removed. The result is posted under
        // the fixed id -1, so only one completion notice shows at a time.
        if (downloadTask.getSortIndex() == 6) {
            this.notificationManager.cancel(downloadTask.getId());
            remoteViews.setViewVisibility(R.id.noti_progress, View.GONE);
            remoteViews.setViewVisibility(R.id.noti_text, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.noti_percent, View.GONE);
            remoteViews.setTextViewText(R.id.noti_title, "完成缓存，点击查看");
            remoteViews.setTextViewText(R.id.noti_text, downloadTask.getTitle());
            this.notificationManager.notify(-1, this.notificationBuilder.build());
            // Frees the thumbnail of the previously completed task and records this one as the
            // latest.
            this.thumbnails.remove(this.threadCount);
            this.threadCount = downloadTask.getId();
        } else {
            if (downloadTask.getSortIndex()== 3) {
                remoteViews.setTextViewText(R.id.noti_title, "正在缓存    " + downloadTask.getTitle());
            } else {
                remoteViews.setTextViewText(R.id.noti_title, "缓存已暂停");
            }
            // The fraction falls back to 0 when the total is not positive, which avoids division
            // by zero. Example: 50 of 200 bytes gives 0.25, shown as "25%" in most locales.
            remoteViews.setTextViewText(R.id.noti_percent, this.percentFormat.format(totalBytes > 0 ? downloadedBytes / (float) totalBytes : 0f));
            // The progress bar is determinate, with totalBytes as its maximum.
            remoteViews.setProgressBar(R.id.noti_progress, totalBytes, downloadedBytes, false);
            this.notificationManager.notify(downloadTask.getId(), this.notificationBuilder.build());
        }
    }

    /**
     * Removes the notification for this id and its cached thumbnail.
     */
    public void cancelNotification(int id) {
        this.notificationManager.cancel(id);
        this.thumbnails.remove(id);
    }

    /**
     * Requires free space above the needed size plus 20%. Example: 100 MB needs more than 120 MB
     * free. An unreadable path counts as 0 free, so the check is false.
     */
    public boolean hasEnoughSpace(String path, long totalBytes) {
        long freeBytes = getAvailableSpace(path);
        return (freeBytes > totalBytes * 1.2D);
    }

    /**
     * Free bytes on the volume holding path, or 0 when StatFs fails. API 18 and above use the long
     * getters to avoid int overflow on large volumes.
     */
    public long getAvailableSpace(String path) {
        long freeBytes = 0L;
        try {
            StatFs statFs = new StatFs(path);
            if (Build.VERSION.SDK_INT >= 18)
                freeBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
            else
                freeBytes = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        } catch (Exception e) {
        }
        return freeBytes;
    }

    /**
     * Position of the first listed task with the same id, or -1.
     */
    private int indexOf(DownloadTask downloadTask) {
        for (int i = 0; i < this.tasks.size(); i++) {
            if ((this.tasks.get(i)).getId() == downloadTask.getId())
                return i;
        }
        return -1;
    }

    /**
     * Listed instance with the given id, or null. cancelTask checks membership first, so its
     * lookup finds a task.
     */
    private DownloadTask findTask(int id) {
        for (DownloadTask task : this.tasks) {
            if (task.getId() == id) {
                return task;
            }
        }
        return null;
    }

    /**
     * Removes only the first entry with a matching id. A missing task is ignored.
     */
    public void removeFromList(DownloadTask downloadTask) {
        for (int i = 0; i < this.tasks.size(); i++) {
            if ((this.tasks.get(i)).getId() == downloadTask.getId()) {
                this.tasks.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the manager's state.
     */
    public ArrayList<DownloadTask> getTasks() {
        return this.tasks;
    }

    /**
     * Reports whether the file already exists in the named storage directory.
     */
    public boolean apkExists(String url, String path, String name) {
        // With no path given, the file name after the URL's last "/" is used, so "a/b/app.apk"
        // gives "app.apk".
        if (TextUtils.isEmpty(path))
            path = url.substring(url.lastIndexOf("/") + 1);
        File dir = getStorageDir(appContext, name);
        if (dir == null)
            return false;
        String file = dir.getPath() + "/" + path;
        LogUtil2.debug("sdk", "[apkExists] file:" + file);
        if (new File(file).exists())
            return true;
        return false;
    }

    /**
     * Opens the file for install through a VIEW intent carrying a content URI from FileUtils, then
     * records an install event. If no storage directory is available, nothing happens.
     */
    public void installApk(String path, String name) {
        File dir = getStorageDir(appContext, name);
        if (dir == null)
            return;
        String file = dir.getPath() + "/" + path;
        LogUtil2.debug("sdk", "[installApk] file:" + file);
        File file1 = new File(file);

        Intent intent = new Intent();
        // NEW_TASK is needed because the activity is started from the shared context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        String type = FileUtils.getMimeType(file1);
        // The read grant lets the receiving app open the content URI.
        intent.setDataAndType(FileUtils.getContentUri(appContext, file1), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appContext.startActivity(intent);
        Map map = new HashMap();
        map.put("name", path);
        EventTracker.track(appContext, "install app", map);
    }

    /**
     * Prefers the app's external files directory when external storage is mounted and the
     * subdirectory can be made. In every other case it falls back to internal files.
     */
    private File getStorageDir(Context context, String name) {
        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = getExternalDir(name);
            if (dir == null)
                dir = getInternalDir(context, name);
        } else {
            dir = getInternalDir(context, name);
        }
        return dir;
    }

    /**
     * Returns the internal subdirectory even when ensureDir reports failure.
     */
    private File getInternalDir(Context context, String name) {
        String dir = context.getFilesDir() + "/" + name;
        ensureDir(dir);
        return new File(dir);
    }

    /**
     * Gives null when the external files directory is unavailable or the subdirectory cannot be
     * created or is a file.
     */
    private File getExternalDir(String name) {
        File dir = null;
        File filesDir = appContext.getExternalFilesDir(null);
        if (filesDir != null) {
            String dirPath = filesDir.getAbsolutePath() + "/" + name;
            boolean success = ensureDir(dirPath);
            if (success)
                dir = new File(dirPath);
        }
        return dir;

    }

    /**
     * True when path exists as a directory or mkdirs creates it. False when the path is an
     * existing file or creation fails.
     */
    private boolean ensureDir(String path) {
        File file = new File(path);
        if (!file.exists())
            return file.mkdirs();
        if (!file.isDirectory())
            return false;
        return true;
    }
}
