// Stand-in for the player SDK's channel player view (com.selnofen.sdk.player), which no registry
// serves. It decodes nothing: Playback's clock takes the channel's URL and the view reports
// through the ThinkoPlayerListener the app hands it (prepared, info 3 when playing begins,
// completion, errors), showing the loading view while it prepares and the app's controller view
// over the picture.
package com.selnofen.sdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnofen.abs.media.ThinkoPlayerListener;
import com.selnofen.types.ChannelInfo;

public class ThinkoPlayerView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_PREPARED = 4;

    private ThinkoPlayerListener listener;
    private View loadingView;
    private View loadingAdView;
    private View controllerView;
    private ChannelInfo channel;
    private String seekUrl;
    private boolean useDefaultController = true;
    private boolean stopped;
    private boolean pausedByActivity;
    private final Playback playback = new Playback(new Playback.Events() {
        @Override
        public void onPrepared() {
            showLoading(false);
            if (listener != null) {
                listener.onPrepared();
            }
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return listener != null && listener.onInfo(what, extra);
        }

        @Override
        public void onCompletion() {
            if (listener != null) {
                listener.onCompletion();
            }
        }

        @Override
        public boolean onError(int what, int extra) {
            showLoading(false);
            return listener != null && listener.onError(what, extra);
        }
    });

    public ThinkoPlayerView(Context context) {
        this(context, null);
    }

    public ThinkoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThinkoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setUseDefaultController(boolean useDefaultController) {
        this.useDefaultController = useDefaultController;
    }

    public void setPlayerListener(ThinkoPlayerListener listener) {
        this.listener = listener;
    }

    public void setLoadingView(View view) {
        loadingView = replaceChild(loadingView, view);
        showLoading(isLoading());
    }

    /** The pre-roll ad view stays hidden: the stand-in plays no ads before a channel. */
    public void setLoadingAdView(View view) {
        loadingAdView = replaceChild(loadingAdView, view);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public void setMediaCtrlView(View view) {
        controllerView = replaceChild(controllerView, view);
    }

    private View replaceChild(View old, View view) {
        if (old == view) {
            return view;
        }
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private void showLoading(boolean shown) {
        if (loadingView != null) {
            loadingView.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /** Plays the channel's URL from the start; VIP status changes nothing for the stand-in. */
    public void startPlay(ChannelInfo channel, boolean isVip) {
        play(channel);
    }

    public void play(ChannelInfo channel) {
        this.channel = channel;
        open(channel != null ? channel.videoUrl : null, 0);
    }

    private void open(String url, int position) {
        stopped = false;
        seekUrl = null;
        playback.open(url);
        if (position > 0) {
            playback.seekTo(position);
        }
        playback.start();
        showLoading(isLoading());
    }

    /** The URL the next seekTo switches to, e.g. a look-back or free-flow address. */
    public void setSeekChannelUrl(String url) {
        seekUrl = url;
    }

    public void seekTo(int msec) {
        if (seekUrl != null) {
            open(seekUrl, msec);
        } else {
            playback.seekTo(msec);
        }
    }

    public void retry() {
        open(playback.getUrl(), 0);
    }

    public void pause() {
        playback.pause();
    }

    public void resume() {
        playback.start();
    }

    public void stop(boolean syncPlayProgress) {
        playback.stop();
        stopped = true;
        showLoading(false);
    }

    public void reset() {
        stop(false);
        channel = null;
    }

    public void release() {
        stop(false);
        listener = null;
    }

    public void onPause() {
        pausedByActivity = playback.isPlaying();
        playback.pause();
    }

    public void onResume() {
        if (pausedByActivity) {
            pausedByActivity = false;
            playback.start();
        }
    }

    public boolean isLoading() {
        return playback.getState() == Playback.PREPARING;
    }

    public boolean isPrepared() {
        int state = playback.getState();
        return state == Playback.PREPARED || state == Playback.PLAYING || state == Playback.PAUSED || state == Playback.COMPLETED;
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public boolean isP2P() {
        return channel != null && channel.isP2p == 1;
    }

    public int getCurrentPosition() {
        return playback.getCurrentPosition();
    }

    public int getDuration() {
        return playback.getDuration();
    }

    public String getPlayUrl() {
        return playback.getUrl();
    }

    public int getPlayState() {
        switch (playback.getState()) {
            case Playback.PLAYING:
                return STATE_PLAY;
            case Playback.PAUSED:
                return STATE_PAUSE;
            case Playback.PREPARED:
            case Playback.COMPLETED:
                return STATE_PREPARED;
            default:
                return stopped ? STATE_STOP : STATE_IDLE;
        }
    }
}
