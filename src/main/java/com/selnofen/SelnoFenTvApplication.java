package com.selnofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selnofen.types.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsBase;
import unnamed.AnalyticsManager;
import unnamed.AppDownloadNotification;
import unnamed.ChannelItem;
import unnamed.DownloadSdCard;
import unnamed.DownloadTask;
import unnamed.ScanPreferences;
import unnamed.StorageLister;
import unnamed.TimeFormatUtils;

/**
 * The application: sets up the libraries at start, opens the player, keeps the list of storage
 * volumes and the chosen download storage, the finished downloads, and downloads app packages.
 */
public class SelnoFenTvApplication extends BaseApplication {

    /**
     * Between a volume's root and the app's folders on it.
     */
    public static final String DIR_PREFIX = "/Android/data/valtalio.mobile/";

    public static SelnoFenTvApplication instance;

    private List<DownloadSdCard> sdCards;

    private final ArrayList<DownloadTask> cachedVideos = new ArrayList<>();

    public static SelnoFenTvApplication getInstance() {
        return instance;
    }

    public static SelnoFenTvApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        unnamed.DownloadManager.setContext(this);
        AnalyticsBase.setInstance(new AnalyticsManager(this));
    }

    /**
     * DownloadManager's word that Wi-Fi is back and the paused downloads go on; nothing else here
     * waits for it.
     */
    public void onWifiBack() {
    }

    /**
     * Opens the player on the channel. The player is named by its class name, so that the
     * application does not depend on the player's classes to build.
     */
    public void playChannel(Context context, ChannelInfo channel, String from) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.selnofen.play.PlayActivity");
        ArrayList<ChannelItem> cached = getCachedVideoSources(channel.videoId);
        if (!cached.isEmpty()) {
            channel.videoUrl = cached.get(0).id;
        }
        intent.putExtra("channel", channel);
        intent.putExtra("landscapePlay", false);
        intent.putExtra("iscache", !cached.isEmpty());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void downloadApk(String url, String name) {
        downloadApk(url, name, true);
    }

    /**
     * Downloads the package into the folder where DownloadManager.apkExists and installApk look
     * for it, under name or else the file name of the URL. With install true it is opened for
     * installing once complete; otherwise it waits there for the next update check.
     */
    public void downloadApk(String url, String name, boolean install) {
        String fileName = TextUtils.isEmpty(name) ? URLUtil.guessFileName(url, null, null) : name;
        String dir = getPackageName() + "/valtalio/mobile/packages";
        unnamed.DownloadManager.getInstance().downloadFile(url, fileName, dir, new AppDownloadNotification() {
            @Override
            public void setAdInfo(int taskId, String path) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int totalBytes, int downloadedBytes) {
            }

            @Override
            public void onSuccess() {
                if (install) {
                    unnamed.DownloadManager.getInstance().installApk(fileName, dir);
                }
            }

            @Override
            public void onStop() {
            }
        });
    }

    /**
     * A storage volume was mounted or ejected: the volumes are listed again on next use.
     */
    public void onStorageVolumesChanged() {
        sdCards = null;
    }

    public List<DownloadSdCard> getSdCards() {
        if (sdCards == null) {
            sdCards = new StorageLister(this).getStorageList();
        }
        return sdCards;
    }

    /**
     * Makes the volume named name the download storage; with save true the choice is kept for the
     * next start.
     */
    public void setDownloadStorage(String name, boolean save) {
        for (DownloadSdCard card : getSdCards()) {
            card.setDefaultCheck(TextUtils.equals(name, card.getName()));
            if (save && card.isDefaultCheck()) {
                ScanPreferences.saveString(this, "sdcard_path", card.getPath());
            }
        }
    }

    /**
     * The root of the chosen download storage, or of the shared storage when no volume is listed.
     */
    public String getStoragePath() {
        for (DownloadSdCard card : getSdCards()) {
            if (card.isDefaultCheck()) {
                return card.getPath();
            }
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    public String getDownloadDir() {
        return getStoragePath() + DIR_PREFIX + "StarsDownload/";
    }

    /**
     * The finished downloads.
     */
    public ArrayList<DownloadTask> getCachedVideos() {
        return cachedVideos;
    }

    public void addCachedVideo(DownloadTask task) {
        if (!cachedVideos.contains(task)) {
            cachedVideos.add(task);
        }
    }

    public void removeCachedVideo(DownloadTask task) {
        cachedVideos.remove(task);
    }

    /**
     * The downloaded files of the video as play sources, empty when it was not downloaded.
     */
    public ArrayList<ChannelItem> getCachedVideoSources(int videoId) {
        ArrayList<ChannelItem> items = new ArrayList<>();
        for (DownloadTask task : cachedVideos) {
            if (task.getId() == videoId && !TextUtils.isEmpty(task.getPath())) {
                ChannelItem item = new ChannelItem();
                item.id = task.getPath();
                item.name = "离线";
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Marks one playing session in the play reports: the date and time it started.
     */
    public String buildVideoFlag() {
        return TimeFormatUtils.getDateString() + TimeFormatUtils.getTimeString();
    }
}
