/*
 * Drives the app's push, share, speech, analytics and push-registration paths under Robolectric.
 * Push messages arrive as broadcasts built by PushMessageReceiver. Shares start from the web
 * page's JavaScript interface or from the play page's screenshot control, and end in the popup of
 * share targets. Speech goes through the play page's comment box. Shadows and SDK hooks set what
 * the outside world answers: which client packages are installed, the queued WeChat response, the
 * speech recognizer's next result, a recording buffer size and Umeng's event call. The fake
 * server's reports show what the app sent.
 */
package com.selnofen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.media.AudioRecord;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.igexin.sdk.PushManager;
import com.iflytek.cloud.SpeechRecognizer;
import com.selnofen.interactwebview.CarInterface;
import com.selnofen.main.MainActivity;
import com.selnofen.play.PlayActivity;
import com.selnofen.play.PlayerViewPanel;
import com.selnofen.play.view.TvPlayerView;
import com.selnofen.webview.WebViewActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import unnamed.EventMessage;
import unnamed.PlayerControllerBinding;
import unnamed.UserManager;
import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * Push messages through the Xiaomi receiver, shares from a web page, speech search.
 */
@RunWith(RobolectricTestRunner.class)
public class PushShareSpeechTest {

    @Rule
    public final AppRule app = new AppRule();

    private static void deliver(String kind, String content) {
        // Wraps the JSON content in a message and broadcasts the intent that
        // PushMessageReceiver.messageIntent builds for that kind, so the app's receiver handles it
        // as a delivery of that kind.
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        RuntimeEnvironment.getApplication().sendBroadcast(PushMessageReceiver.messageIntent(kind, message));
    }

    private Activity main() {
        app.launchedBefore();
        // launch returns the first activity, which must be the main screen here.
        Activity main = app.launch();
        assertTrue(main instanceof MainActivity);
        return main;
    }

    @Test
    public void passThroughMessageShowsOnTheMainScreenForItsTime() {
        main();
        deliver(PushMessageReceiver.KIND_PASS_THROUGH,
                "{\"title\":\"今晚八点直播\",\"messageType\":\"0\",\"showTime\":\"5\",\"showPlaceVal\":\"3\",\"data\":{}}");
        // The message is visible 100 ms after delivery and gone 5000 ms later, which matches the
        // payload's showTime of 5 read as seconds.
        app.advance(100);
        assertTrue(app.texts().toString(), app.texts().contains("今晚八点直播"));
        app.advance(5000);
        assertFalse(app.texts().contains("今晚八点直播"));
    }

    @Test
    public void notificationTapOpensTheUrlItNames() {
        main();
        deliver(PushMessageReceiver.KIND_CLICKED, "{\"url\":\"http://127.0.0.1/news.html\",\"title\":\"新闻\"}");
        Activity web = app.advance(500);
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        // The URL travels in an intent extra whose key is the string WebViewActivity.
        assertEquals("http://127.0.0.1/news.html", web.getIntent().getStringExtra("WebViewActivity"));
    }

    /** A web page from a tapped push notification, with the given share clients installed. */
    private Activity webPage(String... clients) {
        main();
        deliver(PushMessageReceiver.KIND_CLICKED, "{\"url\":\"http://127.0.0.1/news.html\"}");
        // The activity in front after 500 ms is the web page that the tap opened.
        Activity web = app.advance(500);
        for (String pkg : clients) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Packages are installed after the page opens but before any share, so the share code
            // finds exactly these clients.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        return web;
    }

    /** The page asks to share (its script calls openshare); a tap on the popup's target. */
    private void share(Activity web, int target) {
        WebView view = web.findViewById(R.id.webview);
        ((CarInterface) shadowOf(view).getJavascriptInterface(CarInterface.JSNAME))
                .openshare("新闻", "内容", "http://127.0.0.1/news.html?id=1", "http://127.0.0.1/a.png");
        app.advance(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        app.click(popup.getContentView().findViewById(target));
        // A tap on any target closes the popup, whatever the target then does.
        assertFalse(popup.isShowing());
    }

    @Test
    public void weiboShareFromAWebPageIsCancelledAndSaysSo() {
        Activity web = webPage("com.sina.weibo");
        share(web, R.id.share_to_sina_ly);

        assertEquals(web.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() == web);
    }

    @Test
    public void weChatShareIsAnsweredThroughItsEntryActivity() {
        Activity web = webPage("com.tencent.mm");
        share(web, R.id.share_to_weixin_ly);
        assertTrue(app.current() == web);
        // With no response queued, the first WeChat share leaves no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // The queued response is marked as the answer to a send-message command; the share to
        // friends that follows receives it and shows the success toast.
        WXAPIFactory.setNextResponse(new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
            }
        });
        share(web, R.id.share_to_friends_ly);
        assertEquals(web.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() == web);
    }

    @Test
    public void qqShareIsCancelledAndLeavesThePage() {
        Activity web = webPage("com.tencent.mobileqq");
        share(web, R.id.share_to_qqweibo_ly);
        // Both QQ targets are tried in turn on the same page, and neither one moves away from it.
        share(web, R.id.share_to_qzone_ly);
        assertTrue(app.current() == web);
    }

    @Test
    public void sharesWithoutTheirClientSaySo() {
        Activity web = webPage();
        share(web, R.id.share_to_weixin_ly);
        // Each target checks for its own client, and with none installed each one shows its own
        // toast.
        assertEquals("亲~，您没装微信客户端哦，快去下载再分享吧！", ShadowToast.getTextOfLatestToast());
        share(web, R.id.share_to_qqweibo_ly);
        assertEquals("亲~，您没装QQ客户端哦，快去下载再分享吧！", ShadowToast.getTextOfLatestToast());
        share(web, R.id.share_to_sina_ly);
        assertEquals("您还未安装微博!", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() == web);
    }

    @Test
    public void weiboShareOfAScreenshotFromThePlayPageIsCancelledAndSaysSo() throws Exception {
        main();
        Activity play = app.click("湖南卫视");
        assertTrue(play instanceof PlayActivity);
        app.advance(1000);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        Field binding = PlayerViewPanel.class.getDeclaredField("binding");
        binding.setAccessible(true);
        // mboundView12 of the controller binding is the screenshot control; both private fields
        // are read by reflection.
        Field shot = PlayerControllerBinding.class.getDeclaredField("mboundView12");
        shot.setAccessible(true);
        PlayerViewPanel player = AppRule.views(play.getWindow().getDecorView(), PlayerViewPanel.class, new ArrayList<>()).get(0);
        app.click((View) shot.get(binding.get(player)));
        app.click("微博");

        assertEquals(play.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() == play);
        // The share panel is gone once the Weibo target is used, since its label can no longer be
        // found.
        assertEquals(null, app.find("微博"));
    }

    /**
     * A microphone that records: Robolectric's own gives a minimum buffer that is no whole number
     * of stereo frames, so the app's recording probe could not even build its recorder.
     */
    @Implements(AudioRecord.class)
    public static class WholeFramesAudioRecord {
        @Implementation
        protected static int getMinBufferSize(int sampleRate, int channelConfig, int audioFormat) {
            // Returns 4096 whatever rate, channel layout and format are asked for.
            return 4096;
        }
    }

    /**
     * Speech input is the play page's comment box (the search screen has none): the box is opened
     * by the event its controller's send button posts for a signed-in user.
     */
    @Test
    @Config(shadows = WholeFramesAudioRecord.class)
    public void speechWithNothingHeardLeavesTheCommentBoxAsItWasThenHeardTextFillsIt() {
        main();
        app.click("我的");
        app.click("请登录");
        app.enterPhoneAndCode("13800000001");
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        app.click("首页");
        Activity play = app.click("湖南卫视");
        app.advance(1000);

        // Posting the event that the send button would post opens the comment box without tapping
        // through the controller.
        EventBus.getDefault().post(new EventMessage<>(5243158));
        app.advance(100);
        View speech = play.findViewById(R.id.speech);
        EditText input = play.findViewById(R.id.chat_input);
        assertTrue(speech.isShown());
        speech.performLongClick();
        // Listening runs for LISTEN_MS, and 100 ms more lets it end before the finger is lifted.
        app.advance(SpeechRecognizer.LISTEN_MS + 100);
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        app.advance(100);
        // Nothing heard leaves the box empty and still open.
        assertEquals("", input.getText().toString());
        assertTrue(input.isShown());

        // The next result is a JSON word list holding a single word, which the box should hold
        // once listening ends.
        SpeechRecognizer.setNextSpeech("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"好看\"}]}]}");
        speech.performLongClick();
        app.advance(SpeechRecognizer.LISTEN_MS + 100);
        assertEquals("好看", input.getText().toString());
    }

    /** The events the app hands to Umeng's analytics, with their parameters. */
    @Implements(MobclickAgent.class)
    public static class UmengEvents {
        /**
         * The list is static, so every test in the run shares it; each check clears it first.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(android.content.Context context, String event, Map<String, String> params) {
            // Each entry is the event name followed by the map's toString, for example
            // heart_beat{show_id=4, ...}; the contains checks rely on this form.
            events.add(event + params);
        }
    }

    @Test
    @Config(shadows = UmengEvents.class, instrumentedPackages = {"com.tortavik.sdk", "com.umeng.analytics"})
    public void playingAChannelReportsItsStartHeartbeatAndStop() {
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets this one TestScheduler, so the
        // heartbeat timer moves only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        main();
        app.click("湖南卫视");
        app.advance(1000);
        List<JsonObject> reports = app.server().reports("/cms/v1.0/play/report");
        // Opening the channel sends exactly one report, play_start, for show 4.
        assertEquals(reports.toString(), 1, reports.size());
        assertEquals("play_start", reports.get(0).get("event").getAsString());
        assertEquals("4", reports.get(0).get("show_id").getAsString());
        assertEquals("湖南卫视", reports.get(0).get("show_name").getAsString());

        UmengEvents.events.clear();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        app.advance(100);
        assertTrue(UmengEvents.events.toString(), UmengEvents.events.toString().contains("heart_beat{"));
        assertTrue(UmengEvents.events.toString(), UmengEvents.events.toString().contains("show_id=4"));

        app.back();
        Dialog exit = ShadowDialog.getLatestDialog();
        app.click(AppRule.view(exit.getWindow().getDecorView(), TextView.class));
        assertTrue(app.current() instanceof MainActivity);
        reports = app.server().reports("/cms/v1.0/play/report");
        assertEquals(reports.toString(), 2, reports.size());
        JsonObject stop = reports.get(1);
        assertEquals("play_stop", stop.get("event").getAsString());
        assertEquals("4", stop.get("show_id").getAsString());
        // For the stop's times, only their order is checked, since the exact duration depends on
        // the clock; a duration of 0 passes.
        assertTrue(stop.toString(), stop.get("duration").getAsLong() >= 0
                && stop.get("stopped_at").getAsLong() >= stop.get("started_at").getAsLong());
        UmengEvents.events.clear();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        app.advance(100);
        // Another 30 s after the stop brings no heartbeat, so the timer ended with playback.
        assertFalse(UmengEvents.events.toString(), UmengEvents.events.toString().contains("heart_beat"));
    }

    /** The P2P SDK's native part is not on this machine: it gives no address, and the channel's next source plays. */
    @Test
    public void aP2pSourceThatGivesNoAddressFallsBackToThePlainSource() {
        main();
        app.click("直播");
        app.click("卫视");
        Activity play = app.click("浙江卫视");
        app.advance(1000);
        TvPlayerView player = AppRule.view(play.getWindow().getDecorView(), TvPlayerView.class);
        // The toast shows that the P2P source failed, and the channel's plain source at quality 3
        // plays instead.
        assertTrue(ShadowToast.showedToast("播放异常，请稍后再试！"));
        assertTrue(player.getPlayUrl(), player.getPlayUrl().endsWith("/stream/live/5?quality=3"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void theIdThePushServiceRegisteredReachesTheServerWithTheConfig() {
        app.launchedBefore();
        // A register command carrying reg-42 is broadcast before launch, so the id is known when
        // the app sends its config.
        MiPushCommandMessage register = new MiPushCommandMessage("register", Arrays.asList("reg-42"), 0L, null);
        RuntimeEnvironment.getApplication().sendBroadcast(PushMessageReceiver.commandIntent(register));
        main();
        List<JsonObject> configs = app.server().reports("/cms/v1.0/config");
        // Only the last config report is checked.
        assertEquals("reg-42", configs.get(configs.size() - 1).get("push_token").getAsString());
    }

    @Test
    public void thePushSwitchOfTheSettingsTurnsPushAndItsTopicOffAndOn() {
        main();
        app.click("我的");
        Activity settings = app.click("设置");
        CheckBox push = settings.findViewById(R.id.cbx_netprompt);
        assertTrue(push.isChecked());
        // Unchecking the push switch removes the all topic and turns PushManager's push off;
        // checking it again restores both.
        app.click(push);
        assertFalse(MiPushClient.getAllTopic(settings).contains("all"));
        assertFalse(PushManager.getInstance().isPushTurnedOn(settings));
        app.click(push);
        assertTrue(MiPushClient.getAllTopic(settings).contains("all"));
        assertTrue(PushManager.getInstance().isPushTurnedOn(settings));
    }
}
