/*
 * Gives empty default player callbacks, so subclasses override only the ones they need.
 */
package unnamed;

/**
 * 播放器的辅助类
 */
public abstract class PlayerCallbackAdapter {
    public void onProgress(long position, long total) {}

    public void onStart() {}

    public void onStop() {}
}
