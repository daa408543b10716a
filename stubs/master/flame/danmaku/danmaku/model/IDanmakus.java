// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: a set of comments.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    void clear();
}
