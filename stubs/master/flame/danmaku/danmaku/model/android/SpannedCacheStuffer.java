// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the cache stuffer
// for styled text.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
