// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the settings of a
// comment view and the factory of its comments.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the settings its setters are given and returns itself for chaining, but unlike the
 * library's context no setting here changes how comments are drawn, and only text scale and scroll
 * speed have getters.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public BaseCacheStuffer mCacheStuffer;
    public BaseCacheStuffer.Proxy mCacheStufferProxy;
    private int danmakuStyle;
    private float[] danmakuStyleValues;
    private boolean duplicateMergingEnabled;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private final Map<Integer, Boolean> overlappingPrevented = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = stuffer;
        mCacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        maximumLines.clear();
        if (maxLines != null) {
            maximumLines.putAll(maxLines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        overlappingPrevented.clear();
        if (prevent != null) {
            overlappingPrevented.putAll(prevent);
        }
        return this;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }
}
