/*
 * Drives the on-screen controls for on-demand video playback and keeps them in step with the
 * player and the rest of the app. A Handler runnable polls the player once a second to refresh the
 * clock text, the seek bar and the danmaku position. When an episode nears or reaches its end, the
 * runnable picks the next entry from the programme list and announces it through EventBus
 * messages. Seek-bar drags and external seeks run on a worker thread, then hand control back to
 * the handler's looper to resume polling. Orientation, free-flow and cache flags decide which
 * buttons are shown and how RelativeLayout rules anchor them. The constructor registers with the
 * event bus for projection and device events, and release() undoes that registration.
 */
package com.selnofen.play.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnofen.admodule.type.Ad;
import com.selnofen.controller.client.bean.Device;
import com.selnofen.controller.view.RemoteControlActivity;
import com.selnofen.customview.BatteryView;
import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import valtalio.mobile.R;
import unnamed.DanmakuManager;
import unnamed.EventMessage;
import unnamed.DeviceManager;
import unnamed.DialogFactory;
import unnamed.DeviceUtils;
import unnamed.EventBusUtil;
import unnamed.FeatureUtils;
import unnamed.LogUtils;
import unnamed.PlayRecordManager;
import unnamed.PlayerStateTracker;
import unnamed.PreferenceUtils;
import unnamed.ProjectionManager;
import unnamed.EventTracker;
import unnamed.TimeFormatUtils;
import unnamed.UserManager;
import unnamed.ShowChannelInfo;
import unnamed.VideoDetail;

/**
 * Fields such as locked, titleText, definitionText and playPauseButton are assigned here but not
 * declared, so they are instance fields of the superclass; channel, activity, context and
 * currentVideoId are read the same way.
 */
public class VodControllerView extends BaseControllerView {
    /**
     * Static, so all instances share it. progressRunnable writes it each tick and resetProgress
     * zeroes it. The value is in milliseconds and may be raised above the player's reported
     * position to keep the display moving forward.
     */
    public static long playPosition = 0;
    /**
     * 跳转时最大进度
     */
    private final int maxProgress = 100;
    /**
     * 总时长
     */
    private long duration = 0;
    private TextView currentPosText;
    private TextView durationText;
    private SeekBar seekBar;
    /**
     * Last positive position seen, or -1 when there is none. It is reset to -1 whenever play state
     * changes, a seek starts or an episode ends, so stale values cannot push the display past a
     * new position.
     */
    private long pendingSeekPosition = -1;
    private ImageView lockButton;
    private View shareButton;
    private View columnButton;
    private View nextButton;
    private View downloadButton;
    private ImageView barrageButton;
    private ImageView dlnaButton;
    private ImageView scaleButton;
    private View screenProjectView;
    private TextView screenProjectTitle;
    private TextView connectServerState;
    private ImageView connectServerImage;
    private Dialog projectionDialog;
    private BatteryView batteryView;
    private TextView timeText;
    private TextView nextVodTipsText;
    private TextView batteryInfoText;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private ImageView sendButton;
    private Handler handler = null;
    /**
     * Set only after a seek lands exactly on the duration; the next tick consumes it and takes the
     * end-of-playback branch.
     */
    private boolean playbackEnded = false;//播放结束标记
    /**
     * Ensures the near-end tip and its episode record happen once per episode. The tip branch
     * clears it, and advancing to a new episode sets it back to true.
     */
    private boolean endTipPending = true;
    private boolean danmakuEnabled = true;
    /**
     * Set by the play/pause button so the resume it triggers skips the position event in
     * setPlaying(true). It is consumed on that one call.
     */
    private boolean skipSeekOnResume = false;
    /**
     * 设置预览模式
     */
    private boolean previewMode = false;
    protected ArrayList<VideoDetail> programmes;
    /**
     * 是否播放缓存
     */
    private boolean playCache = false;
    /**
     * 横屏，竖屏状态
     */
    private int orientation = 1;
    private TextView buyVipButton;
    /**
     * True from the start of a background seek until the handler thread clears it; while it is
     * true, a released seek-bar drag starts no new seek.
     */
    private boolean seeking = false;
    /**
     * Set when a drag begins and cleared after the seek completes. A drag release seeks only if
     * this is set.
     */
    private boolean tracking = false;
    /**
     * Written by isLastEpisode with the showId of the list's last entry; -1 until that first
     * happens.
     */
    private int lastShowId = -1;
    private long dlnaPosition;
    /**
     * Output of getNextVod: the index of the entry it returned. It is read right after that call
     * for records and events.
     */
    private int nextIndex = 0;
    private View toolbarTimeBattery;
    /**
     * False while free flow is on; the definition selector is made visible only while this is
     * true.
     */
    private boolean showDefinition = true;
    private TextView freeFlowText;
    /**
     * initViews runs before the Handler exists, and it does not touch the handler. The handler is
     * bound to the constructing thread's looper, which is where progress ticks and post-seek
     * updates run.
     */
    public VodControllerView(Context context) {
        super(context);
        initViews();
        handler = new Handler();
    }

    @Override
    public void setPlaying(boolean scale) {
        // The constructor already creates the handler; this only re-creates it on the calling
        // thread if it is null.
        if (handler == null) {
            handler = new Handler();
        }

        if (scale) { // 首先/重新播放, 开始更新进度
            // Re-announces the current danmaku toggle at each start, so listeners match the button
            // state.
            EventBus.getDefault().post(new EventMessage<Boolean>(5243159, danmakuEnabled));
            // A logged-in VIP leaves preview mode: the position jumps to 300,000 ms (5 × 60 ×
            // 1000) only if preview was on, then the buy-VIP button is hidden.
            if (UserManager.INSTANCE.isVipLoggedIn()) {
                if (previewMode) {//预览模式会seek到5分钟
                    seekTo(5 * 60 * 1000);
                }
                setPreview(false);
            }
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.player_pause);
            }
            pendingSeekPosition = -1;
            // The first tick runs right away, and each later tick re-posts itself 1000 ms ahead
            // until the end branch or removeCallbacks stops it.
            handler.post(progressRunnable);
            // A resume from the play/pause button consumes the flag here instead of posting the
            // current position.
            if (skipSeekOnResume) {
                skipSeekOnResume = false;
            } else {
                EventBus.getDefault().post(new EventMessage<Long>(5242946, Long.valueOf(getCurrentPosition())));
            }
        } else {
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.player_play);
            }
            handler.removeCallbacks(progressRunnable);
            pendingSeekPosition = -1;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == 1) {
            hideNextButton();
            bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            columnButton.setVisibility(View.GONE);
            bottomLayout.findViewById(R.id.zoom).setVisibility(View.VISIBLE);
            // In portrait the duration text sits left of the zoom button. addRule with 0 removes
            // the ALIGN_PARENT_RIGHT rule a landscape pass may have added.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) durationText.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.zoom);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.setMargins(0, 0, 0, 0);
            downloadButton.setVisibility(View.GONE);
            barrageButton.setVisibility(View.GONE);
            scaleButton.setVisibility(View.GONE);
            findViewById(R.id.btn_more).setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            toolbarTimeBattery.setVisibility(View.GONE);
            PlayerStateTracker.getInstance().onPortrait();
        } else {
            // For playType 2001 the selector is made INVISIBLE rather than GONE, so it keeps its
            // space and the duration text, anchored left of it, stays in place.
            if (channel.playType == 2001) {
                bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.INVISIBLE);
            } else if (showDefinition){
                bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.VISIBLE);
            }
            lockButton.setVisibility(View.VISIBLE);
            bottomLayout.findViewById(R.id.zoom).setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) durationText.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.play_definition_ly);
            // With a programme list, the column button appears and the share button is moved to
            // its left. Without one, the definition selector is hidden and the duration text is
            // pinned to the right edge with a 40 px margin.
            if (programmes != null && programmes.size() > 0) {
                columnButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp1.addRule(RelativeLayout.LEFT_OF, R.id.btn_player_column);
            } else {
                bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) durationText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, 0, 40, 0);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp1.addRule(RelativeLayout.LEFT_OF, R.id.btn_player_column);
            }
            // The next button needs at least two entries and a current entry that is not the last.
            if (programmes != null && programmes.size() > 1 && !isLastEpisode()) {
                showNextButton();
            } else {
                hideNextButton();
            }
            // Re-reads the saved danmaku toggle before deciding whether the send button shows.
            refreshDanmakuState();
            if (DanmakuManager.getInstance().isDanmakuSupported()) {
                barrageButton.setVisibility(View.VISIBLE);
                if (danmakuEnabled) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            } else {
                barrageButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            }
            // This branch only shows the download button; if the feature is disabled, the GONE
            // state set in initViews stays.
            if (FeatureUtils.isDownloadEnabled(context)) {
                downloadButton.setVisibility(View.VISIBLE);
            }
            scaleButton.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_more).setVisibility(View.GONE);
            toolbarTimeBattery.setVisibility(View.VISIBLE);
            PlayerStateTracker.getInstance().onLandscape();
        }
    }

    @Override
    public void setProgrammes(ArrayList<VideoDetail> programmes) {
        LogUtils.debug("VodControllerView", "[setProgrammes]");
        this.programmes = programmes;
        if (this.programmes != null && this.programmes.size() > 0) {
            if (orientation == 0) {
                columnButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp1.addRule(RelativeLayout.LEFT_OF, R.id.btn_player_column);
                if (showDefinition) {
                    bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) durationText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.setMargins(0, 0, 5, 0);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.play_definition_ly);
            }
        }

        if (this.programmes != null && this.programmes.size() != 1
                && orientation == 0
                && !isLastEpisode()) {
            showNextButton();
        } else {
            hideNextButton();
        }
    }

    /**
     * Hides the column and next buttons and pins the share button back to the parent's right edge.
     * initViews calls it when downloads are disabled.
     */
    public void hideProgrammeColumn() {
        columnButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        hideNextButton();
    }

    /**
     * The current-position text is re-anchored to the play/pause button so it does not hang off a
     * GONE view.
     */
    private void hideNextButton() {
        nextButton.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) currentPosText.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.play_pause);
    }

    /**
     * Does nothing while a cached copy is playing. Otherwise the position text moves right of the
     * next button.
     */
    private void showNextButton() {
        if (!playCache) {
            nextButton.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) currentPosText.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.play_next);
        }
    }

    @Override
    public void stopProgressUpdates(boolean release) {
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Inflates the layout with this view as root, wires every button to the shared click listener,
     * and registers with EventBus first. Every other method dereferences the views found here, so
     * this must run before any of them.
     */
    private void initViews() {
        EventBusUtil.register(this);
        View contentView = inflate(context, R.layout.view_player_controller_vod, this);

        topLayout = (RelativeLayout) contentView.findViewById(R.id.layout_videocontrol_top);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.layout_videocontrol_bottom);

        contentView.findViewById(R.id.btn_player_exit).setOnClickListener(clickListener);
        titleText = (TextView) contentView.findViewById(R.id.tv_title_name);
        shareButton = contentView.findViewById(R.id.btn_player_share);
        shareButton.setOnClickListener(clickListener);
        columnButton = contentView.findViewById(R.id.btn_player_column);
        columnButton.setOnClickListener(clickListener);
        playPauseButton = (ImageView) contentView.findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(clickListener);
        nextButton = contentView.findViewById(R.id.play_next);
        nextButton.setOnClickListener(clickListener);
        seekBar = (SeekBar) contentView.findViewById(R.id.seekbar_video);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(seekListener);
        currentPosText = (TextView) contentView.findViewById(R.id.current_pos);
        durationText = (TextView) contentView.findViewById(R.id.duration);
        definitionText = (TextView) contentView.findViewById(R.id.play_definition);
        contentView.findViewById(R.id.play_definition_ly).setOnClickListener(clickListener);
        nextVodTipsText = (TextView) contentView.findViewById(R.id.next_vod_tips);
        lockButton = (ImageView) contentView.findViewById(R.id.btn_lock);
        lockButton.setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_more).setOnClickListener(clickListener);
        downloadButton = contentView.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(clickListener);
        scaleButton = (ImageView) contentView.findViewById(R.id.btn_scale);
        scaleButton.setOnClickListener(clickListener);
        dlnaButton = (ImageView) findViewById(R.id.btn_dlna);
        dlnaButton.setOnClickListener(clickListener);
        dlnaButton.setVisibility(View.GONE);
        barrageButton = (ImageView) contentView.findViewById(R.id.btn_barrage);
        barrageButton.setOnClickListener(clickListener);
        // loadDanmakuState below overwrites this initial selection with the saved preference.
        barrageButton.setSelected(true);
        bottomLayout.findViewById(R.id.zoom).setOnClickListener(clickListener);
        sendButton = (ImageView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(clickListener);

        // With downloads disabled, the download, share, column and next buttons are all hidden.
        if (!FeatureUtils.isDownloadEnabled(context)) {
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            hideProgrammeColumn();
        }
        loadDanmakuState();
        toolbarTimeBattery = contentView.findViewById(R.id.player_toolbar_time_battery);
        timeText = (TextView) contentView.findViewById(R.id.player_toolbar_time);
        batteryInfoText = (TextView) contentView.findViewById(R.id.player_toolbar_battery_info);
        batteryView = (BatteryView) contentView.findViewById(R.id.player_toolbar_battery_view);
        buyVipButton = (TextView) findViewById(R.id.btn_buy_vip);
        buyVipButton.setOnClickListener(clickListener);
        freeFlowText = (TextView) findViewById(R.id.btn_free_flow);

        //投屏点击
        screenProjectView = contentView.findViewById(R.id.screen_project);
        screenProjectView.setOnClickListener(v -> handleProjectionAction());
        screenProjectTitle = (TextView) contentView.findViewById(R.id.screen_project_title);
        connectServerState = (TextView) contentView.findViewById(R.id.connect_server_state);
        connectServerImage = (ImageView) contentView.findViewById(R.id.connect_server_image);
        // Sets the projection labels once from the current state; later changes arrive through the
        // "status_changed" event.
        updateProjectionState();
    }

    /**
     * 配置投屏状态
     */
    private void updateProjectionState() {
        // Maps the projection state to an icon and two labels. Only state 4 switches the title to
        // switch_control, and a value outside 1 to 5 leaves the views unchanged.
        switch (ProjectionManager.getState()) {
            case 1: {//未绑定电视
                connectServerImage.setBackgroundResource(R.drawable.icn_not_connect);
                screenProjectTitle.setText(R.string.projection_play);
                connectServerState.setText(R.string.un_bound);
            }
            break;
            case 2: {//绑定电视未连接
                connectServerImage.setBackgroundResource(R.drawable.icn_waitting);
                screenProjectTitle.setText(R.string.projection_play);
                connectServerState.setText(R.string.bound);
            }
            break;
            case 3: {//连接中
                connectServerImage.setBackgroundResource(R.drawable.icn_waitting);
                screenProjectTitle.setText(R.string.projection_play);
                connectServerState.setText(R.string.connecting);
            }
            break;
            case 4: {//电视已连接
                connectServerImage.setBackgroundResource(R.drawable.icn_connected);
                screenProjectTitle.setText(R.string.switch_control);
                connectServerState.setText(R.string.connected);
            }
            break;
            case 5: {//正在绑定
                connectServerImage.setBackgroundResource(R.drawable.icn_waitting);
                screenProjectTitle.setText(R.string.projection_play);
                connectServerState.setText(R.string.binding);
            }
            break;
        }
    }

    /**
     * 处理投屏按钮事件
     */
    private void handleProjectionAction() {
        // In state 4 it starts projection, in state 2 it opens the device dialog, and in state 1
        // it opens the scanner with request code 999 unless isScanBlocked() says otherwise. States
        // 3 and 5 do nothing.
        switch (ProjectionManager.getState()) {
            case 4:
                MobclickAgent.onEvent(activity, "cool_tv_mobile_projection");
                startProjection();
                break;
            case 2:
                showProjectionDialog();
                break;
            case 1: {
                if (!isScanBlocked()) {
                    // context must be an Activity here, or this cast throws ClassCastException.
                    Activity hostActivity = (Activity) context;
                    Intent intent = new Intent(hostActivity, CaptureActivity.class);
                    hostActivity.startActivityForResult(intent, 999);
                }
            }
            break;
            default:
                break;
        }
    }

    private void showProjectionDialog() {
        // The dialog is kept so the device-connect event can dismiss it.
        projectionDialog = DialogFactory.createDevicesDialog(context, true, true);
    }

    /**
     * 跳转到遥控器界面
     */
    @Override
    protected void openRemoteControl() {
        // The saved position is looked up by videoName and videoId concatenated; for example, name
        // "abc" and id 12 give the key "abc12". The result returns with request code 100.
        Intent intent = new Intent(context, RemoteControlActivity.class);
        intent.putExtra("position", PreferenceUtils.getSeekPosition(context, channel.videoName + channel.videoId));
        intent.putExtra("duration", getDuration());
        intent.putExtra("channel", channel);
        activity.startActivityForResult(intent, 100);
        MobclickAgent.onEvent(activity, "cool_tv_mobile_projection_success");
    }

    private void loadDanmakuState() {
        danmakuEnabled = PreferenceUtils.isDanmakuShown(context);
        barrageButton.setSelected(danmakuEnabled);
    }

    private void showPlayingToast(String videoName) {
        String text = "即将播放：" + videoName;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Locking hides both bars and the send button. Unlocking restores the bars, but the send
     * button returns only when danmaku is both supported and switched on.
     */
    private void setLock(boolean lock) {
        if (lock) {
            lockButton.setImageResource(R.drawable.icn_lock);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        } else {
            lockButton.setImageResource(R.drawable.icn_unlock);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            if (DanmakuManager.getInstance().isDanmakuSupported() && danmakuEnabled) {
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * One tick per second: update the play icon, read the position, sync the danmaku, refresh the
     * texts and seek bar, then either end or advance the episode, or re-post itself.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (playPauseButton != null) {
                if (isPlaying()) {
                    playPauseButton.setImageResource(R.drawable.player_pause);
                } else {
                    playPauseButton.setImageResource(R.drawable.player_play);
                }
            }

            // Danmaku is synced with the raw player position, before the lag compensation below.
            playPosition = getCurrentPosition();
            reportProgress(playPosition);

            // Keeps the displayed position from stalling or going backward. For example, if the
            // last value was 60,000 and the player reports 59,500, the display shows 61,000, and
            // that becomes the new floor.
            if (pendingSeekPosition > playPosition) {
                playPosition = pendingSeekPosition + 1000;
            }

            if (playPosition > 0) {
                pendingSeekPosition = playPosition;
            }

            if (duration <= 0) {
                duration = getDuration();
            }

            //显示总时长
            if (durationText != null) {
                durationText.setText(formatTime(duration));
            }

            //显示当前时长
            if (playPosition > 0 && currentPosText != null) {
                String pos = formatTime(playPosition) == null ? "" : formatTime(playPosition);
                currentPosText.setText(pos);
            }

            //更新progress
            if (playPosition > 0 && duration > 0 && seekBar != null) {
                // Writes the progress as a percentage of duration, matching maxProgress in the
                // seek listener. For example, 90,000 of 3,600,000 gives 2.
                seekBar.setProgress((int) (playPosition * 100 / duration));
            }

            //播放结束
            if (playbackEnded || (duration > 0 && playPosition >= duration - 1000)) {
                playbackEnded = false;
                // With no list, or when playing a cache, code 5242881 is posted with true instead
                // of advancing.
                if (programmes == null || playCache) {
                    EventBus.getDefault().post(new EventMessage<>(5242881, true));
                } else {
                    pendingSeekPosition = -1;
                    if (isLastEpisode()) {
                        EventBus.getDefault().post(new EventMessage<Boolean>(5242881, true));
                    } else {
                        // Records the next episode and posts its index and its VideoDetail tagged
                        // "剧集". Resetting duration and endTipPending makes the next episode start
                        // with a fresh length and a fresh tip.
                        VideoDetail vod = getNextVod();
                        if (vod != null) {
                            endTipPending = true;
                            duration = 0;
                            PlayRecordManager.getInstance().recordEpisode(nextIndex, vod, null);
                            EventBus.getDefault().post(new EventMessage<>(5243000, nextIndex));
                            EventMessage dataEventData = new EventMessage<Object>(5242883, vod);
                            dataEventData.tag = "剧集";
                            EventBus.getDefault().post(dataEventData);
                        }
                    }
                }
            } else {
                // Re-posted first, so the tick continues even if the tip logic below shows a
                // toast.
                handler.postDelayed(this, 1000);
                // Fires once when less than 5000 ms remain. For example, with a duration of
                // 120,000 and a position of 116,000, 4,000 is left. The flag is cleared only when
                // a programme list exists.
                if (duration > 0 && duration - playPosition < 5 * 1000
                        && endTipPending) {
                    if (programmes != null) {
                        endTipPending = false;
                        if (isLastEpisode()) {
                            if (lastShowId != -1) {
                                PlayRecordManager.getInstance().recordShow(lastShowId, -1L);
                            }
                            Toast.makeText(context, "即将播放完所有剧集", Toast.LENGTH_SHORT).show();
                        } else {
                            VideoDetail vod = getNextVod();
                            if (vod != null) {
                                if (!playCache) {
                                    //显示即将播放
                                    showPlayingToast(vod.videoName);
                                }
                                PlayRecordManager recordManager = PlayRecordManager.getInstance();
                                // The next episode is recorded and its index posted ahead of time;
                                // the end branch records it again when the switch happens.
                                recordManager.recordEpisode(nextIndex, vod, null);
                                EventBus.getDefault().post(new EventMessage<Integer>(5243000, nextIndex));
                            }
                        }
                    }
                }
            }
            // Runs on every tick, including the tick that ends playback.
            PlayerStateTracker.getInstance().onProgress(playPosition, 1);
        }
    };
    /**
     * Dispatches by view id; most buttons only post an EventBus code, log analytics, or both.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.play_pause:
                    // Analytics payload. For playType 2001 the URL comes from the first entry of
                    // playUrls, so that list must not be empty.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoid", String.valueOf(channel.videoId));
                    map.put("videoname", channel.videoName);
                    map.put("videotype", channel.playType + "");
                    map.put("videoflag", channel.videoFlag);
                    if (channel instanceof VideoDetail) {
                        map.put("showid", channel.showId + "");
                        map.put("showname", channel.showName);
                    }
                    if (channel.playType != 2001) {
                        map.put("url", channel.playUrl.url);
                    } else {
                        map.put("url", channel.playUrls.get(0).url);
                    }
                    if (isPlaying()) {
                        pause();
                        setPlaying(false);
                        reportEvent("playing_pause", map);
                    } else {
                        // Makes the following setPlaying(true) skip its position event, since a
                        // resume does not move the position.
                        skipSeekOnResume = true;
                        start();
                        setPlaying(true);
                        reportEvent("playing_resume", map);
                    }
                    break;
                case R.id.zoom:
                    reportOrientationEvent(null, "click_fullscreen");
                    EventBus.getDefault().post(new EventMessage<Integer>(5242885));
                    break;
                // Same advance as the automatic end-of-episode path; it does nothing when
                // getNextVod finds no next entry.
                case R.id.play_next: {
                    VideoDetail vod = getNextVod();
                    if (vod != null) {
                        endTipPending = true;
                        duration = 0;//视频时长清除
                        PlayRecordManager recordManager = PlayRecordManager.getInstance();
                        recordManager.recordEpisode(nextIndex, vod, null);
                        EventBus.getDefault().post(new EventMessage<Integer>(5243000, nextIndex));
                        EventMessage dataEventData = new EventMessage<Object>(5242883, vod);
                        dataEventData.tag = "剧集";
                        EventBus.getDefault().post(dataEventData);
                    }
                }
                break;
                case R.id.btn_player_exit:
                    // 退出播放器
                    if (orientation == 1) {
                        EventBus.getDefault().post(new EventMessage<Boolean>(5242881, false));
                    } else {
                        EventBus.getDefault().post(new EventMessage<>(5242884));
                    }
                    break;
                case R.id.btn_player_column:
                    EventBus.getDefault().post(new EventMessage<>(5243139));
                    break;
                case R.id.btn_barrage:
                    // The toggle is flipped, saved to preferences and broadcast. The send button
                    // is shown only if danmaku is supported, and it is hidden when the toggle is
                    // off.
                    danmakuEnabled = !danmakuEnabled;
                    barrageButton.setSelected(danmakuEnabled);
                    PreferenceUtils.setDanmakuShowSwitch(context, danmakuEnabled);
                    EventBus.getDefault().post(new EventMessage<Boolean>(5243159, danmakuEnabled));
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("videotype", String.valueOf(channel.playType));
                    map1.put("videoid", String.valueOf(channel.videoId));
                    map1.put("videoname", channel.videoName);
                    map1.put("operation", String.valueOf(danmakuEnabled));
                    EventTracker.onEvent(context, "click_danmu_switch", map1);
                    if (danmakuEnabled) {
                        if (DanmakuManager.getInstance().isDanmakuSupported()) {
                            sendButton.setVisibility(VISIBLE);
                        }
                        MobclickAgent.onEvent(context, "open_danmu_switch");
                        Toast.makeText(context, context.getString(R.string.switch_danmaku_open), Toast.LENGTH_SHORT).show();
                    } else {
                        MobclickAgent.onEvent(context, "close_danmu_switch");
                        sendButton.setVisibility(GONE);
                        Toast.makeText(context, context.getString(R.string.switch_danmaku_close), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_buy_vip:
                    Ad ad = new Ad();
                    ad.type = "7";
                    EventBus.getDefault().post(new EventMessage<Ad>(5242928, ad));
                    break;
                case R.id.btn_scale:
                    EventBus.getDefault().post(new EventMessage<Integer>(5242960));
                    break;
                case R.id.btn_dlna:
                    dlnaPosition = -1;
                    MobclickAgent.onEvent(context, "click_projection");
                    EventBus.getDefault().post(new EventMessage<Integer>(5242963));
                    break;
                case R.id.btn_send:
                    reportOrientationEvent("landscape", "click_write_comment");
                    // Writing a comment needs a logged-in user; otherwise the phone login screen
                    // opens.
                    if (UserManager.INSTANCE.isLoggedIn()) {
                        EventBus.getDefault().post(new EventMessage<>(5243158));
                    } else {
                        PhoneLoginActivity.Companion.start(activity, 0);
                    }
                    break;
                case R.id.btn_lock:
                    reportOrientationEvent(null, "click_orientation_lock");
                    // locked is a superclass field; the new value is applied to the bars and
                    // broadcast with code 5242901.
                    locked = !locked;
                    setLock(locked);
                    EventBus.getDefault().post(new EventMessage<Boolean>(5242901, locked));
                    break;
                case R.id.btn_download: {
                    reportOrientationEvent("landscape", "click_download");
                    MobclickAgent.onEvent(context, "con_click_download");
                    EventBus.getDefault().post(new EventMessage<>(5243156));
                }
                break;
                case R.id.play_definition_ly:
                    reportOrientationEvent(null, "click_definition");
                    EventBus.getDefault().post(new EventMessage<>(5243136));
                    break;
            }
        }
    };
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };
    /**
     * progress is kept between callbacks so that releasing the drag seeks to the last value shown.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;

            // Preview of the target while dragging, using long math. For example, progress 50 with
            // a duration of 1,800,000 gives 900,000, shown as "15:00".
            final long target = progress * duration / maxProgress;
            String pos = formatTime(target);
            if (pos != null) {
                currentPosText.setText(pos);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the ticks so they do not overwrite the dragged position text.
            handler.removeCallbacks(progressRunnable);
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            LogUtils.info("VodControllerView", "onStopTrackingTouch: ");
            final long target = progress * duration / maxProgress;
            // 开启线程，完成切换播放的操作
            if (tracking && !seeking) {
                // Only progress 100 yields target == duration.
                seekInBackground(target);
            }
        }
    };

    /**
     * Seeks on a worker thread. The handler was created on the constructor's thread, so the flag
     * updates and the progress update run on that thread's looper. Seeking to exactly the
     * duration makes the next tick take the end-of-playback branch, even if the player reports a
     * position short of the end.
     */
    private void seekInBackground(final long target) {
        // Clearing pendingSeekPosition matters for backward seeks. A stale floor of 600,000 would
        // otherwise make the first tick after seeking to 300,000 display 601,000.
        seeking = true;
        pendingSeekPosition = -1;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The int cast holds for targets up to 2,147,483,647 ms, roughly 596 hours.
                seekToPosition((int) target);
                EventBus.getDefault().post(new EventMessage<Long>(5242946, target));
                // Playback starts after any seek, so seeking while paused also resumes.
                start();
                // The flag updates are posted to the handler's looper instead of being written
                // from the worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tracking = false;
                        seeking = false;
                        // Exact equality: only a target equal to the stored duration sets the
                        // flag. For example, progress 100 with a duration of 90,000 gives a target
                        // of exactly 90,000.
                        if (target == duration) {
                            playbackEnded = true;
                        }
                        handler.post(progressRunnable);
                    }
                });
            }
        }).start();
    }

    @Override
    public void setVideoSeekBarPostion(final int msec) {
        handler.removeCallbacks(progressRunnable);
        seekInBackground(msec);
    }

    /**
     * Builds "mm:ss", adding "hh:" only from one hour up. For example, 3,725,000 ms gives 3725 s,
     * which is 1 h, 2 min and 5 s, shown as "01:02:05". Ten hours or more is not padded, as in
     * "12:00:00".
     */
    private String formatTime(long msecond) {
        long second = msecond / 1000;

        long hour = second / 3600;
        long min = (second % 3600) / 60;
        long sec = (second % 3600) % 60;

        StringBuilder s = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                s.append("0").append(Long.toString(hour));
            } else {
                s.append(Long.toString(hour));
            }
            s.append(":");
        }

        if (min < 10) {
            s.append("0").append(Long.toString(min));
        } else {
            s.append(Long.toString(min));
        }

        s.append(":");
        if (sec < 10) {
            s.append("0").append(Long.toString(sec));
        } else {
            s.append(Long.toString(sec));
        }

        return s.toString();
    }

    /**
     * 判断是不是最后一集
     */
    private boolean isLastEpisode() {
        // Finds the current entry by videoId; if it is absent, j stays 0 and the first entry
        // counts as current. For example, with three entries and the current one at index 2, 2 < 2
        // is false, so the method returns true and also sets lastShowId.
        boolean isLast = true;
        if (DeviceUtils.isNull(programmes)) {
            return isLast;
        }
        int j = 0;
        if (!DeviceUtils.isCollectionEmpty(programmes)) {
            for (int i = 0; i < programmes.size(); i++) {
                if (programmes.get(i).videoId == currentVideoId) {
                    j = i;
                    break;
                }
            }
        }

        isLast = j < programmes.size() - 1 ? false : true;
        if (isLast && !DeviceUtils.isCollectionEmpty(programmes)) {
            lastShowId = programmes.get(programmes.size() - 1).showId;
        }
        return isLast;
    }

    /**
     * 获取下一集
     */
    private VideoDetail getNextVod() {
        // Returns the entry after the current one and sets nextIndex, or returns null when the
        // current entry is last or the list is null. If the current id is absent, j is 0, so entry
        // 1 is returned.
        VideoDetail vod = null;
        int j = 0;
        if (programmes != null) {
            if (!DeviceUtils.isCollectionEmpty(programmes)) {
                for (int i = 0; i < programmes.size(); i++) {
                    if (programmes.get(i).videoId == currentVideoId) {
                        j = i;
                        break;
                    }
                }
            }

            if (j < programmes.size() - 1) {
                nextIndex = j + 1;
                vod = programmes.get(j + 1);
            }
        }
        return vod;
    }

    private void reportEvent(String event, Map<String, String> maps) {
        EventTracker.onEvent(context, event, maps);
    }

    /**
     * Same read as loadDanmakuState, but it tolerates a null barrageButton.
     */
    private void refreshDanmakuState() {
        if (barrageButton != null) {
            danmakuEnabled = PreferenceUtils.isDanmakuShown(context);
            barrageButton.setSelected(danmakuEnabled);
        }
    }

    /**
     * orientation may be null or empty; the "orientation" key is added only when it has text.
     */
    private void reportOrientationEvent(String orientation, String event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videotype", String.valueOf(channel.playType));
        map.put("videoid", String.valueOf(channel.videoId));
        map.put("videoname", channel.videoName);
        if (!TextUtils.isEmpty(orientation)) {
            map.put("orientation", orientation);
        }
        EventTracker.onEvent(context, event, map);
    }

    @Override
    public void setDanmakuEnable(boolean enable) {
        // setOrientation re-applies the whole layout. In landscape it recomputes the danmaku
        // buttons' visibility from isDanmakuSupported, so disabling is applied after it.
        setOrientation(orientation);
        // Enabling adds nothing here; the visibility setOrientation just computed stays.
        if (!enable) {
            if (barrageButton != null) {
                barrageButton.setVisibility(View.GONE);
            }
            if (sendButton != null) {
                sendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The clock text is refreshed only when show() runs, not on each progress tick.
     */
    private void updateClock() {
        timeText.setText(TimeFormatUtils.formatTime(System.currentTimeMillis()));
    }

    @Override
    public void show() {
        super.show();
        // 获取当前时间，设置给时间标签
        updateClock();
    }

    @Override
    public void setBattery(int level, boolean charging) {
        String batteryStr = level + "%";
        batteryInfoText.setText(batteryStr);
        batteryView.setPower(level, charging);
    }

    @Override
    public void setPreview(boolean preview) {
        previewMode = preview;
        buyVipButton.setVisibility(preview ? VISIBLE : GONE);
    }

    /**
     * Unlike seekInBackground, this seeks on the calling thread and leaves the seek flags
     * untouched.
     */
    private void seekTo(long msec) {
        seekToPosition((int) msec);
    }

    @Override
    public void pausePlayback() {
        if (isPlaying()) {
            pause();
            setPlaying(false);
        }
    }

    @Override
    public void refreshState() {

    }

    @Override
    public void resetProgress() {
        duration = 0;
        playPosition = 0;
    }

    @Override
    public void setPlayCache(boolean mPlayCache) {
        playCache = mPlayCache;
        if (playCache) {
            hideNextButton();
        }
    }

    @Override
    public void setCurrentChannel(ShowChannelInfo channel) {
        super.setCurrentChannel(channel);
    }

    /**
     * Danmaku only receives positions while the toggle is on.
     */
    private void reportProgress(long position) {
        if (danmakuEnabled) {
            DanmakuManager.getInstance().syncPosition(position);
        }
    }


    @Override
    public void setFreeFlow(boolean isFree) {
        super.setFreeFlow(isFree);
        showDefinition = !isFree;
        if (isFree) {
            freeFlowText.setVisibility(VISIBLE);
            bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.GONE);
            PreferenceUtils.setFreeFlowEnabled(context, true);
        } else {
            freeFlowText.setVisibility(GONE);
            PreferenceUtils.setFreeFlowEnabled(context, false);
            if (programmes != null && programmes.size() > 0) {
                if (orientation == 0) {
                    bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromControl(String message) {
        if (!TextUtils.isEmpty(message)) {
            switch (message) {
                case "status_changed":
                    updateProjectionState();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromControl(EventMessage<Device> event) {
        if ("play_activity_connect_device".equals(event.tag)) {
            if (projectionDialog != null && projectionDialog.isShowing()) {
                projectionDialog.dismiss();
                projectionDialog = null;
            }
            DeviceManager.getInstance().connect(event.data.getId());
        } else if ("projection_confirm".equals(event.tag)) {
            confirmProjection();
        }
    }

    @Override
    public void release() {
        EventBusUtil.unregister(this);
    }
}
