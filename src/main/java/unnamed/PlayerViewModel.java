/*
 * Holds the player screen's bindable state and changes it in response to EventBus messages.
 * playState is 1 while playing and 2 while paused; startPlay and pausePlay set it and announce the
 * change with their own events. The paused and autoPlaying flags, together with ReviewController
 * locks, decide whether autoPlay may start playback. The constructor registers with the bus, so
 * unregister must be called when the view model is discarded.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.Log;

import com.selnofen.SelnoFenTvApplication;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerViewModel {
    public ObservableInt playState;
    public ObservableInt retryCount;
    public ObservableInt seekPosition;
    public ObservableBoolean controlsVisible;
    public ObservableField<String> messages;
    public ObservableField<ShowChannelInfo> currentChannel;
    private boolean paused;
    private boolean autoPlaying;
    public ReviewController reviewController = new ReviewController();

    public PlayerViewModel() {
        playState = new ObservableInt(0);
        retryCount = new ObservableInt();
        // Stays -1 until a non-negative seek time is set; the value is in seconds.
        seekPosition = new ObservableInt(-1);
        controlsVisible = new ObservableBoolean(true);
        messages = new ObservableField<>();
        currentChannel = new ObservableField<>();
        EventBusUtil.register(this);
    }

    public void startPlay() {
        playState.set(1);
        // ObservableInt.set notifies only when the value changes, so notifyChange makes observers
        // react even when playback is already on.
        playState.notifyChange();
        EventBus.getDefault().post(new EventMessage<>(393288));
    }

    public void pausePlay() {
        playState.set(2);
        EventBus.getDefault().post(new EventMessage<>(393289));
    }

    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.code) {
            case 393265:
                controlsVisible.set(true);
                break;
            case 393266:
                controlsVisible.set(false);
                EventBus.getDefault().post(new EventMessage<>("is_show_review"));
                startPlay();
                break;
            case 393269:
                onTimeSelected((Epg) eventMessage.data);
                break;
            case 393282:
                long time = (Long) eventMessage.data;
                Log.i("setSeekBarPosition", "seekTime : " + time);
                setSeekBarPosition(time);
                break;
            // Toggles playback: the playing state (1) pauses, and any other state starts.
            case 393287:
                if (playState.get() == 1) {
                    pausePlay();
                } else {
                    startPlay();
                }
                break;
            case 393299:
                refreshChannel();
                break;
            case 393300:
                refreshChannel();
                break;
            // Marks the pause as automatic, so autoPlay later resumes only for a logged-in VIP
            // user.
            case 5242953:
                autoPlaying = true;
                pausePlay();
                break;
            case 5242960:
                int count2 = retryCount.get();
                retryCount.set(count2 + 1);
                break;
            case 5242964:
                paused = false;
                pausePlay();
                refreshChannel();
                break;
            // The paused flag blocks autoPlay until code 5242964 clears it.
            case 5242965:
                paused = true;
                pausePlay();
                break;
            case 5243168:
                // For example, progress 100 gives 70000 ms and a seek bar value of 70. Progress
                // under 30 gives a negative value, which setSeekBarPosition ignores.
                setSeekBarPosition(ChannelManager.getInstance().getProgress() * 1000L - 30000L);
                break;
            case 6291492:
                Log.i("zhangsan", "KEY_UPDATE_CHANNEL");
                pausePlay();
                if (isNotReviewing()) {
                    refreshChannel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears autoPlaying, then shows and reports the channel manager's current media, reading it
     * separately for each call.
     */
    private void refreshChannel() {
        autoPlaying = false;
        showChannel(ChannelManager.getInstance().getCurrentMedia());
        reportView(ChannelManager.getInstance().getCurrentMedia());
    }

    private boolean isNotReviewing() {
        return !reviewController.isReviewing();
    }

    /**
     * A program status of 0 seeks to the program's start time, and any other status puts the bar
     * at 0.
     */
    private void onTimeSelected(Epg epg) {
        if (ChannelManager.getInstance().getProgramStatus(epg) == 0) {
            setSeekBarPosition(epg.startTime);
        } else {
            setSeekBarPosition(0L);
        }
    }

    /**
     * The title posted is the video name for a VideoDetail and the show name otherwise. A null
     * channel posts nothing but is still set. A non-null channel must have a non-null detail.
     */
    private void showChannel(ShowChannelInfo channel) {
        if (channel != null) {
            EventBus.getDefault().post(new EventMessage<>(393296, channel instanceof VideoDetail ? ((VideoDetail) channel).videoName : channel.showName));
            EventBus.getDefault().post(new EventMessage<>(393297, channel.detail.logo));
        }
        currentChannel.set(channel);
        currentChannel.notifyChange();
    }

    /**
     * Converts milliseconds to whole seconds by truncation, so 65999 gives 65.
     */
    public void setSeekBarPosition(long seekTime) {
        if (seekTime >= 0L) {
            seekPosition.set((int) (seekTime / 1000L));
        }
    }

    private void reportView(ShowChannelInfo media) {
        if (media != null) {
            Context context = SelnoFenTvApplication.getInstance();
            HashMap<String, String> data = new HashMap<>();
            data.put("videoid", String.valueOf(media.videoId));
            data.put("videoname", media.videoName);
            data.put("videotype", String.valueOf(media.playType));
            data.put("showid", String.valueOf(media.showId));
            // String.valueOf turns a null show name into the text "null", while the other string
            // fields pass null through.
            data.put("showname", String.valueOf(media.showName));
            data.put("url", media.videoUrl);
            EventTracker.trackEvent(context, "View", data);
        }
    }

    public void autoPlay() {
        if (shouldAutoPlay()) {
            startPlay();
        }
    }

    public void onMessage(String action) {
    }

    /**
     * Calls pausePlay unless the review controller has pause locked.
     */
    public void resumePlay() {
        if (isReviewAllowed()) {
            pausePlay();
        }
    }

    /**
     * Refuses while play is locked or the user has paused. Otherwise it allows autoplay unless the
     * last pause was automatic and no VIP user is logged in.
     */
    private boolean shouldAutoPlay() {
        if (reviewController.isPlayLocked() || paused) {
            return false;
        }
        return !autoPlaying || UserManager.INSTANCE.isVipLoggedIn();
    }

    private boolean isReviewAllowed() {
        return !reviewController.isPauseLocked();
    }

    public void unregister() {
        EventBusUtil.unregister(this);
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
    }
}
