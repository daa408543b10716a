// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: makes comments of
// a type (1 right to left, 4 bottom, 5 top, 6 left to right, 7 special; other types give null).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, null);
    }

    public BaseDanmaku createDanmaku(final int type, DanmakuContext context) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_SCROLL_LR:
            case BaseDanmaku.TYPE_SPECIAL:
                return new BaseDanmaku() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            default:
                return null;
        }
    }
}
