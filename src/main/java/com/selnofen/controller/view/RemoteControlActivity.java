/*
 * Remote control screen for a connected device. It binds a PlayControlViewModel, starts the device
 * heartbeat and maps touch-pad gestures to directional and OK presses. Content comes from the
 * "channel" extra when present. Without it, a local device uses the first play-history record, and
 * any other device is asked for its last command, which comes back as a "pull_last_command" bus
 * event. playChannel records the show in EpgManager and sets its display name. Unless the content
 * came from the device, it also sends a content command. finish resets EpgManager and posts a quit
 * message that also closes ChannelListActivity.
 */
package com.selnofen.controller.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.selnofen.controller.client.bean.CommandBean;

import valtalio.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ProjectionController;
import unnamed.ShowChannelInfo;
import unnamed.ApiManager2;
import unnamed.DbOperationCallback;
import unnamed.DbOperationEvent;
import unnamed.EpgManager;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.HeartbeatScheduler;
import unnamed.DeviceUtils;
import unnamed.VideoEntry;
import unnamed.PlayControlViewModel;
import unnamed.PlayerControlsBinding;
import unnamed.ContentItem;
import unnamed.ToastUtils;
import unnamed.DeviceManager;
import unnamed.UserManager;
import unnamed.Epg;
import unnamed.VideoDetail;

public class RemoteControlActivity extends FragmentActivity {
    public static final int REMOTE_ACTIVITY_REQUEST_CODE = 100;

    private PlayControlViewModel presenter;
    private PlayerControlsBinding binding;

    /**
     * Set in finish, so a later score event neither shows the toast nor calls finish again.
     */
    private boolean finishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated without a parent, and the view model is attached before it becomes
        // the content view.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_remote_control, null, false);
        presenter = new PlayControlViewModel(this);
        binding.setViewModel(presenter);
        setContentView(binding.getRoot());

        // Undone in onDestroy, together with this activity's own bus registration.
        presenter.registerBus();

        // The heartbeat starts before any content is loaded and is stopped in onDestroy.
        connectRemote();
        initGestureControl();

        loadChannelFromIntent();

        // Paired with the unregister in onDestroy. Device events handled by onEventFromDevice are
        // delivered on the main thread.
        EventBusUtil.register(this);
    }

    private void initGestureControl() {
        binding.gestureView.setControlInterface(new GestureControlView.ControlListener() {
            @Override
            public void onSwipeLeft() {
                presenter.pressLeft();
            }

            @Override
            public void onSwipeRight() {
                presenter.pressRight();
            }

            @Override
            public void onSwipeUp() {
                presenter.pressUp();
            }

            @Override
            public void onSwipeDown() {
                presenter.pressDown();
            }

            @Override
            public void onTap() {
                presenter.pressOk();
            }
        });
    }

    private void loadChannelFromIntent() {
        ShowChannelInfo channel = (ShowChannelInfo) getIntent().getSerializableExtra("channel");
        // Without a channel extra, a local device takes the newest play-history entry, and any
        // other device is asked for its last command.
        if (channel == null) {
            if (DeviceManager.getInstance().hasLocalDevice()) {
                queryProgramList();
            } else {
                loadLastChannel();
            }

        } else {
            playChannel(channel, false);
        }
    }

    private void playChannel(ShowChannelInfo channel, boolean fromDevice) {
        EpgManager.getInstance().setCurrentShow(channel);
        // The concrete type picks the branch. VideoEntry reads a long position and an optional
        // "epg" extra. Anything else is cast to VideoDetail and reads an int position.
        if (channel instanceof VideoEntry) {
            Epg epg = (Epg) getIntent().getSerializableExtra("epg");
            long startPosition = getIntent().getLongExtra("position", 0);
            // Negative positions are clamped to 0. A missing extra also yields 0.
            startPosition = startPosition < 0 ? 0 : startPosition;
            String videoName = TextUtils.isEmpty(channel.showName) ? channel.videoName : channel.showName;
            if (epg != null) {
                EpgManager.getInstance().setCurrentProgram(epg);
                // With an epg, the channel's own name is replaced by showName followed by name.
                // Example: showName "A" and name "B" give "AB". An empty showName with name "B"
                // gives "B", and both empty give "".
                videoName = TextUtils.isEmpty(epg.showName) ? "" : epg.showName;
                videoName = TextUtils.isEmpty(epg.name) ? TextUtils.isEmpty(videoName) ? "" : videoName : videoName + epg.name;
            }
            presenter.setChannelName(videoName);

            // fromDevice is true only for content pulled from the device, so that content is not
            // sent back to it.
            if (!fromDevice) {
                // VideoEntry content goes out with type 4, matching toChannel and
                // queryProgramList, which build a VideoEntry for type 4.
                ProjectionController.getInstance().sendContentCommand(channel.showId, channel.videoId, startPosition, videoName, 4);
            }

        } else {
            int startPosition = (int) getIntent().getIntExtra("position", 0);
            VideoDetail vodChannel = (VideoDetail) channel;
            String videoName = TextUtils.isEmpty(channel.showName) ? channel.videoName : channel.showName;
            presenter.setChannelName(videoName);

            if (!fromDevice) {
                // This branch sends vodChannel.videoName rather than the display name computed
                // above.
                ProjectionController.getInstance().sendContentCommand(vodChannel.showId, vodChannel.videoId, startPosition, vodChannel.videoName, 1);
            }
        }
        presenter.setChannel(channel);

        // Device-sourced content skips this refresh, because onEventFromDevice calls loadDetail
        // for it instead.
        if (!fromDevice) {
            presenter.refreshDetailIfNeeded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unregisterBus();
        EventBusUtil.unregister(this);
        // Stops the heartbeat started by connectRemote, so it does not outlive this screen.
        HeartbeatScheduler.getInstance().stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromDevice(EventMessage<CommandBean> message) {
        // Messages without a tag are ignored.
        if (TextUtils.isEmpty(message.tag)) {
            return;
        }
        switch (message.tag) {
            case "pull_last_command":
                // Only positive content ids are played. Otherwise the event changes nothing.
                if (message.data.getContent_id() > 0) {
                    ShowChannelInfo channel = toChannel(message.data);
                    playChannel(channel, true);
                    presenter.loadDetail(channel);
                }
                break;
            case "device_score_query_success":
                // Closes the screen when both the device credit and the user's year count are 0.
                // finishing keeps this from running again once finish has been called.
                if (DeviceManager.getInstance().getCredit() == 0 && UserManager.INSTANCE.getYearCount() == 0 && !finishing) {
                    ToastUtils.showToastRes(R.string.score_not_enough_toast_text);
                    finish();
                }
                break;
            case "remote_control_quit":
                finish();
                break;
        }
    }

    private void loadLastChannel() {
        ProjectionController.getInstance().pullLastCommand(DeviceManager.getInstance().getConnectedDeviceId());
    }

    private ShowChannelInfo toChannel(CommandBean commandBean) {
        ShowChannelInfo channel;
        // Type 4 builds a VideoEntry and any other type a VideoDetail, matching the check in
        // queryProgramList. playType keeps the raw type.
        if (commandBean.getContent_type() == 4) {
            channel = new VideoEntry();
        } else {
            channel = new VideoDetail();
        }
        channel.videoName = commandBean.getTitle();
        channel.videoId = commandBean.getVideo_id();
        channel.showId = commandBean.getContent_id();
        channel.playType = commandBean.getContent_type();
        return channel;
    }

    private void connectRemote() {
        HeartbeatScheduler.getInstance().start(DeviceManager.getInstance().getConnectedDeviceId());
    }

    @Override
    public void finish() {
        // After the framework finish, the quit post reaches ChannelListActivity, whose onEvent
        // finishes it as well.
        super.finish();
        EpgManager.getInstance().reset();
        finishing = true;
        EventBus.getDefault().post(new EventMessage<>("channel_list_activity_quit"));
    }

    private void queryProgramList() {
        // Requests play history with argument 1 and uses only the first record. An empty result
        // shows no content and sends no command.
        ApiManager2.getInstance().getPlayHistory(1, new DbOperationCallback<ArrayList<ContentItem>>() {
            @Override
            public void onSuccess(ArrayList<ContentItem> recordData, DbOperationEvent meta) {
                if (!DeviceUtils.isCollectionEmpty(recordData)) {
                    ContentItem record = recordData.get(0);
                    ShowChannelInfo channel;
                    if (record.getContentType() == 4) {
                        channel = new VideoEntry(record);
                    } else {
                        channel = new VideoDetail(record);
                    }
                    // title holds the picture, so the record's thumbY goes there.
                    channel.title = record.getThumbY();
                    playChannel(channel, false);
                }
            }

            // Failures are ignored, so the screen stays without content and no command is sent.
            @Override
            public void onFailure(String reason, DbOperationEvent meta) {

            }
        });
    }
}
