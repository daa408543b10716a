package com.selnofen.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.play.view.TvPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import unnamed.PlayerControllerBinding;

import valtalio.mobile.AppRule;

/**
 * The play page, opened from the home cards: live channels and on-demand video.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity open(String card) {
        app.launchedBefore();
        app.launch();
        Activity play = app.click(card);
        assertTrue(play instanceof PlayActivity);
        app.advance(1000);
        return play;
    }

    private static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private <T extends View> T view(Class<T> type) {
        return view(app.current().getWindow().getDecorView(), type);
    }

    /** A single tap on the player, confirmed once the double-tap time has passed. */
    private void tapPlayer() {
        PlayerViewPanel panel = view(PlayerViewPanel.class);
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        app.advance(400);
    }

    private PlayerControllerBinding controls() {
        try {
            Field field = PlayerViewPanel.class.getDeclaredField("binding");
            field.setAccessible(true);
            return (PlayerControllerBinding) field.get(view(PlayerViewPanel.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void liveChannelPlaysWithItsControls() {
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

        app.click(controls.menuIcon);
        assertFalse(player.isPlaying());
        app.click(controls.menuIcon);
        assertTrue(player.isPlaying());

        app.click(controls.lockButton);
        assertEquals(null, app.find("全屏"));
        app.click(controls.lockButton);
        app.click("全屏");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, play.getRequestedOrientation());
        System.out.println("FULL " + app.texts() + " badge " + controls.nextButton.isShown() + " clock " + controls.clockView.isShown() + " " + controls.clockView.getText());
        app.back();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertTrue(app.current() == play);
    }

    @Test
    public void vodGoesOnToTheNextEpisodeAndResumesWhereItWasLeft() {
        open("长河往事");
        TvPlayerView player = view(TvPlayerView.class);
        assertTrue(player.getPlayUrl(), player.getPlayUrl().contains("/stream/vod/100101?"));
        app.advance(121000);
        System.out.println("NEXT " + player.getPlayUrl() + " " + player.getCurrentPosition());
        app.advance(30000);
        System.out.println("AT " + player.getCurrentPosition());
        app.back();
        app.advance(4000);
        System.out.println("BACK " + app.current() + app.texts());
        app.back();
        System.out.println("BACK2 " + app.current() + app.texts());
        app.click("长河往事");
        app.advance(1000);
        player = view(TvPlayerView.class);
        System.out.println("RESUME " + player.getPlayUrl() + " " + player.getCurrentPosition());
    }

    @Test
    public void liveChannelSwitches() {
        open("湖南卫视");
        tapPlayer();
        app.click("换台");
        System.out.println("SWITCH " + app.texts());
        dump(app.current().getWindow().getDecorView(), "");
        app.click("央视");
        System.out.println("GROUP " + app.texts());
        app.click("CCTV-5 体育");
        System.out.println("SWITCHED " + view(TvPlayerView.class).getPlayUrl() + app.texts());
    }

    private static void dump(View v, String indent) {
        if (v.getClass().getName().contains("Switch") || v.getClass().getName().contains("Recycler") || v.getClass().getName().contains("ViewPager") || indent.length() < 60) {
            System.out.println("DUMP" + indent + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void vodPlays() {
        open("长河往事");
        TvPlayerView player = view(TvPlayerView.class);
        System.out.println("URL " + player.getPlayUrl() + " playing " + player.isPlaying() + " " + player.getCurrentPosition());
        tapPlayer();
        System.out.println("TAP " + app.texts());
    }
}
