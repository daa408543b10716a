/*
 * Holds the data-binding state for a player control overlay and turns user taps into EventBus
 * messages. Progress arrives as an IntPair event on the main thread and passes through
 * updateProgress to the onProgress, onDuration and onSeekProgress hooks, which are empty here so
 * subclasses can fill them. Seek-bar drags go back out through onSeek, seekTo and getSeekPosition.
 * show starts a repeating hide timer that clears visibility, and hide cancels it. The constructor
 * registers the instance with EventBusUtil, and unregister is the matching call that drops it.
 * Incoming EventMessage codes update the playback, title, danmaku and definition fields.
 */
package unnamed;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.admodule.type.Ad;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import valtalio.mobile.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

public class BaseMediaController {

    /**
     * Scale of the seek bar. A bar position of 50 is divided by this to give the ratio 0.5f passed
     * to onSeek and seekTo, and setSeekProgress rejects values above it.
     */
    public static final int PROGRESS_MAX = 100;

    public ObservableField<String> currentTimeText = new ObservableField<>("00:00");

    public ObservableField<String> durationText = new ObservableField<>("00:00");

    public ObservableField<String> definitionText = new ObservableField<>("清晰度");

    public ObservableBoolean visible = new ObservableBoolean(false);

    public ObservableBoolean bufferingVisible = new ObservableBoolean(false);

    public ObservableBoolean hasProgress = new ObservableBoolean(true);

    public ObservableBoolean replayExpired = new ObservableBoolean(false);

    public ObservableBoolean sideBarVisible = new ObservableBoolean(false);

    public ObservableBoolean panelVisible = new ObservableBoolean(false);

    public ObservableBoolean adVisible = new ObservableBoolean(false);

    public ObservableBoolean nextEnabled = new ObservableBoolean(false);

    public ObservableBoolean danmakuEnabled = new ObservableBoolean(false);

    public ObservableBoolean progressEnabled = new ObservableBoolean(false);

    public ObservableBoolean liveBadgeVisible = new ObservableBoolean();

    public ObservableBoolean castEnabled = new ObservableBoolean();

    public ObservableBoolean menuVisible = new ObservableBoolean(true);

    public ObservableBoolean playing = new ObservableBoolean(false);

    public ObservableBoolean lockEnabled = new ObservableBoolean(false);

    public ObservableBoolean controlsEnabled = new ObservableBoolean(false);

    public ObservableBoolean speedVisible = new ObservableBoolean(false);

    public ObservableBoolean subtitleEnabled = new ObservableBoolean(false);

    public ObservableField<String> progressText = new ObservableField<>("0");

    public ObservableInt progress = new ObservableInt(0);

    public ObservableBoolean speedUpEnabled = new ObservableBoolean(false);

    public ObservableField<String> titleText = new ObservableField<>("");

    public ObservableFloat seekRatio = new ObservableFloat(-1.0f);

    /**
     * Starts with the pause drawable, matching the initial playState of 1, which onPlaying also
     * pairs with that icon.
     */
    public ObservableField<Drawable> playIcon = new ObservableField<>(ResourceUtil.getDrawableById(R.drawable.player_pause));

    public ObservableInt seekProgress = new ObservableInt();

    public ObservableBoolean bottomBarVisible = new ObservableBoolean(false);

    public ObservableBoolean paused = new ObservableBoolean(false);

    public ObservableBoolean fullscreen = new ObservableBoolean();

    public ObservableField<String> channelNumber = new ObservableField<>();

    public ObservableField<String> channelName = new ObservableField<>();

    public ObservableField<String> programName = new ObservableField<>("暂无节目信息");

    public ObservableField<String> programTime = new ObservableField<>();

    public ObservableField<String> nextProgramName = new ObservableField<>("暂无节目信息");

    public ObservableField<String> nextProgramTime = new ObservableField<>();

    public ObservableBoolean progressBarVisible = new ObservableBoolean(true);

    public ObservableBoolean locked = new ObservableBoolean(false);

    /**
     * Bar position of the drag in progress, or -1 when there is none. While it is 0 or more,
     * setSeekProgress and the VOD onProgress ignore playback updates, so the thumb and the time
     * text follow the finger instead of the player.
     */
    protected int seekTarget = -1;
    /**
     * Set by a user drag and read by onHideTimeout on the timer's thread, hence volatile. The next
     * hide tick after a drag is skipped and clears the flag.
     */
    private volatile boolean seeking;
    private Disposable timer;
    /**
     * Bumped for each new hide timer. A tick calls onHideTimeout only if its captured id still
     * matches, so a tick that was already queued from a replaced timer does nothing.
     */
    private int hideTimerId;
    public ObservableField<SeekBar.OnSeekBarChangeListener> seekListener = new ObservableField<>(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags count. Programmatic updates from the bound seekProgress arrive with
            // fromUser false and must not start a seek.
            if (fromUser) {
                seeking = true;
                seekTarget = progress;
                // Preview only. For example, bar position 37 gives onSeek(0.37f), which lets
                // subclasses update labels without moving playback.
                onSeek(seekTarget * 1.0f / PROGRESS_MAX);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.i("BaseMediaController", "start touch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("BaseMediaController", "stop touch");
            // The seek is committed only on release, and only if a user progress change set
            // seekTarget during this touch. Releasing at 37 calls seekTo(0.37f).
            if (seekTarget >= 0) {
                seekTo(seekTarget * 1.0f / PROGRESS_MAX);
            }
            // Cleared so that setSeekProgress and subclass progress updates are accepted again.
            seekTarget = -1;
        }
    });

    public GifMakeListeners touchHelper = new GifMakeListeners();
    /**
     * 1 means playing and 3 means paused, as set by onPlaying and onPaused.
     */
    public ObservableInt playState = new ObservableInt(1);

    public BaseMediaController() {
        EventBusUtil.register(this);
        visible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Every visibility change, in either direction, is broadcast with the new value
                // under a string key.
                EventBus.getDefault().post(new EventMessage<>("media_controller_visible_change", visible.get()));

                // Showing the controls closes the side bar, but only when
                // DeviceStatus.isConnected() is true. Hiding never touches the side bar.
                if (visible.get() && DeviceStatus.isConnected()) {
                    sideBarVisible.set(false);
                }
            }
        });
    }

    public boolean isPaused() {
        return paused.get();
    }

    public void onTick() {
    }

    /**
     * Ignored while a drag is active and for values outside 0 to 100. For example, 120 or -5 leave
     * the bar unchanged.
     */
    public void setSeekProgress(int progress) {
        if (seekTarget >= 0 || progress > PROGRESS_MAX || progress < 0) {
            return;
        }
        seekProgress.set(progress);
        // Forces a callback even when the value is unchanged, because ObservableInt.set notifies
        // only when the value differs.
        seekProgress.notifyChange();
    }

    /**
     * Hooks run in a fixed order: the position first, then the total length, then the bar position
     * derived from both.
     */
    public void updateProgress(int current, int duration) {
        onProgress(current);
        onDuration(duration);
        onSeekProgress(current, duration);
    }

    public void onProgress(int current) {
    }

    public void onDuration(int duration) {
    }

    protected void onSeekProgress(int progress, int max) {
    }

    protected void onSeek(float percent) {
    }

    /**
     * Posts the absolute position that the subclass computes from the ratio. With the base
     * getSeekPosition this is always 0.
     */
    protected void seekTo(float percent) {
        EventBus.getDefault().post(new EventMessage<>(393282, getSeekPosition(percent)));
    }

    public long getSeekPosition(float percent) {
        return 0;
    }

    /**
     * Clears the buffering indicator and restarts the hide countdown, so each show gives a full
     * five seconds before the first tick.
     */
    public void show() {
        visible.set(true);
        bufferingVisible.set(false);
        Log.i("BaseMediaController", "visible");
        startHideTimer();
    }

    public void toggle() {
        if (visible.get()) {
            hide();
        } else {
            show();
        }
    }

    // Hides the controller every 5 seconds unless a seek happened in between.
    private synchronized void startHideTimer() {
        // Disposes the previous interval so that only one countdown is live at a time.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        final int id = ++hideTimerId;
        // Observable.interval emits first after 5 s and then every 5 s on RxJava's computation
        // scheduler, which is why the tick handler synchronizes on this controller.
        timer = io.reactivex.Observable.interval(5, 5, TimeUnit.SECONDS).subscribe(tick -> {
            synchronized (this) {
                if (id == hideTimerId) {
                    onHideTimeout(tick);
                }
            }
        });
    }

    private void onHideTimeout(Long aLong) throws Exception {
        // A drag since the last tick postpones hiding by one more period. For example, show at 0
        // s, drag at 3 s: the tick at 5 s only clears the flag, and the tick at 10 s hides.
        if (seeking) {
            seeking = false;
            return;
        }
        bottomBarVisible.set(false);
        visible.set(false);
        bufferingVisible.set(false);
        Log.i("BaseMediaController", "gone");
        // Stops the interval once the controls are gone, so ticks do not keep arriving until the
        // next show.
        timer.dispose();
    }

    /**
     * Unlike the timeout, this leaves bottomBarVisible and bufferingVisible as they are.
     */
    public void hide() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        visible.set(false);
        Log.i("BaseMediaController", "gone");
    }

    public void onPlaying() {
        playState.set(1);
        playIcon.set(ResourceUtil.getDrawableById(R.drawable.player_pause));
    }

    public void onPaused() {
        playState.set(3);
        playIcon.set(ResourceUtil.getDrawableById(R.drawable.player_play));
    }

    public void setTitle(String title) {
        titleText.set(title);
    }

    public void previousChannel() {
        EventBus.getDefault().post(new EventMessage<>(393283));
    }

    public void nextChannel() {
        EventBus.getDefault().post(new EventMessage<>(393284));
    }

    public void showChannelList() {
        EventBus.getDefault().post(new EventMessage<>(393285));
    }

    public void postPlayerAction() {
        EventBus.getDefault().post(new EventMessage<>(5242960));
    }

    public void showMenu() {
        EventBus.getDefault().post(new EventMessage<>(393298));
    }

    public void showQuality() {
        EventBus.getDefault().post(new EventMessage(5243139));
    }

    public void showSubtitle() {
        EventBus.getDefault().post(new EventMessage(5242885));
    }

    /**
     * Flips the state first, so the posted value is the new paused state.
     */
    public void togglePaused() {
        paused.set(!paused.get());
        EventBus.getDefault().post(new EventMessage(393301, paused.get()));
    }

    public void showSharing() {
        EventBus.getDefault().post(new EventMessage<>(393287));
    }

    public void openDlan() {
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "cool_tv_mobile_click_dlan");
        EventBus.getDefault().post(new EventMessage(5242963));
    }

    public void showSideBar() {
        sideBarVisible.set(true);
    }

    public void showSubmenu() {
        EventBus.getDefault().post(new EventMessage<>(5242898));
    }

    /**
     * Flips the switch, saves it, broadcasts it, records an analytics event with the current
     * media's type, id and name, and then shows the matching toast.
     */
    public void toggleDanmaku() {
        boolean show = !danmakuEnabled.get();
        danmakuEnabled.set(show);
        PreferenceUtils.setDanmakuShowSwitch(null, show);
        EventBus.getDefault().post(new EventMessage<>(5243159, show));

        ShowChannelInfo info = ChannelManager.getInstance().getCurrentMedia();
        HashMap<String, String> params = new HashMap<>();
        params.put("videotype", String.valueOf(info.playType));
        params.put("videoid", String.valueOf(info.videoId));
        params.put("videoname", info.videoName);
        params.put("operation", String.valueOf(show));
        EventTracker.track(SelnoFenTvApplication.getInstance(), "click_danmu_switch", params);

        if (show) {
            DanmakuManager.getInstance().isEnabled();
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "open_danmu_switch");
            ToastUtils.showToastRes(R.string.switch_danmaku_open);
        } else {
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "close_danmu_switch");
            ToastUtils.showToastRes(R.string.switch_danmaku_close);
        }
    }

    /**
     * Locking hides the bars; the page keeps its orientation while locked (393301).
     */
    public void toggleLock() {
        locked.set(!locked.get());
        EventBus.getDefault().post(new EventMessage<>(393301, locked.get()));
    }

    /**
     * The next episode plays as when this one completes.
     */
    public void playNextEpisode() {
        EventBus.getDefault().post(new EventMessage<>(393268));
    }

    public void toggleFavorite() {
        EventBus.getDefault().post(new EventMessage<>("toggle_favorite"));
    }

    /**
     * Requesting the live channel again leaves look-back for the live stream.
     */
    public void backToLive() {
        EventBus.getDefault().post(new EventMessage<>(393271, ChannelManager.getInstance().getCurrentMedia()));
    }

    /**
     * A panel over the player hides the controls.
     */
    public void refreshState() {
        hide();
    }

    public void setAdVisible(boolean visible) {
        adVisible.set(visible);
    }

    public void showSpeedMenu() {
        EventBus.getDefault().post(new EventMessage<>(5243158));
    }

    public void showEpisodeMenu() {
        EventBus.getDefault().post(new EventMessage<>(5243170));
    }

    public void setSubtitleEnabled(boolean enabled) {
        subtitleEnabled.set(enabled);
        EventBus.getDefault().post(new EventMessage(393301, enabled));
    }

    public void showRecommend() {
        Ad ad = new Ad();
        ad.type = "7";
        EventBus.getDefault().post(new EventMessage<>(5242928, ad));
    }

    /**
     * Drops the event bus registration made in the constructor. Without it, onEvent and
     * onEventFromInfo keep receiving messages.
     */
    public void unregister() {
        EventBusUtil.unregister(this);
    }

    /**
     * The pair carries the current position first and the duration second. It feeds this
     * controller's hooks and is also forwarded to ChannelManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntPair pair) {
        updateProgress(pair.first, pair.second);
        ChannelManager.getInstance().onProgress(pair.first, pair.second);
    }

    /**
     * No threadMode is given, so this runs on the posting thread. Each case casts msg.data to the
     * type it expects, and a payload of another type throws ClassCastException.
     */
    @Subscribe
    public void onEventFromInfo(EventMessage msg) {
        switch (msg.code) {
            case 5242967:
                panelVisible.set((boolean) msg.data);
                break;
            case 393281:
                playing.set((boolean) msg.data);
                // Playing schedules the ad container and, if the full-screen guide preference is
                // set, posts a follow-up event. Stopping hides the container.
                if (playing.get()) {
                    IvaAdManager.getInstance().showContainerDelayed();
                    if (PreferenceUtils.isFullScreenUserGuide()) {
                        EventBus.getDefault().post(new EventMessage<>(393315));
                    }
                } else {
                    IvaAdManager.getInstance().hideContainer();
                }
                break;
            case 393296:
                setTitle((String) msg.data);
                break;
            case 393288:
                onPlaying();
                break;
            case 393289:
                onPaused();
                break;
            case 6291491:
                nextEnabled.set((boolean) msg.data);
                // The danmaku switch is re-read from saved preferences rather than taken from the
                // message.
                danmakuEnabled.set(PreferenceUtils.isDanmakuShown((Context) null));
                break;
            case 5243159:
                danmakuEnabled.set(PreferenceUtils.isDanmakuShown((Context) null));
                break;
            case 393314:
                // A null or empty tag leaves isHd3k false. Otherwise it is true only when the tag
                // equals "2".
                String url = msg.tag;
                boolean isHd3k = false;
                if (!TextUtils.isEmpty(url)) {
                    isHd3k = TextUtils.equals(url, String.valueOf(2));
                }
                updateDefinition((int) msg.data, isHd3k);
                break;
            case 393297:
                setDefinition((String) msg.data);
                break;
        }
    }

    private void setDefinition(String definition) {
        definitionText.set(definition);
    }

    /**
     * The integer is shown as a percentage. For example, 80 sets progress to 80 and progressText
     * to "80%".
     */
    private void updateDefinition(int videoQuality, boolean is3kHd) {
        speedUpEnabled.set(is3kHd);
        progress.set(videoQuality);
        progressText.set(videoQuality + "%");
    }

}
