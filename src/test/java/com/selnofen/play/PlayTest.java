/*
 * Exercises the play page through the app's own screens under Robolectric. A home card opens
 * PlayActivity, and the tests read the TvPlayerView's URL, position and play state. They drive the
 * controller panel by clicks, by raw touch events and by reflection on PlayerViewPanel's private
 * binding. The clock moves only through app.advance, so episode ends, the VIP free time and the
 * double-tap wait fire on demand. Other checks go to the fake server's reports, the exit dialog,
 * and the My pages that favourites and play records reach.
 */
package com.selnofen.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.main.MainActivity;
import com.selnofen.play.view.BuyVipView;
import com.selnofen.play.view.TvPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import unnamed.PlayLauncher;
import unnamed.PlayerControllerBinding;

import valtalio.mobile.AppRule;

/**
 * The play page, opened from the home cards: live channels and on-demand video.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Opens the card from the main screen, checks that it led to PlayActivity, and gives it one
     * second to load and start the stream.
     */
    private Activity open(String card) {
        app.launchedBefore();
        app.launch();
        Activity play = app.click(card);
        assertTrue(play instanceof PlayActivity);
        app.advance(1000);
        return play;
    }

    private <T extends View> T view(Class<T> type) {
        // Searches the decor view of whichever activity is in front at call time, not necessarily
        // the one open() returned.
        return AppRule.view(app.current().getWindow().getDecorView(), type);
    }

    /** A single tap on the player, confirmed once the double-tap time has passed. */
    private void tapPlayer() {
        PlayerViewPanel panel = view(PlayerViewPanel.class);
        long now = SystemClock.uptimeMillis();
        // Both events share the down time, and the up comes 50 ms later at the same point, so the
        // pair reads as a tap with no movement.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        app.advance(400);
    }

    private PlayerControllerBinding controls() {
        try {
            // The controller's view binding is a private field of PlayerViewPanel and is read by
            // reflection; if that field is renamed, the test fails through the AssertionError
            // below.
            Field field = PlayerViewPanel.class.getDeclaredField("binding");
            field.setAccessible(true);
            return (PlayerControllerBinding) field.get(view(PlayerViewPanel.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void liveChannelPlaysWithItsControls() {
        // A sticky battery broadcast of level 160 out of scale 200 is what the controller reads:
        // 160 / 200 = 80%, shown in dateText.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 160).putExtra("scale", 200));
        Activity play = open("湖南卫视");
        TvPlayerView player = view(TvPlayerView.class);
        assertTrue(player.getPlayUrl(), player.getPlayUrl().endsWith("/stream/live/4?quality=1"));
        assertTrue(player.isPlaying());

        tapPlayer();
        PlayerControllerBinding controls = controls();
        assertTrue(controls.getRoot().isShown());
        assertEquals("湖南卫视", controls.channelNameText.getText().toString());
        assertEquals("80%", controls.dateText.getText().toString());

        // The menu icon toggles playback: one click pauses, the next resumes.
        app.click(controls.menuIcon);
        assertFalse(player.isPlaying());
        app.click(controls.menuIcon);
        assertTrue(player.isPlaying());

        // While the panel is locked, the full-screen control cannot be found; the second click
        // unlocks it before it is used.
        app.click(controls.lockButton);
        assertEquals(null, app.find("全屏"));
        app.click(controls.lockButton);
        app.click("全屏");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, play.getRequestedOrientation());
        // Back first leaves full screen, restoring portrait on the same activity, rather than
        // closing the page.
        app.back();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertTrue(app.current() == play);
    }

    @Test
    public void vodGoesOnToTheNextEpisodeAndResumesWhereItWasLeft() {
        open("长河往事");
        TvPlayerView player = view(TvPlayerView.class);
        assertTrue(player.getPlayUrl(), player.getPlayUrl().contains("/stream/vod/100101?"));
        // 121 s of clock take the first episode past its end, and the player moves on to the next
        // episode's stream.
        app.advance(121000);
        assertTrue(player.getPlayUrl(), player.getPlayUrl().contains("/stream/vod/100102?"));
        app.advance(30000);
        // Back on the play page opens an exit dialog; clicking the first TextView that
        // AppRule.view finds in it leads to the main screen.
        app.back();
        Dialog exit = ShadowDialog.getLatestDialog();
        app.click(AppRule.view(exit.getWindow().getDecorView(), TextView.class));
        assertTrue(app.current() instanceof MainActivity);
        app.click("长河往事");
        app.advance(1000);
        player = view(TvPlayerView.class);
        assertTrue(player.getPlayUrl(), player.getPlayUrl().contains("/stream/vod/100102?"));
        // After 30 s into episode two, reopening the card starts episode two again at a position
        // between 30 and 40 s; the slack covers the second the reopen takes to load.
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() > 30000 && player.getCurrentPosition() < 40000);
    }

    @Test
    public void anEpisodeFeedPlaysThatEpisode() {
        app.launchedBefore();
        app.launch();
        // a home feed of one episode (content_type 2) opens the play page by the episode's id
        PlayLauncher.playVideoById(app.current(), 100102);
        assertTrue(app.advance(1000) instanceof PlayActivity);
        String url = view(TvPlayerView.class).getPlayUrl();
        assertTrue(url, url != null && url.contains("/stream/vod/100102?"));
    }

    @Test
    public void switchChannelPlaysTheChosenChannel() {
        open("湖南卫视");
        tapPlayer();
        app.click("换台");
        app.click("CCTV-1 综合");
        app.advance(1000);
        TvPlayerView player = view(TvPlayerView.class);
        assertTrue(player.getPlayUrl(), player.getPlayUrl().contains("/stream/live/1?"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void relatedVideoFromTheDetailTabPlays() {
        open("长河往事");
        // The ViewPager's first page is the detail tab; its recycler is scrolled to the last item
        // so that row is bound and can be found by its title.
        android.support.v7.widget.RecyclerView details = view(android.support.v4.view.ViewPager.class).getChildAt(0)
                .findViewById(valtalio.mobile.R.id.recyclerView);
        details.scrollToPosition(details.getAdapter().getItemCount() - 1);
        app.advance(500);
        app.click("山海之间");
        app.advance(1000);
        TvPlayerView player = view(TvPlayerView.class);
        assertTrue(player.getPlayUrl(), player.getPlayUrl().contains("/stream/vod/100601?"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void detailTabListsTheEpisodesOfAShortSeriesAndATappedOnePlays() {
        open("长河往事"); // 3 episodes
        View details = view(android.support.v4.view.ViewPager.class).getChildAt(0);
        android.support.v7.widget.RecyclerView episodes = details.findViewById(valtalio.mobile.R.id.episode_recycler);
        assertTrue(episodes.isShown());
        assertEquals(3, episodes.getAdapter().getItemCount());
        assertFalse(details.findViewById(valtalio.mobile.R.id.juji_more_tv).isShown()); // only past 4
        // Child 1 is the second episode row, so its stream is 100102.
        app.click(episodes.getChildAt(1));
        app.advance(1000);
        TvPlayerView player = view(TvPlayerView.class);
        assertTrue(player.getPlayUrl(), player.getPlayUrl().contains("/stream/vod/100102?"));
    }

    @Test
    public void favouriteAndPlayRecordReachMyPages() {
        open("长河往事");
        // The header is the ViewPager's parent, and its first ImageView is the favourite button.
        View header = (View) view(android.support.v4.view.ViewPager.class).getParent();
        app.click(AppRule.view(header, android.widget.ImageView.class));
        app.advance(3000);
        app.back();
        Dialog exit = ShadowDialog.getLatestDialog();
        app.click(AppRule.view(exit.getWindow().getDecorView(), TextView.class));
        app.click("我的");
        app.click("我的收藏");
        assertTrue(app.texts().toString(), app.texts().contains("长河往事"));
        app.back();
        app.click("播放历史");
        assertTrue(app.texts().toString(), app.texts().contains("长河往事 第1集"));
    }

    private void swipe(float fromX, float fromY, float toX, float toY) {
        // Sends one gesture as a down, a single move to the end point at 100 ms and an up at 200
        // ms, then gives the panel 500 ms to apply it.
        PlayerViewPanel panel = view(PlayerViewPanel.class);
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        app.advance(500);
    }

    @Test
    public void swipesOnTheFullScreenPlayerSetBrightnessVolumeAndPosition() {
        Activity play = open("长河往事");
        tapPlayer();
        app.click("全屏");
        app.click("下一步"); // the full-screen guide, closed by a tap
        app.click("长按这里制作GIF");
        // The starting point is the system brightness setting, or 255 when that setting is unset.
        int bright = Settings.System.getInt(play.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        swipe(160, 100, 160, 250); // down on the left half: dimmer
        // A 150 px swipe down lowers the window brightness by 150 of 255 steps, so a start of 255
        // becomes 105 / 255, about 0.41.
        assertEquals((bright - 150) / 255f, play.getWindow().getAttributes().screenBrightness, 0.01f);
        AudioManager audio = (AudioManager) play.getSystemService(android.content.Context.AUDIO_SERVICE);
        swipe(300, 400, 300, 150); // up on the right half: louder
        // The 250 px swipe up is enough to take music volume to its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        TvPlayerView player = view(TvPlayerView.class);
        long before = player.getCurrentPosition();
        swipe(160, 400, 280, 400); // to the right: 60 s on
        // The 120 px swipe should seek 60 s; the check asks only for more than 50 s, to allow for
        // play time and rounding.
        assertTrue(before + " " + player.getCurrentPosition(), player.getCurrentPosition() > before + 50000);
    }

    @Test
    public void vipOnlyVideoStopsAtThePromptWhoseLoginOpensLogin() {
        app.launchedBefore();
        app.launch();
        app.click("电影");
        assertTrue(app.click("星际远航") instanceof PlayActivity);
        TvPlayerView player = view(TvPlayerView.class);
        app.advance(360000); // six minutes free, then the prompt at the player's next progress tick (real time)
        BuyVipView prompt = view(BuyVipView.class);
        // Polls one second at a time, for at most 50 more seconds, until the prompt view exists
        // and is shown.
        for (int t = 0; t < 50 && (prompt == null || !prompt.isShown()); t++) {
            app.advance(1000);
            prompt = view(BuyVipView.class);
        }
        assertTrue(prompt != null && prompt.isShown());
        // The prompt stops playback, and its login control then opens the phone login.
        assertFalse(player.isPlaying());
        assertTrue(app.click(prompt.findViewById(valtalio.mobile.R.id.tv_login)) instanceof PhoneLoginActivity);
    }

    /** Splash ad requests (reports of type 1) for the ad of the return from the background, 101. */
    private long splashAdRequests() {
        // Joins ad_id and type into one key, so a single equals check matches ad 101 with type 1.
        return app.server().reports("/cms/v1.0/ad/report").stream()
                .map(r -> r.get("ad_id").getAsString() + "/" + r.get("type").getAsString())
                .filter("101/1"::equals).count();
    }

    /** PlayActivity times the stay away with System.currentTimeMillis, which follows the clock in instrumented classes. */
    @Test
    @Config(instrumentedPackages = "com.selnofen.play.PlayActivity")
    public void backAfterALongStayAwayShowsTheSplash() {
        Activity play = open("长河往事");
        // app.leave keeps the app in the background for the given time and returns the activity in
        // front once it comes back.
        assertTrue(app.leave(5000) == play);
        assertEquals(0, splashAdRequests());
        assertTrue(app.leave(31000) == play);
        // The count is cumulative: the 5 s absence asked for nothing and the 31 s one for exactly
        // one splash ad, so the threshold lies between those two times.
        assertEquals(1, splashAdRequests());
    }

}
