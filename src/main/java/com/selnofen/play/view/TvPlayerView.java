/*
 * Plays a ChannelInfo inside the BasePlayerView. handlePlayData and playChannelInfo store the
 * channel, settle its start time and record it, then seekByTime picks between the plain video URL
 * and P2pManager, which may hand back a URL through playerCallback. playUrlAt stops the current
 * stream and passes any URL that neither starts with http nor contains storage through
 * VideoUrlEncryption, then plays, seeks and starts. Positions are saved on pause, completion and
 * channel switch: to the VOD_SEEKPOS preferences for playType 1 items, otherwise to lastPosition.
 * PlayAnalytics is told of stops, seeks, failures, buffering and successful preparation
 * throughout.
 */
package com.selnofen.play.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.selnofen.types.ChannelInfo;
import com.selnofen.videourlencryption.VideoUrlEncryption;

import org.greenrobot.eventbus.EventBus;

import unnamed.EventMessage;
import unnamed.P2pManager;
import unnamed.PlayAnalytics;
import unnamed.PlayRecordManager;
import unnamed.ShowChannelInfo;
import unnamed.TimeFormatUtils;

public class TvPlayerView extends BasePlayerView {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_PREPARED = 4;
    private ChannelInfo channelInfo;
    private SharedPreferences prefs;
    private PlayAnalytics playerTracker;
    /**
     * True only while the current stream came from playerCallback; getCurrentPosition then asks
     * P2pManager instead of the base player, and seekByTime clears it before each new attempt.
     */
    private boolean usingLiveSource;
    /**
     * Runs when P2pManager resolves a URL for the channel; it plays from offset 0, since playUrl
     * passes no start time.
     */
    P2pManager.PlayUrlCallback playerCallback = new P2pManager.PlayUrlCallback() {
        @Override
        public void onUrl(String url) {
            usingLiveSource = true;
            playUrl(url);
        }
    };

    public TvPlayerView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initPlayer();
    }

    public TvPlayerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initPlayer();
    }

    public TvPlayerView(Context paramContext) {
        super(paramContext);
        initPlayer();
    }

    /**
     * Called from every constructor. This view's hashCode is registered as the play id with the
     * shared P2pManager, and release later passes the same id to stopIfCurrent; P2P analytics go
     * to this view's tracker.
     */
    private void initPlayer() {
        this.prefs = getContext().getSharedPreferences("VOD_SEEKPOS", Context.MODE_PRIVATE);
        playerTracker = new PlayAnalytics();
        P2pManager.getInstance().setPlayId(this.hashCode());
        P2pManager.getInstance().setPlayAnalysis(playerTracker);
    }

    @Override
    public void handlePlayData(ShowChannelInfo data) {
        // Saves before channelInfo is replaced, so the position is stored under the outgoing
        // item's key.
        savePosition();
        playChannelInfo((ChannelInfo) data);
    }

    /**
     * time is in seconds, since playUrlAt multiplies it by 1000. Without a channel nothing
     * happens.
     */
    public void seekByTime(int time) {
        if (channelInfo != null) {
            playerTracker.onPlayerStopped();
            Log.e("TvPlayerView", "seekByTime: " + time);
            Log.e("TvPlayerView", "seekByTime: " + channelInfo.videoUrl);
            String videoUrl = channelInfo.videoUrl;
            String p2pUrl = channelInfo.newP2pUrl;
            // With neither URL present, an EventMessage with a fixed code is posted instead of
            // playing.
            if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(p2pUrl)) {
                EventBus.getDefault().post(new EventMessage<>(393267));
            } else {
                usingLiveSource = false;
                // A non-zero provider never reaches P2P; if it also has no videoUrl, nothing is
                // played.
                if (channelInfo.provider != 0) {
                    if (!TextUtils.isEmpty(videoUrl))
                        playUrlAt(videoUrl, time);
                    return;
                }
                // Falls back to the plain URL when the P2P manager does not take the channel
                if (!P2pManager.getInstance().playChannel(channelInfo, time, playerCallback)) {
                    if (!TextUtils.isEmpty(videoUrl))
                        playUrlAt(videoUrl, time);
                }
            }
        }
    }

    private void playUrl(String url) {
        playUrlAt(url, 0);
    }

    /**
     * paramInt is a start offset in seconds; 0 or less plays from the start without seeking.
     * Example: 90 seeks to 90000 ms.
     */
    private void playUrlAt(String videoUrl, int paramInt) {
        stop();
        // If decoding throws, the exception is printed and the unchanged string is played.
        if (!videoUrl.startsWith("http") && !videoUrl.contains("storage")) {
            String realUrl = videoUrl;
            try {
                videoUrl = VideoUrlEncryption.getInstance().getVideoUrl(realUrl);
                Log.i("TvPlayerView", "realUrl:" + videoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        play(videoUrl);
        if (paramInt > 0)
            seekTo(1000 * paramInt);
        start();
        // The tracker receives the offset in seconds, including 0.
        TvPlayerView.this.playerTracker.onSeekTo(paramInt);
    }

    @Override
    public void seekTo(int msc) {
        super.seekTo(msc);
        // Every seek, including the one from playUrlAt, is also broadcast with its target in
        // milliseconds as a Long.
        EventBus.getDefault().post(new EventMessage<>(393303, Long.valueOf(msc)));
    }

    @Override
    public boolean onError(int what, int extra) {
        playerTracker.onPlayFailure(what, extra);
        return super.onError(what, extra);
    }

    @Override
    public boolean onInfo(int event, int extra) {
        playerTracker.onBufferingStart(event, extra);
        return super.onInfo(event, extra);
    }

    @Override
    public void onPrepared() {
        playerTracker.onPlaySuccess();
        super.onPrepared();
    }

    @Override
    public void onCompletion() {
        savePosition();
        super.onCompletion();
    }

    private void seekToChannelStart() {
        Log.i("TvPlayerView", "playChannenl " + this.lastPosition);
        // startTime is in milliseconds and seekByTime wants seconds: 125000 becomes 125.
        seekByTime((int) (channelInfo.startTime / 1000L));
    }

    /**
     * A null channel is ignored. setChannelInfo must run first because seekByTime reads
     * this.channelInfo.
     */
    public void playChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            setChannelInfo(channelInfo);
            seekToChannelStart();
        }
    }

    /**
     * A negative startTime falls back to lastPosition (already in ms), clamped to 0. For playType 1, the
     * stored resume position overrides any of that. The play record is saved after these
     * adjustments.
     */
    private void setChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            // The caller's object is kept and modified in place, so it also sees the adjusted
            // startTime and videoFlag.
            this.channelInfo = channelInfo;
            if (this.channelInfo.startTime < 0L) {
                this.channelInfo.startTime = this.lastPosition;
                if (this.channelInfo.startTime < 0L)
                    this.channelInfo.startTime = 0L;
            }
            if (TextUtils.isEmpty(this.channelInfo.videoFlag))
                this.channelInfo.videoFlag = getVideoFlag();
            if (this.channelInfo.playType == 1)
                this.channelInfo.startTime = getSavedPosition();
            PlayRecordManager.getInstance().saveRecord((ShowChannelInfo) channelInfo);
            playerTracker.setChannel(this.channelInfo);
        }
    }

    private static String getVideoFlag() {
        return new StringBuffer().append(TimeFormatUtils.getDateString()).append(TimeFormatUtils.getTimeString()).toString();
    }

    /**
     * No channel gives 0. A P2P source reports P2pManager's position; otherwise playType 4 gives 0
     * and the rest use the base player.
     */
    @Override
    public int getCurrentPosition() {
        if (this.channelInfo == null) {
            return 0;
        }
        int i = 0;
        if (this.usingLiveSource) {
            i = P2pManager.getInstance().getPosition();
        } else if (this.channelInfo.playType != 4) {
            i = super.getCurrentPosition();
        }
        return i;
    }

    @Override
    public void pause() {
        // Runs before super.pause() because savePosition records only while isPlaying() is still
        // true.
        savePosition();
        super.pause();
    }

    /**
     * Resets the saved playback position of the current VOD item.
     */
    public void stopPlayback() {
        // Writes 0 under the same videoName plus videoId key that savePosition and
        // getSavedPosition use; other play types are untouched.
        if (this.channelInfo != null && this.channelInfo.playType == 1) {
            this.prefs.edit().putInt(channelInfo.videoName + this.channelInfo.videoId, 0).apply();
        }
    }

    /**
     * Acts only while playing. playType 1 items persist to preferences; all others keep the
     * position only in memory, where setChannelInfo picks it up for a negative startTime.
     */
    private void savePosition() {
        if (this.channelInfo != null && isPlaying()) {
            if (this.channelInfo.playType == 1) {
                this.prefs.edit().putInt(channelInfo.videoName + this.channelInfo.videoId, getCurrentPosition()).apply();
            } else {
                this.lastPosition = getCurrentPosition();
            }
        }
    }

    /**
     * Returns 0 when nothing has been stored under the key or the item is not playType 1.
     */
    private int getSavedPosition() {
        if (this.channelInfo != null && this.channelInfo.playType == 1)
            return this.prefs.getInt(channelInfo.videoName + this.channelInfo.videoId, 0);
        return 0;
    }

    @Override
    public void release() {
        super.release();
        // The tracker is told of the stop before the P2P session for this view's play id is handed
        // to stopIfCurrent.
        playerTracker.onPlayerStopped();
        P2pManager.getInstance().stopIfCurrent(this.hashCode());
    }
}
