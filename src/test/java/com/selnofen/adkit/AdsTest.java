package com.selnofen.adkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.selnofen.main.MainActivity;
import com.selnofen.webview.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * The ads as the user meets them from the app's start: each shown from the server's config, each
 * show and click reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Clicks the view with the given id on the screen in front once the ad has shown a while. */
    private void clickLater(int id, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> app.current().findViewById(id).performClick(), millis);
    }

    @Test
    public void splashAdClickOpensItsLandingPageThenTheMainScreen() {
        app.launchedBefore();
        clickLater(R.id.ad_content_view, 1500);

        Activity landing = app.launch();

        assertTrue(landing instanceof WebViewActivity);
        assertEquals(1, app.server().reports("/track/show").size());
        assertEquals(1, app.server().reports("/track/click").size());
        assertTrue(app.back() instanceof MainActivity);
    }
}
