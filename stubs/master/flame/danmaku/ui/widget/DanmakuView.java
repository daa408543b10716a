// Stand-in for DanmakuFlameMaster's view (master.flame.danmaku), which no registry serves. A
// renderer is not rebuilt: the view draws nothing. It keeps the comments it is given, readies them
// through the context's cache-stuffer proxy, and runs the comments' clock from the moment it is
// prepared (on the main looper), paused, resumed and moved by seekTo as the real view's is.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DrawHandler.Callback callback;
    private DanmakuContext danmakuContext;
    private IDanmakus danmakus = new Danmakus();
    private boolean showFps;
    private boolean drawingCache;
    private boolean prepared;
    private boolean paused;
    private long baseTime;
    private long resumedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        danmakuContext = context;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) {
            danmakus = parsed;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                paused = false;
                baseTime = 0;
                resumedAt = SystemClock.uptimeMillis();
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (prepared && !paused) {
            baseTime = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (prepared && paused) {
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
        }
    }

    public void seekTo(Long ms) {
        baseTime = ms == null ? 0 : Math.max(0, ms);
        resumedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentTime() {
        if (!prepared) {
            return 0;
        }
        return paused ? baseTime : baseTime + SystemClock.uptimeMillis() - resumedAt;
    }

    /** Test hook: the comments it keeps. */
    public IDanmakus getDanmakus() {
        return danmakus;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        danmakus.addItem(item);
        if (danmakuContext != null && danmakuContext.mCacheStufferProxy != null) {
            danmakuContext.mCacheStufferProxy.prepareDrawing(item, false);
        }
    }

    /** Nothing is drawn, so there is no drawing to redo. */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        danmakus.clear();
    }

    /** Nothing is drawn, so the screen holds no comments to clear. */
    public void clearDanmakusOnScreen() {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        danmakus.clear();
    }
}
