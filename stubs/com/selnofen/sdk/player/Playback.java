// Stand-in for the native video player behind the player views of com.selnofen.sdk.player
// (ijkplayer-based, not served by any registry). A video player is a device and renderer that is
// not rebuilt: this clock plays any non-empty URL without decoding it. It reports prepared
// PREPARE_DELAY_MS after open, rendering start (info 3) when playing first begins, and completion
// when the position reaches the duration. The duration is the URL's "duration" query parameter in
// seconds; without one the stream is live, has no duration (0) and never completes. The position
// follows SystemClock.uptimeMillis() and all reports run on the main looper, so Robolectric tests
// move playback on by advancing that looper. An empty URL reports error (1, -1004).
package com.selnofen.sdk.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

final class Playback {
    static final int PREPARE_DELAY_MS = 500;
    static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    static final int MEDIA_ERROR_UNKNOWN = 1;
    static final int MEDIA_ERROR_IO = -1004;

    static final int IDLE = 0;
    static final int PREPARING = 1;
    static final int PREPARED = 2;
    static final int PLAYING = 3;
    static final int PAUSED = 4;
    static final int COMPLETED = 5;
    static final int ERROR = 6;

    interface Events {
        void onPrepared();

        boolean onInfo(int what, int extra);

        void onCompletion();

        boolean onError(int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Events events;
    private String url;
    private int state = IDLE;
    private int durationMs;
    private long basePosition;
    private long startedAt;
    private boolean startWhenPrepared;
    private boolean renderingStarted;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            state = PREPARED;
            events.onPrepared();
            if (startWhenPrepared && state == PREPARED) {
                start();
            }
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            basePosition = durationMs;
            state = COMPLETED;
            events.onCompletion();
        }
    };

    Playback(Events events) {
        this.events = events;
    }

    void open(String url) {
        stop();
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            state = ERROR;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    events.onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
            });
            return;
        }
        durationMs = durationOf(url);
        state = PREPARING;
        handler.postDelayed(prepared, PREPARE_DELAY_MS);
    }

    private static int durationOf(String url) {
        try {
            String seconds = Uri.parse(url).getQueryParameter("duration");
            return seconds == null ? 0 : (int) (Double.parseDouble(seconds) * 1000);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    void start() {
        if (state == PREPARING) {
            startWhenPrepared = true;
            return;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            return;
        }
        if (state == COMPLETED) {
            basePosition = 0;
        }
        state = PLAYING;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            events.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    void pause() {
        startWhenPrepared = false;
        if (state == PLAYING) {
            basePosition = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completed);
        }
    }

    void seekTo(int ms) {
        long target = Math.max(0, ms);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        basePosition = target;
        startedAt = SystemClock.uptimeMillis();
        if (state == PLAYING) {
            scheduleCompletion();
        } else if (state == COMPLETED) {
            state = PAUSED;
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completed);
        if (durationMs > 0) {
            handler.postDelayed(completed, Math.max(0, durationMs - basePosition));
        }
    }

    void stop() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        basePosition = 0;
        startWhenPrepared = false;
        renderingStarted = false;
    }

    int getCurrentPosition() {
        long position = basePosition;
        if (state == PLAYING) {
            position += SystemClock.uptimeMillis() - startedAt;
        }
        if (durationMs > 0) {
            position = Math.min(position, durationMs);
        }
        return (int) position;
    }

    int getDuration() {
        return state == IDLE || state == PREPARING || state == ERROR ? 0 : durationMs;
    }

    String getUrl() {
        return url;
    }

    int getState() {
        return state;
    }

    boolean isPlaying() {
        return state == PLAYING;
    }
}
