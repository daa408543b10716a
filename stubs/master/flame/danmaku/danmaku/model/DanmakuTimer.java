// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the clock the
// comments follow, in milliseconds of the video.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
