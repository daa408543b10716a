// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: its helpers.
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {
    /** Sets the comment's text; "/n" in it separates lines. */
    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
        if (text != null && text.toString().contains("/n")) {
            danmaku.lines = text.toString().split("/n", -1);
        } else {
            danmaku.lines = null;
        }
    }
}
