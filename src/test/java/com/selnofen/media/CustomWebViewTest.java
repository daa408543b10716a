/*
 * Robolectric tests of the ad web view's download bridge and of DownloadNotifier. The first test
 * starts an AppServer and calls the bridge registered as thinkoAdInterface with an APK URL. It
 * waits for the install intent, then checks that the intent points at a FileProvider content URI
 * with the file's name and a non-zero size. It also checks that every posted notification has an
 * icon and a registered channel, and the server is stopped in finally. The second test feeds the
 * notifier progress directly and reads its notification back by tag.
 */
package com.selnofen.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import stubserver.AppServer;
import unnamed.DownloadJsBridge;
import unnamed.DownloadNotifier;

/**
 * An ad page's "thinkoAdInterface" downloads the app it names and opens the installer on it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    @Test
    public void pageDownloadsTheAppAndOpensTheInstaller() throws Exception {
        AppServer server = AppServer.start(0);
        // the file provider keeps the folders of the app it first served, and each test's app has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // A fresh empty map in the static cache makes the provider read this test's application
        // paths anew.
        cache.set(null, new HashMap<>());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A plain Activity built by Robolectric hosts the view; its shadow exposes the
            // JavaScript interfaces the view registered, so the bridge is called as the page would
            // call it.
            CustomWebView view = new CustomWebView(Robolectric.setupActivity(Activity.class), null);
            DownloadJsBridge bridge = (DownloadJsBridge) shadowOf(view).getJavascriptInterface("thinkoAdInterface");
            bridge.dowloadApp(server.url() + "files/game.apk", "game.apk");

            Intent install = null;
            // The download finishes off the main thread: up to 500 rounds of a 10 ms sleep and a
            // main-looper idle, about 5 s, until an activity start is recorded.
            for (int i = 0; i < 500 && install == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // the installer gets the package through the file provider, with leave to read it
            assertEquals("content", install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The query goes through the FileProvider, which answers DISPLAY_NAME and SIZE for the
            // shared file; a size above zero shows bytes were written.
            Cursor apk = app.getContentResolver().query(install.getData(), null, null, null, null);
            assertTrue(apk.moveToFirst());
            assertEquals("game.apk", apk.getString(apk.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)) > 0);
            // the "download finished" notification can be posted: it has a small icon and a channel
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            assertFalse(posted.isEmpty());
            for (Notification notification : posted) {
                assertTrue(notification.icon != 0);
                assertNotNull(nm.getNotificationChannel(notification.getChannelId()));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void theDownloadsNotificationShowsItsProgress() {
        Application app = RuntimeEnvironment.getApplication();
        // 512 of 1024 bytes must show as progress 50, posted under the tag game.apk with id 0, and
        // the title drops the .apk extension.
        DownloadNotifier notifier = new DownloadNotifier(app, "game.apk", true);
        notifier.onStart("http://127.0.0.1/files/game.apk", "game.apk");
        notifier.onProgress(512, 1024, "game.apk");
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("game.apk", 0);
        assertEquals(50, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("game", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
