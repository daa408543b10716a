/*
 * Robolectric tests that drive the live side of the app through AppRule. Each test reaches a
 * channel's page by launching as a returning user, opening the 直播 tab and clicking a channel. It
 * then asserts on the shown texts, toasts, scheduled alarms, the player's URL, stored preferences
 * or the server's comments. The helpers liveTab, playCctv1 and playCctv13 build that path. shown
 * finds rows by exact text so their buttons can be tapped, and quitPlay leaves the play page
 * through its exit dialog. Tests that depend on playback progress put a TestScheduler behind
 * RxJava's computation scheduler before launching, so the ticker moves only when the test advances
 * that clock.
 */
package com.selnofen.live;

import static valtalio.mobile.AppRule.view;
import static valtalio.mobile.AppRule.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnofen.mine.reserves.MyReservesActivity;
import com.selnofen.play.PlayerViewPanel;
import com.selnofen.play.PlayActivity;
import com.selnofen.play.comment.CommentActivity;
import com.tortavik.sdk.ShadowSdkApi;
import com.selnofen.play.view.TvPlayerView;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;

import unnamed.ChannelManager;
import unnamed.EventMessage;
import unnamed.Epg;
import unnamed.PlayerControllerBinding;
import unnamed.ScreenShotManager;
import unnamed.PreferenceUtils;
import valtalio.mobile.R;
import valtalio.mobile.AppRule;

/**
 * The live tab, the program guide with look-back and reservations, and comments, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * JUnit makes a new rule for each test, and its launch, click, advance, texts and server
     * helpers carry every step below.
     */
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Marks the app as launched before, so launch lands on the main screen rather than the
     * first-run guide (LaunchTest shows the other case), then returns the activity left in front
     * by the click on 直播.
     */
    private Activity liveTab() {
        app.launchedBefore();
        app.launch();
        return app.click("直播");
    }

    /**
     * Later tests rely on this page being a PlayActivity whose current media has videoId 1, as the
     * first test asserts.
     */
    private Activity playCctv1() {
        liveTab();
        return app.click("CCTV-1 综合");
    }

    /** The shown text views whose text is exactly the given one, in layout order. */
    private List<TextView> shown(String text) {
        List<TextView> found = new ArrayList<>();
        // Walks the TextViews under the current window's decor view; contentEquals compares the
        // CharSequence itself, so styled texts match as well as plain strings.
        for (TextView view : views(app.current().getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                found.add(view);
            }
        }
        return found;
    }

    @Test
    public void liveTabListsCategoriesAndChannelsAndAChannelPlays() {
        liveTab();
        // Each assertTrue message is the whole list of shown texts, so a failure prints what the
        // screen held.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("央视", "卫视", "CCTV-1 综合", "湖南卫视")));
        assertTrue(app.click("CCTV-1 综合") instanceof PlayActivity);
        // The reservation test checks this same videoId after its alarm brings playback back.
        assertEquals(1, ChannelManager.getInstance().getCurrentMedia().videoId);
    }

    @Test
    @Config(qualifiers = "h2000dp") // the whole day's guide is laid out, whatever the hour
    public void guideShowsTheDaysAndMarksTheProgramOnNow() {
        playCctv1();
        // The guide must show its title, the three day tabs, the on-air marker and at least one
        // look-back row at the same time.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("回看/预约", "昨天", "今天", "明天", "直播中", "回看")));
    }

    /** Leaves the play page: back offers the exit ad, then 退出. */
    private void quitPlay() {
        app.back();
        // The exit dialog is the latest one shown, and each TextView in it that reads exactly 退出
        // is clicked.
        for (TextView quit : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if ("退出".contentEquals(quit.getText())) {
                app.click(quit);
            }
        }
    }

    @Test
    public void aReservedProgramShowsUnderItsDayItsAlarmPlaysItAndItCanBeCancelled() {
        playCctv1();
        // shown keeps layout order, so get(0) is the first future program the guide lists; an
        // empty list means the guide had no future rows to reserve.
        List<TextView> future = shown("预约");
        assertFalse(app.texts().toString(), future.isEmpty());
        app.click(future.get(0));
        assertTrue(app.texts().toString(), app.texts().contains("已预约"));
        // Leaving the play page returns to the main screen, where the 我的 tab and its 我的预约 row lead
        // to the reservation list.
        quitPlay();
        app.click("我的");
        Activity reserves = app.click("我的预约");
        assertTrue(reserves instanceof MyReservesActivity);
        assertTrue(app.texts().toString(), app.texts().contains("CCTV-1 综合"));
        // The day it is under, as dd/MM/yyyy and the weekday.
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("\\d\\d/\\d\\d/\\d{4}  .+")));
        // its time comes with 我的预约 in front: the channel plays
        ShadowAlarmManager alarms = shadowOf(reserves.getSystemService(AlarmManager.class));
        // The next scheduled alarm is the reservation just made; firing it and advancing one
        // second lets the app bring the play page to the front.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertTrue(app.advance(1000) instanceof PlayActivity);
        assertEquals(1, ChannelManager.getInstance().getCurrentMedia().videoId);
        quitPlay();
        // After 管理, the first CheckBox on the reserves page is ticked and 删除 removes the
        // reservation, which must also cancel its alarm.
        app.click("管理");
        app.click(views(reserves.getWindow().getDecorView(), CheckBox.class, new ArrayList<>()).get(0));
        app.click("删除");
        assertTrue(app.texts().toString(), app.texts().contains("暂无预约节目"));
        assertFalse(app.texts().toString(), app.texts().contains("CCTV-1 综合"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    @Config(shadows = ShadowSdkApi.class)
    public void aPastProgramPlaysAsLookBackOnceTheP2pSourceReportsItsPosition() throws Exception {
        TestScheduler clock = new TestScheduler(); // the player's progress ticker
        TvPlayerView player = playCctv13(clock);
        // This first tap comes before the P2P source has reported a position, so the app answers
        // with the black_source_msg toast instead of playing.
        app.click(shown("回看").get(0));
        assertEquals(player.getContext().getString(R.string.black_source_msg), ShadowToast.getTextOfLatestToast());
        // One tick of the test clock lets the source report its position, and a second of looper
        // time delivers it.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        app.advance(1000);
        TextView past = shown("回看").get(0);
        app.click(past);
        // The selected program must be the tapped row: the first text of the row's parent ends
        // with its name, and the URL carries its start in seconds, e.g. a startTime of 7200000 ms
        // gives start=7200.
        Epg epg = ChannelManager.getInstance().getSelectedProgram();
        assertTrue(epg.name, AppRule.texts((View) past.getParent()).get(0).endsWith(epg.name));
        awaitPlayUrl(player, "start=" + epg.startTime / 1000);
    }

    @Test
    @Config(shadows = ShadowSdkApi.class)
    public void aPastProgramOfAnotherChannelSwitchesToThatChannelAsLookBack() throws Exception {
        TestScheduler clock = new TestScheduler(); // the player's progress ticker
        TvPlayerView player = playCctv13(clock);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        app.advance(1000);
        Epg past = new Epg(); // a row of CCTV-1's guide, as its look-back tap posts it
        past.showId = 1;
        past.videoId = 1;
        past.name = "朝闻天下";
        past.isReviewAllowed = true;
        // Whole hours since the epoch, minus 24, back to milliseconds: e.g. 100.5 hours' worth of
        // millis truncates to 100, gives 76, then 273600000 ms; the end three hours on keeps the
        // program wholly past.
        past.startTime = (System.currentTimeMillis() / 3600000 - 24) * 3600000;
        past.endTime = past.startTime + 3 * 3600000;
        EventBus.getDefault().post(new EventMessage<>(393272, past));
        // The player must move to CCTV-1's live stream path, with the current media starting at
        // the program's start time.
        awaitPlayUrl(player, "/stream/live/1?");
        assertEquals(past.startTime, ChannelManager.getInstance().getCurrentMedia().startTime);
    }

    /** Plays CCTV-13, whose P2P source reports its position on the given clock's ticks. */
    private TvPlayerView playCctv13(TestScheduler clock) throws InterruptedException {
        // With the handler swapped, any computation-scheduled ticker the play page starts runs
        // only when the test advances this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        liveTab();
        Activity play = app.click("CCTV-13 新闻");
        TvPlayerView player = view(play.getWindow().getDecorView(), TvPlayerView.class);
        // stream/live/3 is taken as CCTV-13's URL, and the wait ends once the P2P source has
        // handed it to the player.
        awaitPlayUrl(player, "stream/live/3");
        return player;
    }

    /** The P2P source answers on a thread of its own: waits for it, then lets the player prepare. */
    private void awaitPlayUrl(TvPlayerView player, String part) throws InterruptedException {
        // At most 250 rounds, each sleeping 20 ms of real time for the source's thread and
        // advancing the main looper 20 ms to deliver its answer, about 5 s in all; the null check
        // comes first so contains is never called on a null URL.
        for (int i = 0; i < 250 && (player.getPlayUrl() == null || !player.getPlayUrl().contains(part)); i++) {
            Thread.sleep(20);
            app.advance(20);
        }
        // When the loop runs out, this fails with the last URL as its message; the final second of
        // looper time lets the player prepare.
        assertTrue(player.getPlayUrl(), player.getPlayUrl().contains(part));
        app.advance(1000);
    }

    @Test
    public void danmakuOfTheChannelAreDrawnUntilSwitchedOffAndTheSettingIsKept() {
        Activity play = playCctv1();
        DanmakuView danmakuView = view(play.getWindow().getDecorView(), DanmakuView.class);
        app.advance(10000); // live danmaku are fetched every 10 s
        List<String> drawn = new ArrayList<>();
        // The view's danmakus are cast to Danmakus to reach items(), and their texts must be the
        // two below, in order.
        for (BaseDanmaku danmaku : ((Danmakus) danmakuView.getDanmakus()).items()) {
            drawn.add(danmaku.text.toString());
        }
        assertEquals(Arrays.asList("主持人辛苦了", "今天的节目真好看"), drawn);
        // Danmaku start switched on; the 弹幕 control turns off the stored preference and the view,
        // and toasts switch_danmaku_close.
        assertTrue(PreferenceUtils.isDanmakuShown(play));
        app.click("弹幕");
        assertFalse(PreferenceUtils.isDanmakuShown(play));
        assertFalse(danmakuView.isShown());
        assertEquals(play.getString(R.string.switch_danmaku_close), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsOfTheChannelShowOnThePlayPage() {
        playCctv1();
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("看客", "今天的节目真好看")));
    }

    @Test
    public void writeBarAsksForLoginThenASentCommentShows() {
        Activity play = playCctv1();
        // While logged out, the write bar (R.id.et) opens PhoneLoginActivity, matched by simple
        // name; after login the same bar opens CommentActivity.
        assertEquals("PhoneLoginActivity", app.click(play.findViewById(R.id.et)).getClass().getSimpleName());
        app.enterPhoneAndCode("13800000001");
        Activity write = app.click(app.current().findViewById(R.id.et));
        assertTrue(write instanceof CommentActivity);
        ((EditText) write.findViewById(R.id.comment_edit)).setText("开播啦");
        app.click("发送");
        assertTrue(app.texts().toString(), app.texts().contains("开播啦"));
        // After the send, the server's comments(4, 1) must hold three entries.
        assertEquals(3, app.server().comments(4, 1).size());
    }

    @Test
    public void aChannelWithoutCommentsShowsTheEmptyHint() {
        liveTab();
        // CCTV-5's page has no comments, so the empty hint must show.
        app.click("CCTV-5 体育");
        assertTrue(app.texts().toString(), app.texts().contains("还没有评论，快来抢沙发吧"));
    }

    @Test
    public void aGifRecordedOnThePlayerIsPreviewedThenSharedToWeChat() throws Exception {
        // A PackageInfo with the WeChat package name is put into the shadow package manager before
        // launch, so the app finds WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity play = playCctv1();
        // The GIF button is reached by reflection: first the panel's private binding field, then
        // that binding's mboundView13 field.
        Field binding = PlayerViewPanel.class.getDeclaredField("binding");
        binding.setAccessible(true);
        Field button = PlayerControllerBinding.class.getDeclaredField("mboundView13");
        button.setAccessible(true);
        View gif = (View) button.get(binding.get(view(play.getWindow().getDecorView(), PlayerViewPanel.class)));
        // The long click starts recording, the ACTION_UP touch after 1.5 s ends it, and advance(0)
        // runs the posted work that shows the preview and its share button.
        gif.performLongClick();
        app.advance(1500); // held past the shortest GIF
        gif.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        app.advance(0);
        View share = play.findViewById(R.id.gif_share_weixin);
        assertTrue(share.isShown());
        // Exactly one file must be in the GIF folder, and its first six bytes must be the GIF89a
        // signature of the GIF format.
        File[] made = ScreenShotManager.INSTANCE.getGifDir(play).listFiles();
        assertEquals(1, made.length);
        try (FileInputStream in = new FileInputStream(made[0])) {
            byte[] head = new byte[6];
            in.read(head);
            assertEquals("GIF89a", new String(head, "US-ASCII"));
        }
        // The next response handed back through WXAPIFactory reports a send-message command; the
        // app must then toast share_success and hide the share button.
        WXAPIFactory.setNextResponse(new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
            }
        });
        app.click(share);
        assertEquals(play.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShown());
    }
}
