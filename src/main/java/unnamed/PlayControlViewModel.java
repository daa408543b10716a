/*
 * Drives a remote-control screen for content played on a connected device. Button methods build
 * CommandBean objects and send them through ProjectionController. EventBus handlers update
 * currentChannel and the bound name, time and progress fields from three sources: coded channel
 * events, tagged panel events, and CommandBean messages from the device. Channel details come from
 * the private ChannelDetailViewModel, whose result returns through onEventFromChannel as code
 * 7340036. None of the handlers run until registerBus is called, and unregisterBus detaches them.
 */
package unnamed;

import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.selnofen.controller.ChannelListActivity;
import com.selnofen.controller.client.bean.CommandBean;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayControlViewModel {
    /**
     * Upper bound of the bound progress value; updateProgress scales the position into 0..200.
     */
    public static final int PROGRESS_MAX = 200;

    private ObservableField<String> connectStatus;
    private ObservableField<String> channelName;
    private ObservableField<ShowChannelInfo> currentChannel;
    private ObservableBoolean fullscreen;
    private ObservableBoolean loading;

    private ObservableInt progress;
    private ObservableField<String> currentTime;
    private ObservableField<String> totalTime;
    /**
     * The listener's callbacks are empty, so moving the seek bar sends nothing.
     */
    private ObservableField<SeekBar.OnSeekBarChangeListener> seekListener;

    private FragmentActivity activity;

    /**
     * Public so layouts can bind its long-press and touch listeners; it calls back into this
     * model's left and right presses.
     */
    public RepeatPressListener repeatListener;
    private ChannelDetailViewModel detailViewModel;

    public PlayControlViewModel(FragmentActivity activity) {
        connectStatus = new ObservableField<>();
        channelName = new ObservableField<>();
        currentChannel = new ObservableField<>();
        fullscreen = new ObservableBoolean(false);
        loading = new ObservableBoolean(false);
        progress = new ObservableInt(0);
        currentTime = new ObservableField<>("00:00");
        totalTime = new ObservableField<>("00:00");
        seekListener = new ObservableField<>(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.activity = activity;
        repeatListener = new RepeatPressListener(this);
        // Built with the default event code, so loaded details arrive as code 7340036 in
        // onEventFromChannel.
        detailViewModel = new ChannelDetailViewModel();
        // The status text is set once, from the device connected at construction, and is not
        // refreshed later.
        connectStatus.set("已连接  " + DeviceManager.getInstance().getConnectedDeviceName());
    }

    public void closeActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    public ObservableBoolean isLoading() {
        return loading;
    }

    public void setChannelName(String name) {
        channelName.set(name);
    }

    public ObservableField<String> getConnectStatus() {
        return connectStatus;
    }

    public ObservableField<String> getChannelName() {
        return channelName;
    }

    public void pressMenu() {
        sendKeyCommand("menu");
    }

    public void pressBack() {
        sendKeyCommand("back");
    }

    public void volumeUp() {
        sendKeyCommand("vol_up");

    }

    public void volumeDown() {
        sendKeyCommand("vol_down");
    }

    public void pressUp() {
        sendKeyCommand("up");
    }

    public void pressDown() {
        sendKeyCommand("bottom");
    }

    public void pressLeft() {
        sendKeyCommand("left");
    }

    public void pressRight() {
        sendKeyCommand("right");
    }

    public void pressOk() {
        sendKeyCommand("ok");
    }

    /**
     * Without a current channel nothing is sent; the channel's title field goes out as the content
     * URL with command id 600.
     */
    public void addToFavorites() {
        if (currentChannel.get() != null) {
            CommandBean cmd6 = new CommandBean();
            cmd6.setContent_id(currentChannel.get().showId);
            cmd6.setVideo_id(currentChannel.get().videoId);
            cmd6.setTitle(currentChannel.get().showName);
            cmd6.setMessage(currentChannel.get().videoName);
            cmd6.setContent_type(currentChannel.get().playType);
            cmd6.setContent_url(currentChannel.get().title);
            cmd6.setCommand_id(600);
            ProjectionController.getInstance().sendCommand(cmd6);
        }
    }

    public void setChannel(ShowChannelInfo channel) {
        currentChannel.set(channel);
    }

    public void registerBus() {
        EventBusUtil.register(this);
    }

    public void unregisterBus() {
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromChannel(EventMessage evt) {
        // Unlisted codes are ignored; each handled case first calls queryScore.
        switch (evt.code) {
            case 7340033: {
                ProjectionController.getInstance().queryScore();
                // The chosen channel is stored, then reportPlayback loads details for live
                // channels and reports the content to the device.
                currentChannel.set((ShowChannelInfo) evt.data);
                reportPlayback(currentChannel.get());
                break;
            }
            case 7340036: {
                ProjectionController.getInstance().queryScore();
                ShowChannelInfo chl = (ShowChannelInfo) evt.data;
                currentChannel.set(chl);
                // If selection left no stream, the first related entry is used, so the definition
                // event carries one.
                if (chl.detail == null) {
                    if (!DeviceUtils.isCollectionEmpty(chl.relatedVideos)) {
                        chl.detail = chl.relatedVideos.get(0);
                    }
                }
                EventBus.getDefault().post(new EventMessage<>("remote_change_definition", chl));
                break;
            }
            case 7340035: {
                ProjectionController.getInstance().queryScore();
                Epg epg = (Epg) evt.data;
                // Example: videoName "News" with name "Weather" gives "News:Weather"; an empty
                // name gives "News"; an empty videoName clears the label.
                if (TextUtils.isEmpty(epg.videoName)) {
                    channelName.set(null);
                } else if (TextUtils.isEmpty(epg.name)) {
                    channelName.set(epg.videoName);
                } else {
                    channelName.set(epg.videoName + ":" + epg.name);
                }
                EpgManager.getInstance().setCurrentProgram(epg);
                // The program's startTime is sent as the position, with content type 4.
                ProjectionController.getInstance().sendContentCommand(epg.showId, epg.videoId, epg.startTime, channelName.get(), 4);
                break;
            }
            case 7340039: {
                ProjectionController.getInstance().queryScore();
                VideoEntry channel = new VideoEntry((ProgramItem) evt.data);
                // relatedVideos is cleared, so refreshDetailIfNeeded will treat this channel as
                // needing details.
                channel.relatedVideos = null;
                currentChannel.set(channel);
                reportPlayback(currentChannel.get());
                EpgManager.getInstance().setCurrentShow(channel);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromPanel(EventMessage evt) {
        // Events without a tag, such as the coded ones above, are ignored here.
        if (TextUtils.isEmpty(evt.tag)) {
            return;
        }
        switch (evt.tag) {
            case "close_live_switch_panel":
            case "hide_episode_menu":
                // back to control panel
                activity.getSupportFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * receives command playback event from remote device
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromDevice(CommandBean cmd) {
        // Commands with content id 0 are dropped before the command id is read, whatever that id
        // is.
        if (cmd.getContent_id() == 0) {
            return;
        }
        switch (cmd.getCommand_id()) {
            case 4:
                channelName.set(cmd.getTitle());
                // If the same show is already loaded, only the episode changes; another show pops
                // the panel and loads the new one.
                if (isVodChannel() && ((VideoDetail) currentChannel.get()).showId == cmd.getContent_id()) {
                    // just select episode
                    selectEpisode(cmd.getSort(), ((VideoDetail) this.currentChannel.get()), cmd.getLevel());
                    return;
                }
                // otherwise load the commanded video
                switchToVodFromCommand(cmd);
                break;
            case 6:
                // Applies only when the device reports content type 4 for the same show id as the
                // current VideoEntry.
                if (cmd.getContent_type() == 4 && currentChannel.get() instanceof VideoEntry &&
                        currentChannel.get().showId == cmd.getContent_id()) {
                    changeDefinition(cmd.getLevel(), currentChannel.get());
                }
                break;
            case 7:
                switchToLive(cmd);
                // Pops one panel if any is open, so the control panel is visible again.
                if (activity.getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    activity.getSupportFragmentManager().popBackStack();
                }
                break;
            case 5:
                if (isVodChannel()) {
                    VideoDetail detail = (VideoDetail) this.currentChannel.get();
                    // Progress is shown only when both show and video match the current VOD, so
                    // reports for another episode are ignored.
                    if (cmd.getContent_id() == detail.showId &&
                            cmd.getVideo_id() == detail.videoId) {
                        updateProgress((int) cmd.getTimestamp(), (int) cmd.getEnd_time());
                    }
                }
                break;
            case 601:
                ToastUtils.showToast("收藏成功");
                break;
        }
    }

    private void selectEpisode(int sort, VideoDetail detail, int order) {
        // The first episode whose playType equals the commanded sort is played; no match changes
        // nothing.
        if (DeviceUtils.isCollectionEmpty(detail.episodes)) {
            return;
        }
        for (int i = 0; i < detail.episodes.size(); i++) {
            VideoData vod2 = detail.episodes.get(i);
            if (vod2.playType == sort) {
                playEpisode(vod2, i, order);
                break;
            }
        }
    }

    /**
     * With no current channel, or another show id, the commanded live channel loads. When the id
     * is unchanged, only the displayed name updates.
     */
    private void switchToLive(CommandBean cmd) {
        channelName.set(cmd.getTitle());
        // A channel built here carries only id, name and type; loadDetail fills in streams later.
        if (currentChannel.get() == null || cmd.getContent_id() != currentChannel.get().showId) {
            VideoEntry entry = new VideoEntry();
            entry.showId = cmd.getContent_id();
            entry.videoName = cmd.getTitle();
            entry.playType = 4;
            currentChannel.set(entry);
            loadDetail(currentChannel.get());
        }
    }

    private void switchToVodFromCommand(CommandBean cmd) {
        // Runs even with an empty back stack, where popBackStack does nothing.
        activity.getSupportFragmentManager().popBackStack();
        currentChannel.set(buildVodChannel(cmd));
        loadDetail(currentChannel.get());
    }

    /**
     * Example: content 12, video 34 and title "X" give a VideoDetail with showId 12, videoId 34,
     * videoName "X" and playType 1.
     */
    private VideoDetail buildVodChannel(CommandBean cmd) {
        VideoDetail detail = new VideoDetail();
        detail.playType = 1;
        detail.showId = cmd.getContent_id();
        detail.videoId = cmd.getVideo_id();
        detail.videoName = cmd.getTitle();
        return detail;
    }

    public void toggleFullscreen() {
        fullscreen.set(!fullscreen.get());
    }

    public void openChannelList() {
        ShowChannelInfo channel = currentChannel.get();
        if (channel != null) {
            // Live channels open a separate list activity; VOD channels open the episode panel
            // only when they have episodes.
            if (channel instanceof VideoEntry) {
                Intent intent = new Intent(activity, ChannelListActivity.class);
                intent.putExtra("channel", channel);
                activity.startActivity(intent);
            } else {
                VideoDetail detail = (VideoDetail) channel;
                if(DeviceUtils.isCollectionEmpty(detail.episodes)) {
                    return;
                }
                // The second code is the one onEventFromChannel handles by storing the channel and
                // reporting playback.
                EpisodeFragment fragment = EpisodeFragment.newInstance(detail,
                        7340034, 7340033);
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.episodes_container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    public void sendKeyCommand(String value) {
        CommandBean cmd = new CommandBean();
        // Key presses use command id 1 with the key name as the message; with no current channel
        // only these two fields are set.
        cmd.setCommand_id(1);
        cmd.setMessage(value);
        if (currentChannel.get() != null) {
            cmd.setTitle(currentChannel.get().videoName);
            cmd.setVideo_id(currentChannel.get().videoId);
            cmd.setContent_id(currentChannel.get().showId);
            // Content type is 4 for live entries and 1 for all others, matching the play types set
            // elsewhere in this class.
            if (currentChannel.get() instanceof VideoEntry) {
                cmd.setContent_type(4);
            } else {
                cmd.setContent_type(1);
            }
        }
        ProjectionController.getInstance().sendCommand(cmd);
    }

    private void reportPlayback(ShowChannelInfo channelInfo) {
        // Only live channels trigger a detail load here; VOD channels are reported as they are.
        if (channelInfo instanceof VideoEntry) {
            loadDetail(channelInfo);
            VideoEntry entry = ((VideoEntry) channelInfo);
            setChannelName(entry.videoName);
            ProjectionController.getInstance()
                    .sendContentCommand(channelInfo.showId, channelInfo.videoId, 0L, entry.videoName, 4);
        } else {
            VideoDetail detail = (VideoDetail) channelInfo;
            setChannelName(detail.videoName);
            ProjectionController.getInstance()
                    .sendContentCommand(channelInfo.showId, detail.videoId, 0L, channelName.get(), 1);
        }
    }

    public ObservableBoolean getFullscreen() {
        return fullscreen;
    }

    public void openChannelInfo() {
        // Nothing opens without a current channel.
        if (currentChannel.get() != null) {
            ShowChannelInfo channel = currentChannel.get();

            Bundle args = new Bundle();
            args.putSerializable("channel", channel);

            Fragment fragment = new DefinitionFragment();
            fragment.setArguments(args);

            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.episodes_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Builds a new VideoDetail from the current channel's show fields and the episode's own
     * fields, keeping the episode list when the current channel has one.
     */
    private void playEpisode(VideoData k, int position, int level) {
        VideoDetail vod = new VideoDetail();
        vod.showId = currentChannel.get().showId;
        vod.showName = currentChannel.get().showName;
        vod.title = currentChannel.get().title;
        vod.episodeNumber = k.episodeNumber;
        vod.relatedVideos = k.extraInfos;
        vod.currentVideo = k;
        vod.videoId = k.videoId;
        vod.videoName = k.name;
        vod.playType = currentChannel.get().playType;
        vod.tags = k.tags;

        if (currentChannel.get() instanceof VideoDetail) {
            vod.episodes = ((VideoDetail) currentChannel.get()).episodes;
        }

        // The definition is chosen before the new channel is stored, so the
        // "remote_change_definition" event carries the new episode.
        changeDefinition(level, vod);
        currentChannel.set(vod);
        loadDetail(vod);
        // Posts the episode's list index under 7340034, the first code openChannelList passes to
        // the episode panel.
        EventBus.getDefault().post(new EventMessage<>(7340034, position));
    }

    private void changeDefinition(int level, ShowChannelInfo vod) {
        if (DeviceUtils.isCollectionEmpty(vod.relatedVideos)) {
            return;
        }
        // A level of -1, or one matching no entry's order, leaves detail unchanged and posts
        // nothing.
        if (level != -1) {
            for (ChannelItem channelItem : vod.relatedVideos) {
                if (channelItem.order == level) {
                    vod.detail = channelItem;
                    EventBus.getDefault().post(new EventMessage<>("remote_change_definition", vod));
                    return;
                }
            }
        }
    }

    private void updateProgress(int current, int total) {
        // A non-positive total resets progress and clears loading; a positive total sets loading
        // to true.
        if (total <= 0) {
            progress.set(0);
            loading.set(false);
        } else {
            totalTime.set(TimeFormatUtils.formatMinutesSeconds(total));
            loading.set(true);
            if (current > 0) {
                currentTime.set(TimeFormatUtils.formatMinutesSeconds(current));
                // Example: current 30 and total 120 give 200 * 30 / 120 = 50; multiplying first
                // keeps integer precision, but current values above 10737418 overflow int in the
                // product.
                progress.set(PROGRESS_MAX * current / total);
            } else {
                progress.set(0);
                currentTime.set("00:00");
            }
        }
    }

    private boolean isVodChannel() {
        return currentChannel.get() != null && (currentChannel.get() instanceof VideoDetail);
    }

    public ObservableInt getProgress() {
        return progress;
    }

    public ObservableField<String> getCurrentTime() {
        return currentTime;
    }

    public ObservableField<String> getTotalTime() {
        return totalTime;
    }

    public ObservableField<SeekBar.OnSeekBarChangeListener> getSeekListener() {
        return seekListener;
    }

    public void loadDetail(ShowChannelInfo channel) {
        detailViewModel.loadChannel(channel);
    }

    public void refreshDetailIfNeeded() {
        // Reloads only when the current channel has no stream entries, as for a code 7340039
        // channel.
        if (currentChannel.get() != null && DeviceUtils.isCollectionEmpty(currentChannel.get().relatedVideos)) {
            detailViewModel.loadChannel(currentChannel.get());
        }
    }
}
