// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: what comments are
// drawn on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float getDensity();
}
