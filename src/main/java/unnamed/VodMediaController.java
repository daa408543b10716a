/*
 * Media controller for on-demand video, where positions are millisecond offsets into a file of
 * known length. Playback updates set the time labels, scale the position into a 0 to 100 bar value
 * and pass it to DanmakuManager when danmaku is on. Drags preview the target time, and seekTo uses
 * totalDuration to turn a bar ratio into milliseconds.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class VodMediaController extends BaseMediaController {

    /**
     * Set by both onDuration and onSeekProgress. Until the first duration arrives it is 0, so
     * getSeekPosition returns 0.
     */
    private int totalDuration;

    public VodMediaController() {
        super();
        progressEnabled.set(true);
    }

    @Override
    public void show() {
        super.show();
        bottomBarVisible.set(true);
    }

    @Override
    public void onProgress(int current) {
        // During a drag the label keeps showing the preview time from onSeek.
        if (seekTarget >= 0) {
            return;
        }
        if (current < 0) {
            current = 0;
        }
        currentTimeText.set(TimeFormatUtils.formatMillis(current));
        checkAdvertising(current);

        reportProgress(current);
    }

    @Override
    protected void onSeek(float percent) {
        currentTimeText.set(TimeFormatUtils.formatMillis((long) getSeekPosition(percent)));
    }

    private void reportProgress(long currentMs) {
        if (danmakuEnabled.get()) {
            DanmakuManager.getInstance().onPlayProgress(currentMs);
        }
    }

    private void checkAdvertising(int current) {
        // 100 * 60 * 60 is 360000, which with millisecond positions is six minutes of playback.
        if (adVisible.get() && current > 100 * 60 * 60) {
            EventBus.getDefault().post(new EventMessage<>(5242953));
        }
    }

    @Override
    public void onDuration(int duration) {
        totalDuration = duration;
        durationText.set(TimeFormatUtils.formatMillis(duration));
    }

    @Override
    protected void onSeekProgress(int current, int duration) {
        // A zero or negative duration is skipped to avoid dividing by zero. For example, 30000 of
        // 120000 gives bar position 25.
        if (duration > 0) {
            totalDuration = duration;
            setSeekProgress(current * 100 / duration);
        }
    }

    @Override
    public long getSeekPosition(float percent) {
        // For example, 0.25f of 120000 ms gives 30000.
        return (long) (percent * totalDuration);
    }

    @Override
    public void onTick() {
        EventBus.getDefault().post(new EventMessage<>(5243156));
    }
}
