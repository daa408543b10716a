// Stand-in for the player SDK's ijkplayer view (com.selnofen.sdk.player), which no registry serves.
// It decodes nothing: Playback's clock takes the URL and calls back onPrepared, onInfo,
// onCompletion and onError, which subclasses override; a screenshot is a black frame of the
// asked size once there is a picture.
package com.selnofen.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkPlayerView extends FrameLayout {
    /** The aspect ratios switchAspectRatio steps through: fit, fill, wrap, 16:9, 4:3. */
    private static final int[] ASPECT_RATIOS = {0, 1, 2, 4, 5};

    protected Context mContext;
    private final Playback playback = new Playback(new Playback.Events() {
        @Override
        public void onPrepared() {
            IjkPlayerView.this.onPrepared();
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return IjkPlayerView.this.onInfo(what, extra);
        }

        @Override
        public void onCompletion() {
            IjkPlayerView.this.onCompletion();
        }

        @Override
        public boolean onError(int what, int extra) {
            return IjkPlayerView.this.onError(what, extra);
        }
    });
    private int aspectRatioIndex = 0;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setBackgroundColor(Color.BLACK);
    }

    public void play(String playUrl) {
        playback.open(playUrl);
    }

    public void start() {
        playback.start();
    }

    public void pause() {
        playback.pause();
    }

    public void stop() {
        playback.stop();
    }

    public void release() {
        playback.stop();
    }

    public void seekTo(int msec) {
        playback.seekTo(msec);
    }

    public int getCurrentPosition() {
        return playback.getCurrentPosition();
    }

    public int getDuration() {
        return playback.getDuration();
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public String getPlayUrl() {
        return playback.getUrl();
    }

    public void onPrepared() {
    }

    public boolean onInfo(int what, int extra) {
        return false;
    }

    public void onCompletion() {
    }

    public boolean onError(int what, int extra) {
        return false;
    }

    /** Moves to the next aspect ratio and returns it. */
    public int switchAspectRatio() {
        aspectRatioIndex = (aspectRatioIndex + 1) % ASPECT_RATIOS.length;
        return ASPECT_RATIOS[aspectRatioIndex];
    }

    /** The current frame scaled to width x height, or null before there is a picture. */
    public Bitmap getScreenShot(int width, int height) {
        int state = playback.getState();
        if (state != Playback.PLAYING && state != Playback.PAUSED && state != Playback.PREPARED && state != Playback.COMPLETED) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }
}
