package com.selnofen.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.AppServer;
import unnamed.DownloadJsBridge;

/**
 * An ad page's "thinkoAdInterface" downloads the app it names and opens the installer on it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    @Test
    public void pageDownloadsTheAppAndOpensTheInstaller() throws Exception {
        AppServer server = AppServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            CustomWebView view = new CustomWebView(Robolectric.setupActivity(Activity.class), null);
            DownloadJsBridge bridge = (DownloadJsBridge) shadowOf(view).getJavascriptInterface("thinkoAdInterface");
            bridge.dowloadApp(server.url() + "files/game.apk", "game.apk");

            Intent install = null;
            for (int i = 0; i < 500 && install == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertEquals("game.apk", apk.getName());
            assertTrue(apk.length() > 0);
        } finally {
            server.stop();
        }
    }
}
