/*
 * Media controller for look-back playback of a channel's past program, where positions are
 * absolute times rather than offsets into a file. The time labels come from the selected EPG
 * program's start and end. Playback time in seconds is mapped to a 0 to 100 bar position within
 * that program. A bar ratio is turned back into a millisecond wall-clock time for seeking.
 * setTitle also fills the channel, current program and next program fields from the current
 * look-back item.
 */
package unnamed;

public class TimeShiftMediaController extends BaseMediaController {

    public TimeShiftMediaController() {
        super();
        bottomBarVisible.set(true);
        fullscreen.set(true);
        lockEnabled.set(true);
        controlsEnabled.set(true);
        replayExpired.set(true);
        progressEnabled.set(false);
        castEnabled.set(false);
    }

    /**
     * Needs both a current media and its detail. It only ever turns the badge on, never off.
     */
    public void updateLiveBadge() {
        ShowChannelInfo media = ChannelManager.getInstance().getCurrentMedia();
        if (media == null || media.detail == null) {
            return;
        }
        if (media instanceof VideoEntry) {
            liveBadgeVisible.set(true);
        }
    }

    @Override
    public void show() {
        super.show();
        bottomBarVisible.set(true);
    }

    /**
     * current is a wall-clock time in seconds. Zero or below counts as no progress, and replay is
     * marked expired unless the time falls within the last three minutes.
     */
    @Override
    public void onProgress(int current) {
        if (current < 0) {
            current = 0;
        }
        hasProgress.set(current != 0);
        replayExpired.set(!isRecent(current));
    }

    private boolean isRecent(int time) {
        // Recent means positive and under 180 seconds before now. For example, now minus 120 is
        // recent and now minus 200 is not.
        return time > 0 && (System.currentTimeMillis() / 1000) - time < 180;
    }

    /**
     * The duration argument is ignored. The labels show the program's start and end instead, and
     * without a selected program the bar is hidden.
     */
    @Override
    public void onDuration(int duration) {
        Epg program = ChannelManager.getInstance().getSelectedProgram();
        if (program != null) {
            currentTimeText.set(TimeFormatUtils.formatChineseHourMinute(program.startTime));
            durationText.set(TimeFormatUtils.formatChineseHourMinute(program.endTime));
        } else {
            hasProgress.set(false);
        }
    }

    @Override
    protected void onSeekProgress(int current, int duration) {
        Epg program = ChannelManager.getInstance().getSelectedProgram();
        if (program != null) {
            long startTime = program.startTime / 1000;
            long endTime = program.endTime / 1000;
            if (endTime > startTime) {
                setSeekProgress((int) ((current - startTime) * 100 / (endTime - startTime)));
            }
            showProgramInfo(program);
        }
    }

    private void showProgramInfo(Epg program) {
        if (program != null) {
            setTitle(program.showName + ": " + program.name);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        ProgramItem item = ChannelManager.getInstance().getCurrentLookBackItem();
        if (item != null) {
            channelNumber.set(String.valueOf(item.getPosition()));
            channelName.set(item.getTitle());
            Epg program = item.getCurrentEpg();
            if (program != null) {
                programName.set(program.name);
                programTime.set(program.startTimeString + " - " + program.endTimeString);
            }
            Epg nextProgram = item.getNextEpg();
            if (nextProgram != null) {
                nextProgramName.set(nextProgram.name);
                nextProgramTime.set(nextProgram.startTimeString + " - " + nextProgram.endTimeString);
            }
        }
    }

    /**
     * Returns a millisecond wall-clock time. For example, 0.5f of a one-hour program gives start +
     * 1800000. A time not yet reached shows a toast but is still returned. Without a usable
     * program, the result is -1.
     */
    @Override
    public long getSeekPosition(float percent) {
        Epg program = ChannelManager.getInstance().getSelectedProgram();
        if (program != null) {
            long startTime = program.startTime;
            long endTime = program.endTime;
            if (endTime > startTime) {
                long seekTime = (long) (startTime + (endTime - startTime) * percent);
                if (System.currentTimeMillis() <= seekTime) {
                    ToastUtils.showToast("只能回看已经播放过的节目");
                }
                return seekTime;
            }
        }
        return -1;
    }

}
