/*
 * Shows a file download as a system notification and reacts to the download's lifecycle callbacks.
 * onStart titles the notification from the file name, onProgress updates a progress bar at most
 * every 200 ms, and onSuccess or onError remove it, show a toast and log an event. On success it
 * also opens the downloaded file with a view intent and posts a separate tappable notification for
 * it. The cancel receiver removes the notification, logs the cancel and asks the task given to
 * setListener to stop. Toasts go through a Handler by message code, so they run on the looper of
 * the thread that built this object.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

public class DownloadNotifier implements DownloadTask2.DownloadListener2 {

    private Context context;

    /**
     * Task stopped by the cancel receiver; while null, a cancel only clears the notification and
     * logs the event.
     */
    private DownloadTask2 listener;

    private NotificationManager notificationManager;

    private Notification notification;

    private NotificationCompat.Builder builder;

    private String notificationTag;

    /**
     * Not set anywhere here, so it stays 0; the progress notification is identified by
     * notificationTag together with this id.
     */
    private int notificationId;

    private String fileName;
    /**
     * Title for the notification and the toasts: the file name without a trailing ".apk" or
     * ".APK".
     */
    private String appName = "";

    /**
     * Once true, onProgress stops posting progress updates, so a late progress callback cannot
     * re-show a notification that was already removed.
     */
    private boolean progressHidden = false;

    private boolean keepNotification = false;

    /**
     * On cancel, the notification is removed before the task is told to stop, and the event is
     * logged under the name from onStart.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != notificationManager && null != notification) {
                notificationManager.cancel(notificationTag, notificationId);
            }
            hideNotificationIfSupported();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("name", fileName);
            EventTracker.track(context, "download_cancel", data);
            if (null != listener)
                listener.cancel();
        }
    };

    public void setListener(DownloadTask2 listener) {
        this.listener = listener;
    }

    public DownloadNotifier(Context ctx, String tag, boolean keepNotification) {
        this.context = ctx;
        this.notificationTag = tag;
        this.keepNotification = keepNotification;
        notificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // channel() creates the channel before the builder refers to its id.
        builder = new NotificationCompat.Builder(ctx, channel(ctx));
        // A notification without a small icon is refused with an exception.
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setWhen(System.currentTimeMillis());
        // The progress notification gets a content intent built from an empty Intent;
        // FLAG_IMMUTABLE satisfies the mutability flag that newer platform versions require.
        Intent nullIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                nullIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);
        notification = builder.build();

    }

    /**
     * The downloads' notification channel, made where the system has channels: a notification
     * without one is not shown there.
     */
    static String channel(Context ctx) {
        // Creating a channel whose id already exists leaves it in place, so calling this on every
        // builder is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // The same id is returned on older versions, where the builder ignores it.
        return "download";
    }

    /**
     * This never cancels anything itself. It only sets progressHidden, and only when
     * keepNotification is true on API 14 or later, so that later progress calls stop re-posting.
     */
    private void hideNotificationIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && !progressHidden && keepNotification) {
            progressHidden = true;
        }
    }

    @Override
    public void onStart(String url, String fileName) {
        // A null name keeps any earlier name, and only a name that is still missing is guessed
        // from the URL.
        if(fileName != null){
            this.fileName = fileName;
        }
        if(this.fileName == null){
            this.fileName = URLUtil.guessFileName(url, null, null);
        }
        // For example, "Game.apk" gives "Game" and "notes.pdf" stays as is; "Game.Apk" keeps its
        // suffix because only the all-lower and all-upper forms are stripped.
        if (!TextUtils.isEmpty(this.fileName)) {
            if(this.fileName.endsWith(".apk")){
                appName = this.fileName.substring(0, this.fileName.length() - ".apk".length());
            }else if(this.fileName.endsWith(".APK")){
                appName = this.fileName.substring(0, this.fileName.length() - ".APK".length());
            }else{
                appName = this.fileName;
            }
        }
        notification = builder.setContentTitle(appName).build();
        notificationManager.notify(notificationTag, notificationId, notification);
        // Code 102 shows the "download started" toast through messageHandler.
        messageHandler.sendEmptyMessage(102);
    }

    /**
     * Codes: 100 means finished, 101 means failed and 102 means started; any other code is
     * ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Toast.makeText(context.getApplicationContext(), appName + "下载完成", Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    Toast.makeText(context.getApplicationContext(), appName + "下载失败!", Toast.LENGTH_SHORT).show();
                    break;
                case 102:
                    Toast.makeText(context.getApplicationContext(), appName + "开始下载了呢", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Time of the last accepted progress call, used for the 200 ms throttle.
     */
    long lastUpdateTime = 0;
    /**
     * Time the simulated progress last advanced, so it moves at most once a second.
     */
    long lastDecreaseTime = 0;
    /**
     * Simulated percentage used when the real one comes out negative.
     */
    int progressValue = 0;

    @Override
    public void onProgress(int downSize, int totalSize, String fileName) {
        // Calls within 200 ms of the last accepted one are dropped completely, including a final
        // 100%.
        if (System.currentTimeMillis() - lastUpdateTime > 200) {
            lastUpdateTime = System.currentTimeMillis();
            // Example: 512 of 2048 bytes gives 25.0, which becomes 25.
            double progress = downSize * 1.0 / totalSize * 100.0;
            int p = Double.valueOf(progress).intValue();
            // A negative total size gives a negative p. Each such call at least a second after the
            // last step advances a simulated value by 6 while it is below 95: 0, 6, 12 up to 96,
            // where it then stops. Calls that don't advance it are not posted.
            if (p < 0
                    && System.currentTimeMillis() - lastDecreaseTime >= 1000
                    && progressValue < 95) {
                progressValue += 6;
                p = progressValue;
                lastDecreaseTime = System.currentTimeMillis();
            }
            if (p >= 0 && !progressHidden) {
                // The maximum is 100 and the progress bar is determinate.
                notification = builder.setProgress(100, p, false).build();
                notificationManager.notify(notificationTag, notificationId,
                        notification);
            }
        }
    }

    @Override
    public void onSuccess(int downSize, String url, String filePath, String fileName) {
        // The progress notification is removed before the toast and the file handoff.
        if (null != notificationManager && null != notification) {
            notificationManager.cancel(notificationTag, notificationId);
        }
        hideNotificationIfSupported();
        messageHandler.sendEmptyMessage(100);
        // The success event is logged even when installApk finds no activity and returns early.
        installApk(filePath, fileName);

        HashMap<String, String> data = new HashMap<String, String>();
        // The name logged here is the one stored in onStart, not the fileName parameter.
        data.put("name", this.fileName);
        EventTracker.track(context.getApplicationContext(), "download_success", data);
    }

    @Override
    public void onError(int currentSize, String fileName, String url) {
        if (null != notificationManager && null != notification) {
            notificationManager.cancel(notificationTag, notificationId);
        }
        hideNotificationIfSupported();
        messageHandler.sendEmptyMessage(101);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("name", this.fileName);
        // The event name is kept exactly as analytics already receive it.
        EventTracker.track(context.getApplicationContext(), "download_faild", data);
    }

    /**
     * Opens path/fileName with an ACTION_VIEW intent through a content URI. If no activity can
     * handle it, the method returns with no event and no notification. Otherwise it logs
     * install_app and posts an auto-cancelling notification that reopens the same intent.
     */
    public void installApk(String path, String fileName) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channel(context));
        notification.setSmallIcon(android.R.drawable.stat_sys_download_done);
        notification.setTicker("下载完成");
        notification.setWhen(System.currentTimeMillis());
        Intent intent = new Intent();
        // 以新的栈来启动组件
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 为intent设置action属性
        intent.setAction(Intent.ACTION_VIEW);
        // For example, path "dir" and name "a.apk" give "dir/a.apk"; path must not end in "/" or
        // the name gets a double separator.
        File file = new File(path + "/" + fileName);
        // 获取文件file的MIME类型
        String mimeType = FileUtils.getMimeType(file);
        // 为intent设置DATA和TYPE属性
        // The installer reads the package through the app's file provider: a file:// URI may not
        // leave the app.
        intent.setDataAndType(FileUtils.getContentUri(context, file), mimeType);
        // The read grant lets the receiving activity open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 跳转
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("name", fileName);
        EventTracker.track(context.getApplicationContext(), "install_app", data);

        PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        notification.setContentIntent(contentIntent);
        notification.setAutoCancel(true);
        // The clock-seeded id is posted without the tag, so it has a separate slot from the tagged
        // progress notification.
        int id = new Random(System.currentTimeMillis()).nextInt();
        notificationManager.notify(id, notification.build());
    }

}
