/*
 * Robolectric tests that drive the app through AppRule, clicking by visible text, and check each
 * download's result in several places: the file on disk, the app's cached video list,
 * DownloadManager's task list, the posted notification and the activity brought to the front.
 * @Before gives every test a connected Wi-Fi network and registered storage stats.
 * downloadedBefore seeds a finished episode 1 with a 4096-byte file through ApiManager2.
 * downloadCenter opens the download list from the Mine tab. finished polls the cached videos while
 * advancing the app clock. Each test expects a completed episode file of 8192 bytes.
 */
package com.selnofen.mine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.downloadcenter.DownloadReceiver;
import com.selnofen.play.view.TvPlayerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ApiManager2;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.PreferenceUtils;
import valtalio.mobile.AppRule;

/**
 * Downloads: episodes from the play page, the download center, downloading more of an album, the
 * notification and storage receiver, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * JUnit applies this rule around every test, and all launching, clicking, clock advancing and
     * server access below go through it.
     */
    @Rule
    public final AppRule app = new AppRule();

    @Before
    public void wifiAndRoom() {
        // Wi-Fi is the default so downloads start at once; tests that need the off-Wi-Fi path call
        // network again after reaching their screen.
        network(ConnectivityManager.TYPE_WIFI);
        // Registers 1<<20 total blocks with 1<<19 free and available for the app's storage path,
        // so any free-space check sees half of the volume available.
        ShadowStatFs.registerStats(SelnoFenTvApplication.getInstance().getStoragePath(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Replaces the active network with a connected, available network of the given
     * ConnectivityManager type and subtype 0.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Episode 1 of a series, downloaded to a file in an earlier run of the app. */
    private DownloadTask downloadedBefore() throws Exception {
        // mkdirs runs first because the FileOutputStream below fails if the directory is missing;
        // the path is built by plain concatenation, so it relies on getDownloadDir ending with a
        // separator.
        String dir = SelnoFenTvApplication.getInstance().getDownloadDir();
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(dir + "e1")) {
            out.write(new byte[4096]);
        }
        // The two 4096 arguments equal the length of the file just written, and the file name "e1"
        // matches it; id 100101 is the one that finished() and the tests look up.
        DownloadTask task = new DownloadTask(100101, 1001, "长河往事 第1集", "长河往事", "http://127.0.0.1/stream/vod/100101",
                null, "e1", 4096, 4096, 6, dir, 2, "", 100101);
        // Registered through ApiManager2 before launch so the app already holds the episode when
        // it starts; the task is returned so tests can compare its path.
        ApiManager2.getInstance().addTask(task);
        return task;
    }

    /**
     * launchedBefore is called before launch here, as in every test in this class.
     */
    private Activity downloadCenter() {
        app.launchedBefore();
        app.launch();
        app.click("我的");
        return app.click("我的下载");
    }

    /** Lets the download threads run until the app holds the finished video, at most 10 s. */
    private DownloadTask finished(int videoId) {
        // Checks the list before each 50 ms advance, so a task that is already present returns
        // without waiting; 200 rounds of 50 ms give the 10 s limit.
        for (int t = 0; t < 200; t++) {
            for (DownloadTask task : SelnoFenTvApplication.getInstance().getCachedVideos()) {
                if (task.getId() == videoId) {
                    return task;
                }
            }
            app.advance(50);
        }
        // A timeout fails the test with the missing video id instead of returning null.
        throw new AssertionError("not finished: " + videoId);
    }

    @Test
    public void episodeDownloadsFromPlayPageToFile() {
        app.launchedBefore();
        app.launch();
        app.click("长河往事");
        app.click("下载");
        // the download panel's episode, not the detail tab's one below it
        View panel = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(valtalio.mobile.R.id.player_page_container).getView();
        app.click(AppRule.find(panel, "第1集"));
        DownloadTask task = finished(100101);
        // 8192 bytes is the full stream the server returns for the episode, so a shorter file
        // means the download stopped early.
        assertEquals(8192, new File(task.getPath()).length());
        // "查看下载" appears once a download has started and leads to the list, which shows the album
        // under its show name.
        assertTrue(app.click("查看下载") instanceof DownloadListActivity);
        assertTrue(app.texts().contains("长河往事"));
    }

    @Test
    public void downloadCenterListsAlbumsAndDownloadsMore() throws Exception {
        // Seeding episode 1 puts the album into the download center, which the rest of the test
        // navigates through.
        downloadedBefore();
        Activity center = downloadCenter();
        assertTrue(center instanceof DownloadListActivity);
        app.click("长河往事");
        Activity more = app.click("缓存更多剧集");
        assertTrue(more instanceof DownloadMoreActivity);
        app.click("第2集");
        // Episode 2 of the same album has id 100102.
        DownloadTask task = finished(100102);
        assertEquals(8192, new File(task.getPath()).length());
        // the notification of the finished download, tapped, opens the download center
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = null;
        // Polls for up to 40 rounds of 50 ms, stopping as soon as the shadow returns a
        // notification for id -1.
        for (int t = 0; t < 40 && done == null; t++) {
            done = shadowOf(nm).getNotification(-1);
            app.advance(50);
        }
        assertNotNull(done);
        // A notification has to carry an existing channel to be shown on newer Android versions,
        // so the channel it names must be registered.
        assertNotNull(nm.getNotificationChannel(done.getChannelId()));
        // The shadow of the PendingIntent returns the Intent it wraps, and app.open starts that
        // Intent as a tap would.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertTrue(app.open(tap) instanceof DownloadListActivity);
    }

    @Test
    public void episodeOffWifiAsksThenWaitsAsSet() throws Exception {
        downloadedBefore();
        downloadCenter();
        app.click("长河往事");
        app.click("缓存更多剧集");
        // The network switches to mobile only after the more-episodes screen is open, so only the
        // episode click sees it.
        network(ConnectivityManager.TYPE_MOBILE);
        app.click("第2集");
        app.click(ShadowDialog.getLatestDialog().findViewById(valtalio.mobile.R.id.ok));
        // With the mobile-download preference left unset, confirming the dialog must neither start
        // the download nor create the file within 1 s.
        app.advance(1000);
        assertEquals(1, DownloadManager.getInstance().getTasks().size());
        // The task state is read through getSortIndex and compared with
        // DownloadManager.STATE_PAUSE; the list holds the new episode 2 task alone.
        assertEquals(DownloadManager.STATE_PAUSE, DownloadManager.getInstance().getTasks().get(0).getSortIndex());
        assertFalse(new File(DownloadManager.getInstance().getTasks().get(0).getPath()).exists());
    }

    @Test
    public void episodeOffWifiRunsWhenMobileDownloadsAllowed() throws Exception {
        // The preference is set before launch, so the same dialog confirmation as in the test
        // above now leads to a full download.
        PreferenceUtils.setMobileDownload(true);
        downloadedBefore();
        downloadCenter();
        app.click("长河往事");
        app.click("缓存更多剧集");
        network(ConnectivityManager.TYPE_MOBILE);
        app.click("第2集");
        app.click(ShadowDialog.getLatestDialog().findViewById(valtalio.mobile.R.id.ok));
        assertEquals(8192, new File(finished(100102).getPath()).length());
    }

    @Test
    public void storageSettingListsTheVolumes() {
        app.launchedBefore();
        app.launch();
        app.click("我的");
        app.click("设置");
        app.click("下载位置");
        // The dialog is taken as the latest one Robolectric saw opening.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // no volume listed here: the dialog says so and downloads stay on the shared storage
        assertTrue(AppRule.texts(dialog.getWindow().getDecorView()).contains("没有可用的存储"));
        app.click(dialog.findViewById(valtalio.mobile.R.id.ok));
        assertFalse(dialog.isShowing());
        // After the dialog is confirmed, the download directory still lies under the external
        // storage directory.
        assertTrue(SelnoFenTvApplication.getInstance().getDownloadDir().startsWith(android.os.Environment.getExternalStorageDirectory().getPath()));
        // the settings ask for a dialog that the back key closes
        app.click("下载位置");
        dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishedEpisodePlaysFromItsFileAlsoOffline() throws Exception {
        DownloadTask task = downloadedBefore();
        app.launchedBefore();
        app.launch();
        app.click("长河往事");
        app.click("下载");
        app.click("查看下载");
        app.click("长河往事");
        // Dropping the active network and broadcasting CONNECTIVITY_ACTION lets the app's
        // connectivity receivers see the phone as offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With the server stopped, any attempt to fetch the episode fails, so the player can only
        // get it from the seeded file.
        app.server().stop();
        app.click("长河往事 第1集");
        app.advance(1000);
        // The player's URL must be the task's file path rather than the stream URL.
        assertEquals(task.getPath(), AppRule.view(app.current().getWindow().getDecorView(), TvPlayerView.class).getPlayUrl());
        app.back();
        // Back from the player returns to the download list it was opened from.
        assertTrue(app.current() instanceof DownloadListActivity);
    }

    @Test
    public void downloadedVideoFromHomeCardPlaysItsFile() throws Exception {
        DownloadTask task = downloadedBefore();
        downloadCenter();
        app.back();
        app.click("首页");
        app.click("长河往事");
        app.advance(1000);
        // A home card for a show with a finished download plays the local file as well.
        assertEquals(task.getPath(), AppRule.view(app.current().getWindow().getDecorView(), TvPlayerView.class).getPlayUrl());
    }

    /** Episode 2, paused with the given bytes downloaded, resumed from the download center, ends whole. */
    private void resumesToItsWholeFile(String url, int downloaded) {
        // The arguments after the URL give bytes already downloaded and a total of 8192; the file
        // name is "e2" in the download directory.
        ApiManager2.getInstance().addTask(new DownloadTask(100102, 1001, "长河往事 第2集", "长河往事", url,
                null, "e2", downloaded, 8192, 4, SelnoFenTvApplication.getInstance().getDownloadDir(), 2, "", 100102));
        downloadCenter();
        // "正在缓存" is the in-progress tab, where clicking the paused episode resumes it.
        app.click("正在缓存");
        app.click("长河往事 第2集");
        DownloadTask task = finished(100102);
        assertEquals(8192, new File(task.getPath()).length());
    }

    @Test
    public void pausedTaskResumesFromDownloadCenter() {
        // Starting from 0 bytes with no file, the resume downloads all 8192 bytes.
        resumesToItsWholeFile(app.server().url() + "stream/vod/100102", 0);
    }

    @Test
    public void pausedTaskWhoseFileIsWholeFinishesOnResume() throws Exception {
        String dir = SelnoFenTvApplication.getInstance().getDownloadDir();
        new File(dir).mkdirs();
        String url = app.server().url() + "stream/vod/100102";
        // Writes the server's complete stream for episode 2, 8192 bytes, straight to the task's
        // file before the app starts; readAllBytes needs Java 9 or later.
        try (FileOutputStream out = new FileOutputStream(dir + "e2"); java.io.InputStream in = new java.net.URL(url).openStream()) {
            out.write(in.readAllBytes());
        }
        // The task claims 4096 bytes downloaded while the file already holds 8192; the resume must
        // end at 8192 bytes and not append 4096 more bytes to make 12288.
        resumesToItsWholeFile(url, 4096);
    }

    @Test
    public void editModeDeletesEpisodeAndFile() throws Exception {
        DownloadTask task = downloadedBefore();
        downloadCenter();
        app.click("长河往事");
        // Manage mode, then select all, then delete removes both the episode's file and its entry
        // in the cached video list.
        app.click("管理");
        app.click("全选");
        app.click("删除");
        // The deletion is given 500 ms before the file and the list are checked.
        app.advance(500);
        assertFalse(new File(task.getPath()).exists());
        assertTrue(SelnoFenTvApplication.getInstance().getCachedVideos().isEmpty());
    }

    @Test
    public void receiverOpensDownloadCenter() {
        app.launchedBefore();
        // The explicit intent reaches DownloadReceiver with extra "isOs" set to 0 even though the
        // app was never launched in this test.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), DownloadReceiver.class).putExtra("isOs", 0));
        // The receiver must open the download list within 500 ms.
        Activity opened = app.advance(500);
        assertTrue(opened instanceof DownloadListActivity);
    }
}
