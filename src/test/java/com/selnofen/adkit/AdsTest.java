/*
 * Drives the app through Robolectric from launch to each ad slot: the splash, the home feed and
 * carousel, the exit dialogs, the floating ad, and the play page's pre-insert, banner and timed
 * ads. Each test launches after a recorded earlier launch, clicks views by text or id through
 * AppRule, and advances the main looper. It then reads back the requests the rule's server
 * received under /track/show, /track/click and /cms/v1.0/ad/report. The CMS report marks a show as
 * type 2 and a click as type 3, as the paired assertions around each click show.
 */
package com.selnofen.adkit;

import static valtalio.mobile.AppRule.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnofen.home.CarouselView;
import com.selnofen.main.MainActivity;
import com.selnofen.play.PlayerViewPanel;
import com.selnofen.play.ad.PlayingAdView;
import com.selnofen.play.view.TvPlayerView;
import com.selnofen.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import galmevel.player.SplashActivity2;
import unnamed.EventMessage;
import unnamed.HomeMultiAdapter;
import unnamed.OverlayAdManager;
import unnamed.StringTriple2;
import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * The ads as the user meets them from the app's start: each shown from the server's config, each
 * show and click reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own AppRule, with its
     * own app state and its own recorded reports.
     */
    @Rule
    public final AppRule app = new AppRule();

    /** Clicks the view with the given id on the screen in front once the ad has shown a while. */
    private void clickLater(int id, long millis) {
        // Posted to the main looper, so the click runs while later calls advance time, on whatever
        // screen is current at that moment.
        new Handler(Looper.getMainLooper()).postDelayed(() -> app.current().findViewById(id).performClick(), millis);
    }

    @Test
    public void splashAdClickOpensItsLandingPageThenTheMainScreen() {
        app.launchedBefore();
        // Queued before launch, so the click fires 1500 ms into the launch while the splash ad is
        // the current screen.
        clickLater(R.id.ad_content_view, 1500);

        // launch returns the screen that is in front once it settles; the queued click has made
        // that the ad's landing page.
        Activity landing = app.launch();

        assertTrue(landing instanceof WebViewActivity);
        assertEquals(1, app.server().reports("/track/show").size());
        assertEquals(1, app.server().reports("/track/click").size());
        // Backing out of the landing page reaches the main screen rather than the splash.
        assertTrue(app.back() instanceof MainActivity);
    }

    @Test
    public void returnSplashsDeepLinkAdThatNothingOpensStillLetsTheSplashClose() {
        app.launchedBefore();
        app.launch();
        // the splash of a return, while its ad shows; no app takes the ad's deep link
        Activity splash = Robolectric.buildActivity(SplashActivity2.class).create().get();
        // Built with create only, the splash is alive but not started or resumed, and nothing has
        // finished it yet.
        assertFalse(splash.isFinishing());
        // checkActivities(true) makes Robolectric refuse to start an intent that no activity
        // takes, so the ad's unknown scheme fails as it would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The ad carries a deep link that no app handles, and an ldp download link on the rule's
        // server with landingShowType 2.
        Ad ad = Ad.parse("{\"seatbid\":[{\"bid\":[{\"deepLink\":[\"nosuchapp://open\"],"
                + "\"ext\":{\"ldp\":\"" + app.server().url() + "files/game.apk\",\"landingShowType\":2}}]}]}");
        EventBus.getDefault().post(new EventMessage<>("on_click_deep_link_ad", ad));
        // The splash must still finish on the quit message after the deep link has failed.
        EventBus.getDefault().post(new EventMessage<>("on_splash_quit"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeFeedAdShowsInItsModuleAndAClickOpensItsPage() {
        app.launchedBefore();
        Activity main = app.launch();
        // Scrolling each home list to its end makes the feed bind its last module, where the ad
        // sits.
        for (RecyclerView list : views(main.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
            if (list.getAdapter() instanceof HomeMultiAdapter) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        }
        app.advance(1000);
        assertTrue(app.texts().contains("会员片库上新"));
        // This ad's id, 301, is carried by the second show report, not the first.
        assertEquals("301", app.server().reports("/track/show").get(1).get("ad").getAsString());

        assertTrue(app.click("会员专享") instanceof WebViewActivity);
        assertEquals("301", app.server().reports("/track/click").get(0).get("ad").getAsString());
    }

    @Test
    public void homeCarouselAdShowsOnItsPageAndAClickOpensItsPage() {
        app.launchedBefore();
        Activity main = app.launch();
        CarouselView carousel = views(main.getWindow().getDecorView(), CarouselView.class, new ArrayList<>()).get(0);
        ((ViewPager) carousel.findViewById(R.id.vp)).setCurrentItem(3);
        // Page 3 of the carousel, set just above, holds the ad, and 500 ms lets its show report go
        // out; that report is read at index 1.
        app.advance(500);
        assertEquals("302", app.server().reports("/track/show").get(1).get("ad").getAsString());

        TextView title = null;
        for (TextView text : views(carousel, TextView.class, new ArrayList<>())) {
            // Keeps the last text view that reads the ad's title, and stays null if none matches.
            title = "会员活动".contentEquals(text.getText()) ? text : title;
        }
        assertTrue(app.click(title) instanceof WebViewActivity);
        assertEquals("302", app.server().reports("/track/click").get(0).get("ad").getAsString());
    }

    @Test
    public void appExitAdShowsOnTheMainScreensBackOnceADay() {
        app.launchedBefore();
        Activity main = app.launch();
        app.back();
        // The exit ad appears as a dialog rather than as a new screen, so it is read from the
        // latest dialog's window.
        View exit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRule.texts(exit).contains("了解一下"));
        assertTrue(app.server().reports("/cms/v1.0/ad/report").toString().contains("{\"ad_id\":\"102\",\"unit_id\":\"1021\",\"type\":\"2\"}"));

        // The dialog's second text view is clicked; afterwards a type 3 report exists and the main
        // screen is still current.
        app.click(views(exit, TextView.class, new ArrayList<>()).get(1));
        assertTrue(app.server().reports("/cms/v1.0/ad/report").toString().contains("{\"ad_id\":\"102\",\"unit_id\":\"1021\",\"type\":\"3\"}"));
        assertTrue(app.current() == main);
        // the ad was taken today: the next back leaves at once
        app.back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitPlayAdShowsOnThePlayPagesBackAndItsClickDownloadsTheAppToInstall() {
        app.launchedBefore();
        app.launch();
        app.click("长河往事");
        app.back();
        View exit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRule.texts(exit).contains("了解一下"));
        assertEquals("206", app.server().reports("/track/show").get(1).get("ad").getAsString());

        app.click(exit.findViewById(R.id.ad_content_view));
        assertEquals("206", app.server().reports("/track/click").get(0).get("ad").getAsString());
        assertTrue(app.server().reports("/cms/v1.0/ad/report").toString().contains("{\"ad_id\":\"206\",\"unit_id\":\"2062\",\"type\":\"3\"}"));
        // The download runs off the main looper, so time is advanced in 50 ms steps for at most
        // 200 rounds, 10 s of looper time, until an intent leaves the app.
        for (int i = 0; i < 200 && app.otherIntents().isEmpty(); i++) {
            app.advance(50);
        }
        Intent install = app.otherIntents().get(0);
        // The install intent must point at the APK through a content URI with the package-archive
        // type; the query below opens that URI and checks the file name and that the size is above
        // zero.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        Cursor apk = RuntimeEnvironment.getApplication().getContentResolver().query(install.getData(), null, null, null, null);
        assertTrue(apk.moveToFirst());
        assertEquals("game.apk", apk.getString(apk.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertTrue(apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)) > 0);
    }

    @Test
    public void floatingAdOpensTheJdLinkThroughTheJdSdk() {
        app.launchedBefore();
        Activity main = app.launch();
        FrameLayout root = new FrameLayout(main);
        SimpleDraweeView image = new SimpleDraweeView(main);
        image.setId(R.id.ad_content_view);
        root.addView(image);
        OverlayAdManager ads = new OverlayAdManager(main);
        ads.setRootView(root);
        StringTriple2 ad = new StringTriple2();
        // A JD link with no did parameter; the click must open it with &did= appended.
        ad.first = "http://x.jd.com/sia?ad_id=2413";
        ads.showFloatingAd(ad, R.id.ad_content_view);

        app.click(image);
        // The last intent that left the app is the one this click made.
        Intent open = app.otherIntents().get(app.otherIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().startsWith(ad.first + "&did="));
    }

    /** Opens the play page on a video and turns it to full screen with the controls' button. */
    private Activity playFullScreen() {
        // Shared by the play page tests: launch, open the video by its title, and let it load for
        // a second.
        app.launchedBefore();
        app.launch();
        Activity play = app.click("长河往事");
        app.advance(1000);
        PlayerViewPanel panel = AppRule.view(play.getWindow().getDecorView(), PlayerViewPanel.class);
        long now = SystemClock.uptimeMillis();
        // A tap on the player panel brings up its controls, and the 400 ms wait lets them appear
        // before the full-screen button is clicked by its text.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        app.advance(400);
        app.click("全屏");
        return play;
    }

    @Test
    public void playPagesPreInsertThenBannerShowInFullScreenAndTheBannerOpensItsPage() {
        Activity play = playFullScreen();
        PlayingAdView ads = AppRule.view(play.getWindow().getDecorView(), PlayingAdView.class);
        // Exactly one DraweeContentView inside the ad view means the pre-insert picture is up, and
        // its show report names 204.
        assertTrue(views(ads, DraweeContentView.class, new ArrayList<>()).size() == 1);
        assertTrue(app.server().reports("/track/show").toString().contains("{\"ad\":\"204\",\"unit\":\"2041\"}"));

        // A minute later the pre-insert has gone, banner 205 has been reported, and the video is
        // playing.
        app.advance(60000);
        assertTrue(views(ads, DraweeContentView.class, new ArrayList<>()).isEmpty());
        assertTrue(app.server().reports("/track/show").toString().contains("{\"ad\":\"205\",\"unit\":\"2051\"}"));
        assertTrue(AppRule.view(play.getWindow().getDecorView(), TvPlayerView.class).isPlaying());

        assertTrue(app.click(play.findViewById(R.id.tad_banner_view)) instanceof WebViewActivity);
        assertEquals("205", app.server().reports("/track/click").get(0).get("ad").getAsString());
        assertTrue(app.server().reports("/cms/v1.0/ad/report").toString().contains("{\"ad_id\":\"205\",\"unit_id\":\"2051\",\"type\":\"3\"}"));
    }

    @Test
    public void playPagesPreInsertClickOpensItsPageAndReports() {
        Activity play = playFullScreen();
        PlayingAdView ads = AppRule.view(play.getWindow().getDecorView(), PlayingAdView.class);
        // Clicking the pre-insert opens its page, sends click and type 3 reports, and takes the
        // picture out of the ad view.
        assertTrue(app.click(views(ads, DraweeContentView.class, new ArrayList<>()).get(0)) instanceof WebViewActivity);
        assertEquals("204", app.server().reports("/track/click").get(0).get("ad").getAsString());
        assertTrue(app.server().reports("/cms/v1.0/ad/report").toString().contains("{\"ad_id\":\"204\",\"unit_id\":\"2041\",\"type\":\"3\"}"));
        assertTrue(views(ads, DraweeContentView.class, new ArrayList<>()).isEmpty());
    }

    @Test
    public void ivaAdShowsAtItsTimeInFullScreenReportsAndOpensItsPage() throws InterruptedException {
        Activity play = playFullScreen();
        View iva = play.findViewById(R.id.ad_container).findViewById(R.id.iva_container);
        // At 29 s of looper time the timed ad is not on screen yet.
        app.advance(29000);
        assertFalse(iva.isShown());
        app.showWindow();
        // the player's progress ticks and the ad's picture come in real time
        for (int i = 0; i < 250 && !app.server().reports("/track/show").toString().contains("\"203\""); i++) {
            // Each round sleeps 20 ms and drains the looper, for at most 250 rounds or about 5 s,
            // until a show report names 203.
            Thread.sleep(20);
            app.advance(0);
        }
        app.advance(1000);
        assertTrue(iva.isShown());
        assertTrue(app.server().reports("/cms/v1.0/ad/report").toString().contains("{\"ad_id\":\"203\",\"unit_id\":\"2031\",\"type\":\"2\"}"));

        assertTrue(app.click(iva) instanceof WebViewActivity);
        assertEquals("203", app.server().reports("/track/click").get(0).get("ad").getAsString());
        assertFalse(iva.isShown());
    }

}
