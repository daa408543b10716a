/*
 * Robolectric tests for the TV side of the app, run against the server from AppRule and a TvBox
 * that listens on local sockets. They cover binding, renaming and unbinding devices from the
 * my-devices screen, finding a TV on the LAN, and remote-control commands. Commands sent to the
 * connected TV are read back from the server's command list for device 900001. Rx timers are
 * driven by a TestScheduler installed through RxJavaPlugins. Real LAN threads are awaited with
 * awaitLan, which sleeps and then runs posted main-looper work.
 */
package com.selnofen.mine.mydevice;

import static valtalio.mobile.AppRule.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selnofen.controller.view.RemoteControlActivity;
import com.selnofen.zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubtv.TvBox;
import unnamed.DeviceManager;

import valtalio.mobile.AppRule;

/**
 * The TVs: the bound devices on the my-TV screen, the remote control, sending what plays to the TV
 * and casting, against the server stand-in and the TV stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /**
     * JUnit applies this rule around every test, and all launching, clicking, clock advancing and
     * server access go through it.
     */
    @Rule
    public final AppRule app = new AppRule();

    /** Logs in by phone from the Mine tab and opens the my-devices screen. */
    private Activity myDevices(String phone) {
        // Logs in first because the device list belongs to the account; enterPhoneAndCode
        // completes the phone-and-code login.
        app.launchedBefore();
        app.launch();
        app.click("我的");
        app.click("请登录");
        app.enterPhoneAndCode(phone);
        return app.click("我的设备");
    }

    @Test
    public void myDevicesConnectRenameBindAndUnbind() {
        Activity screen = myDevices("13800000001");
        // Each assertion message is the screen's texts, so a failure shows what the screen held.
        assertTrue(app.texts().toString(), screen instanceof MyDeviceActivity);
        // The account for this phone starts with one bound device, "客厅电视".
        assertTrue(app.texts().toString(), app.texts().contains("客厅电视"));

        app.click("连接");
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().toString(), app.texts().contains("已连接"));

        app.click("重命名");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first EditText takes the new name before the confirm button is clicked
        // directly.
        views(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("大电视");
        dialog.findViewById(valtalio.mobile.R.id.confirm_edit_device_name).performClick();
        // 500 ms lets the rename request finish before the list is checked.
        app.advance(500);
        assertTrue(app.texts().toString(), app.texts().contains("大电视"));

        // Primes the scanner to return this code, so "添加设备" binds a second device without a
        // camera; the server then lists two devices for user 10001.
        CaptureActivity.setNextScan("735120");
        app.click("添加设备");
        assertEquals(2, app.server().boundDevices(10001).size());
        List<String> texts = app.texts();
        // In the flattened text list, the text directly before "已连接" must be the newly bound
        // device's name.
        assertEquals(texts.toString(), "卧室电视", texts.get(texts.indexOf("已连接") - 1));

        // Two rounds, one for each bound device, each confirmed in the popup window that the
        // delete button opens.
        for (int i = 0; i < 2; i++) {
            app.click("删除");
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            app.click(popup.findViewById(valtalio.mobile.R.id.confirm_delete));
            assertEquals("已解除绑定", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(app.server().boundDevices(10001).isEmpty());
        assertTrue(app.texts().toString(), app.texts().contains("暂无关联设备"));
    }

    /** Lets the phone's LAN threads (the broadcast listener, the socket client) work, up to 5 s. */
    private void awaitLan(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            app.advance(0);
        }
        // One more pass runs work posted in the last round; a timeout does not fail here, so the
        // caller's assertion reports it.
        app.advance(0);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are left at 0; only the action and coordinates
        // vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theRemoteFindsTheTvOnTheLanAndSendsKeys() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The TestScheduler must be installed before launch so that the app's
        // computation-scheduler timers fire only when advanceTimeBy moves this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Directs the app's broadcast to the loopback address, where the TvBox in this process
        // receives it.
        System.setProperty("valtalio.broadcast", "127.0.0.1");
        TvBox tv = TvBox.start(900002, "735120", "卧室电视");
        // The finally block stops the TvBox even when an assertion fails.
        try {
            app.launchedBefore();
            Activity main = app.launch();
            // Advancing 10 s fires the timer that starts discovery; the discovery itself happens
            // on real threads, so awaitLan waits for it.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            awaitLan(() -> DeviceManager.getInstance().hasLocalDevice());
            assertTrue(tv.isConnected());
            // The first message the TV gets after connecting carries command_id 502.
            assertEquals(502, tv.received().get(0).get("command_id").getAsInt());

            ViewGroup tabs = main.findViewById(valtalio.mobile.R.id.bottom_navigation_bar);
            // The remote is the middle tab of the bottom bar: childCount / 2, which is index 2 for
            // five tabs.
            Activity remote = app.click(tabs.getChildAt(tabs.getChildCount() / 2));
            assertTrue(String.valueOf(remote), remote instanceof RemoteControlActivity);
            View pad = remote.findViewById(valtalio.mobile.R.id.gesture);
            // Three gestures: a drag from (300,300) to (100,310) moves 200 left and 10 down and
            // gives "left"; a drag to (300,450) moves 150 down and gives "bottom"; a tap without
            // movement gives "ok".
            touch(pad, MotionEvent.ACTION_DOWN, 300, 300);
            touch(pad, MotionEvent.ACTION_MOVE, 100, 310);
            touch(pad, MotionEvent.ACTION_UP, 100, 310);
            touch(pad, MotionEvent.ACTION_DOWN, 300, 300);
            touch(pad, MotionEvent.ACTION_MOVE, 300, 450);
            touch(pad, MotionEvent.ACTION_UP, 300, 450);
            touch(pad, MotionEvent.ACTION_DOWN, 300, 300);
            touch(pad, MotionEvent.ACTION_UP, 300, 300);
            awaitLan(() -> tv.keys().size() == 3);
            assertEquals(java.util.Arrays.asList("left", "bottom", "ok"), tv.keys());

            // a message longer than one read, then another in the same write: each is answered
            int before = tv.received().size();
            // A 600-character message is meant to exceed one socket read, and a second object
            // follows it in the same write, so the client has to split the stream into complete
            // JSON objects.
            char[] filler = new char[600];
            java.util.Arrays.fill(filler, 'x');
            tv.send("{\"command_id\":504,\"message\":\"" + new String(filler) + "\"}{\"command_id\":504}");
            // before is captured in the lambda, so it must stay effectively final.
            awaitLan(() -> tv.received().size() == before + 2);
            // The reply to the second message, which has no payload, carries command_id 506.
            assertEquals(506, tv.received().get(before + 1).get("command_id").getAsInt());

            // Once the TV stops answering, advancing 75 s lets the app's timers give up on it; the
            // device is dropped and the main activity is in front again, with the remote screen
            // gone.
            tv.setAnswering(false);
            clock.advanceTimeBy(75, TimeUnit.SECONDS);
            awaitLan(() -> !DeviceManager.getInstance().hasLocalDevice());
            assertFalse(DeviceManager.getInstance().hasLocalDevice());
            assertTrue(app.current() == main);
        } finally {
            tv.stop();
        }
    }

    @Test
    public void theRemoteTakesUpWhatTheTvPlaysAndBrowsesItsChannels() {
        myDevices("13800000001");
        app.click("连接");
        // A command with command_id 2 reporting content 2 as playing is queued on the server for
        // device 900001, for the app to take up.
        JsonObject playing = new JsonObject();
        playing.addProperty("command_id", 2);
        playing.addProperty("content_id", 2);
        playing.addProperty("video_id", 2);
        playing.addProperty("content_type", 4);
        playing.addProperty("title", "CCTV-5 体育");
        app.server().commands(900001).add(playing);
        Activity main = app.back();

        ViewGroup tabs = main.findViewById(valtalio.mobile.R.id.bottom_navigation_bar);
        Activity remote = app.click(tabs.getChildAt(tabs.getChildCount() / 2));
        assertTrue(String.valueOf(remote), remote instanceof RemoteControlActivity);
        View pad = remote.findViewById(valtalio.mobile.R.id.gesture);
        // A tap on the pad sends key "ok", and the key message carries the content_id of the
        // program the TV reported.
        touch(pad, MotionEvent.ACTION_DOWN, 300, 300);
        touch(pad, MotionEvent.ACTION_UP, 300, 300);
        app.advance(500);
        List<JsonObject> sent = app.server().commands(900001);
        JsonObject key = sent.get(sent.size() - 1);
        assertEquals("ok", key.get("message").getAsString());
        assertEquals(2, key.get("content_id").getAsInt());

        // "下一集" on the remote opens the channel list, and 1 s is given for program data to load.
        Activity channels = app.click("下一集");
        assertTrue(String.valueOf(channels), channels instanceof com.selnofen.controller.ChannelListActivity);
        app.advance(1000);
        List<String> rows = app.texts();
        // The text after the channel name is its current program; which one depends on the time of
        // day, so any of the five titles is accepted.
        String now = rows.get(rows.indexOf("湖南卫视") + 1);
        assertTrue(rows.toString(), java.util.Arrays.asList("综艺重播", "山海之间", "午间新闻", "快乐大本营", "晚间剧场").contains(now));
        // Choosing the channel shows its schedule and sends the TV a command 2 with the channel's
        // content_id 4.
        app.click("湖南卫视");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("山海之间", "快乐大本营")));
        sent = app.server().commands(900001);
        JsonObject content = sent.get(sent.size() - 1);
        assertEquals(2, content.get("command_id").getAsInt());
        assertEquals(4, content.get("content_id").getAsInt());
    }
    @Test
    public void theRemoteTakesUpTheLiveChannelTheTvSwitchesToAndAddsItToFavorites() {
        myDevices("13800000001");
        app.click("连接");
        Activity main = app.back();
        // The clock is installed after connecting but before the remote opens, so the remote's
        // timers run on it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ViewGroup tabs = main.findViewById(valtalio.mobile.R.id.bottom_navigation_bar);
        Activity remote = app.click(tabs.getChildAt(tabs.getChildCount() / 2));

        JsonObject live = new JsonObject();
        live.addProperty("command_id", 7);
        live.addProperty("content_id", 2);
        live.addProperty("title", "CCTV-5 体育");
        app.server().commands(900001).add(live);
        // 10 s on the clock lets the remote poll the queued live-channel command 7, and the 500 ms
        // advance delivers the reply to the screen.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        app.advance(500);
        // The favourite button is found by position, as the second child of the back button's
        // parent.
        app.click(((ViewGroup) remote.findViewById(valtalio.mobile.R.id.btn_back).getParent()).getChildAt(1));
        List<JsonObject> sent = app.server().commands(900001);
        JsonObject favorite = sent.get(sent.size() - 1);
        // The favourite request is command 600 with the content_id taken from the live-channel
        // command.
        assertEquals(600, favorite.get("command_id").getAsInt());
        assertEquals(2, favorite.get("content_id").getAsInt());
    }

    @Test
    public void aChannelPlayingOnThePhoneIsSentToTheConnectedTv() {
        myDevices("13800000001");
        app.click("连接");
        app.back();
        app.click("首页");
        Activity play = app.click("湖南卫视");
        assertTrue(String.valueOf(play), play instanceof com.selnofen.play.PlayActivity);
        app.advance(1000);
        com.selnofen.play.PlayerViewPanel panel = AppRule.view(play.getWindow().getDecorView(), com.selnofen.play.PlayerViewPanel.class);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap, which shows the player
        // controls; 400 ms lets them appear before "遥控器" is clicked.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        app.advance(400);
        app.click("遥控器");
        // Confirming the projection dialog sends the playing channel to the TV and opens the
        // remote.
        app.click(ShadowDialog.getLatestDialog().findViewById(valtalio.mobile.R.id.confirm_projection));
        assertTrue(String.valueOf(app.current()), app.current() instanceof RemoteControlActivity);
        List<JsonObject> sent = app.server().commands(900001);
        JsonObject content = sent.get(sent.size() - 1);
        assertEquals(2, content.get("command_id").getAsInt());
        assertEquals(4, content.get("content_id").getAsInt());
        assertEquals(4, content.get("content_type").getAsInt());
    }
}
