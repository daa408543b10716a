/*
 * Runs the on-screen controls for a live TV player: it builds the top and bottom bars, turns
 * button taps and seek gestures mostly into EventBus messages with numeric codes, and reacts to
 * EventBus requests sent back to it. Two Handler loops drive the display. progressRunnable moves a
 * programme-guide bar covering three past days plus today by one unit every 30 seconds.
 * positionRunnable ticks every second to move the per-programme seek bar, roll over to the next
 * guide entry and, in P2P mode, pass the position to the danmaku and sync managers. Shared flags
 * tie these together (livePlaying, seekProgress, lastPosition, locked); setting lastPosition to -1
 * makes the next position tick decide again whether the seek bar is shown. refreshPlayerStatus
 * starts and stops both loops, so it must follow each play or pause.
 */
package com.selnofen.play.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnofen.controller.client.bean.Device;
import com.selnofen.controller.view.RemoteControlActivity;
import com.selnofen.customview.BatteryView;
import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.play.view.PlayerView;
import com.selnofen.zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventTracker;
import unnamed.ShowChannelInfo;
import unnamed.DanmakuManager;
import unnamed.DialogFactory;
import unnamed.Epg;
import unnamed.EpgManager;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.DeviceUtils;
import unnamed.LogUtils;
import unnamed.UserManager;
import unnamed.PlayerSyncManager;
import unnamed.PreferenceUtils;
import unnamed.ProjectionController;
import unnamed.ProjectionState;
import unnamed.TimeFormatUtils;

/**
 * Uses members it does not declare (context, activity, currentChannel, locked, titleText,
 * definitionText, vipUrlText, startPlayer, pausePlayer, isPlaying) from BaseControllerView, and
 * registers itself on EventBus while being built.
 */
public class LiveControllerView extends BaseControllerView {
    /**
     * Static, so every instance shares it. In P2P mode positionRunnable fills it with the player's
     * position, on the same millisecond clock as the EPG times. resetDanmakuPosition sets it back
     * to 0.
     */
    public static long playPosition;
    private ArrayList<Epg> epgList;
    /**
     * Start and end of the current programme in epoch milliseconds, set only by updateEpgInfo; a
     * start of 0 tells positionRunnable that no programme is loaded yet.
     */
    private long epgStartTime;
    private long epgEndTime;
    /**
     * Per-programme seek bar value in seconds, saved before a seek so seekByOffset can snap the
     * bar back when a P2P seek is refused.
     */
    private int videoProgress;
    private ImageView recordButton;
    private ImageView scaleButton;
    private SeekBar videoSeekBar;
    private long dlnaPosition;
    private Handler videoHandler = null;
    private TextView reviewButton;
    /**
     * The user's danmaku switch, read from and written back to preferences; sendDanmakuPosition
     * only moves danmaku while it is true.
     */
    private boolean barrageEnabled = true;
    /**
     * One-shot flag, set when playback is started from a tap or event, so that the next
     * refreshPlayerStatus(true) skips posting the current-position event and clears the flag.
     */
    private boolean pendingPlay = false;
    /**
     * One-shot flag: the next non-live onPlayStateChanged only clears it and leaves the playback
     * state unchanged.
     */
    private boolean ignoreStateChange = false;
    private ImageView barrageButton;
    /**
     * Lets only one background seek thread start at a time; the thread clears it when it finishes.
     */
    private boolean seekThreadRunning;
    /**
     * -1 means the next positionRunnable tick must decide again whether the seek bar is visible,
     * after which it holds playPosition; many state changes set it back to -1 for that reason.
     */
    private long lastPosition = -1;
    /**
     * Whether the per-programme seek bar is shown; seekByOffset and showBackToLiveButton do
     * nothing while it is false.
     */
    private boolean liveVisible = true;
    /**
     * True while following the live edge, false during replay or after a manual pause, seek or
     * programme pick.
     */
    private boolean livePlaying = true;
    /**
     * 1 selects the portrait layout (setOrientation then calls onPortrait); any other value gets
     * the landscape branch, though updateEpgViews and setFreeFlowMode test specifically for 0.
     */
    private int orientation = 1;
    private View timeBatteryView;
    private Handler myHandler = null;
    private boolean epgEnabled = true;
    private TextView timeText;
    private EpgSeekbar epgSeekbar;
    private ImageView backToLiveButton;
    /**
     * Positions on the guide bar, which uses 140 units per hour and 2 per minute, counted from
     * 00:00 three days ago; a seekProgress of 0 means the bar has not been placed and should jump
     * to now.
     */
    private int seekProgress;
    private int secondaryProgress;
    private TextView batteryInfoText;
    private BatteryView batteryView;
    /**
     * Cleared in free-flow mode, so that setOrientation leaves the definition selector hidden.
     */
    private boolean showDefinition = true;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private TextView freeFlowText;
    private PlayerView playerView;
    private boolean isP2P;
    /**
     * Loaded lazily by positionRunnable while it is 0 or less; setCurrentEpg sets it to 0 to force
     * a fresh read.
     */
    private long videoDuration;
    private TextView startPosText;
    private TextView endPosText;
    private ImageView playPauseButton;
    private ImageView sendButton;
    private View screenProjectView;
    private TextView projectionTitleText;
    private TextView connectStateText;
    private ImageView connectImage;
    private RelativeLayout epgSeekbarLayout;
    private ImageView lockButton;
    private ImageView dlnaButton;
    private Dialog projectionDialog;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_player_exit:
                    // Exit posts a different event code in landscape than in portrait; in portrait
                    // the message also carries false.
                    if (orientation != 1) {
                        EventBus.getDefault().post(new EventMessage<>(5242884));
                    } else {
                        EventBus.getDefault().post(new EventMessage<>(5242881, false));
                    }
                    break;
                case R.id.btn_dlna:
                    // Sets the stored projection position to -1 before asking for projection, so
                    // the request starts without an earlier position.
                    dlnaPosition = -1;
                    MobclickAgent.onEvent(context, "click_projection");
                    EventBus.getDefault().post(new EventMessage<>(5242963));
                    break;
                case R.id.btn_scale:
                    EventBus.getDefault().post(new EventMessage<>(5242960));
                    break;
                case R.id.btn_barrage:
                    // Toggles the switch, saves it and broadcasts it before any view-specific
                    // handling, so the player side learns the new state even when the send button
                    // stays hidden.
                    barrageEnabled = !barrageEnabled;
                    barrageButton.setSelected(barrageEnabled);
                    PreferenceUtils.setDanmakuShowSwitch(context, barrageEnabled);
                    EventBus.getDefault().post(new EventMessage<>(5243159, barrageEnabled));

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("videotype", String.valueOf(currentChannel.playType));
                    map.put("videoid", String.valueOf(currentChannel.videoId));
                    map.put("videoname", currentChannel.videoName);
                    map.put("operation", String.valueOf(barrageEnabled));
                    EventTracker.onEvent(context, "click_danmu_switch", map);
                    // The send button only reappears if danmaku is allowed at all, and
                    // showDanmakuButton also keeps it hidden while the controls are locked.
                    if (barrageEnabled){
                        if(DanmakuManager.getInstance().isEnabled()){
                            showDanmakuButton();
                        }
                        MobclickAgent.onEvent(context, "open_danmu_switch");
                        Toast.makeText(context, context.getString(R.string.switch_danmaku_open), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        MobclickAgent.onEvent(context, "close_danmu_switch");
                        sendButton.setVisibility(View.GONE);
                        Toast.makeText(context, context.getString(R.string.switch_danmaku_close), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_more:
                    EventBus.getDefault().post(new EventMessage<>(5243137));
                    break;
                case R.id.btn_lock:
                    // setLock runs before the event is posted, so the bars are already hidden or
                    // shown when listeners react.
                    trackClickEvent(null, "click_orientation_lock");
                    locked = !locked;
                    setLock(locked);
                    EventBus.getDefault().post(new EventMessage<>(5242901, locked));
                    break;
                case R.id.back_to_live:
                    MobclickAgent.onEvent(context, "con_click_back_to_live");
                    HashMap<String, String> mapBack = new HashMap<String, String>();
                    mapBack.put("videoid", String.valueOf(currentChannel.videoId));
                    mapBack.put("videoname", currentChannel.videoName);
                    EventTracker.onEvent(context, "click_back_to_live", mapBack);
                    backToLive();
                    break;
                case R.id.btn_send:
                    trackClickEvent("landscape", "click_write_comment");
                    // Writing a comment needs a logged-in user; otherwise the phone login screen
                    // opens with request code 0.
                    boolean isLogin = UserManager.INSTANCE.isLoggedIn();
                    if (isLogin) {
                        EventBus.getDefault().post(new EventMessage(5243158));
                    } else {
                        PhoneLoginActivity.Companion.start(context, 0);
                    }
                    break;
                case R.id.btn_review:
                    EventBus.getDefault().post(new EventMessage<>(5243157));
                    break;
                case R.id.btn_player_switch:
                    EventBus.getDefault().post(new EventMessage<>(5243138));
                    MobclickAgent.onEvent(context, "cool_tv_mobile_playing_switch_channel");
                    break;
                case R.id.play_definition_ly:
                    trackClickEvent(null, "click_definition");
                    EventBus.getDefault().post(new EventMessage<>(5243136));
                    break;
                case R.id.zoom:
                    trackClickEvent(null, "click_fullscreen");
                    EventBus.getDefault().post(new EventMessage<>(5242885));
                    break;
                case R.id.play_pause:
                    // Any manual play or pause leaves the live edge. pendingPlay is set before
                    // starting, so that refreshPlayerStatus(true) treats this start as
                    // user-driven.
                    showBackToLiveButton();
                    livePlaying = false;
                    if (isPlaying()) {
                        pausePlayer();
                        refreshPlayerStatus(false);
                    } else {
                        pendingPlay = true;
                        startPlayer();
                        refreshPlayerStatus(true);
                    }
                    break;
                case R.id.btn_record:
                    // Recording also locks the player: it posts a lock event with true and sets
                    // locked directly, without setLock, so the lock icon and bar visibility are
                    // not changed here.
                    EventBus.getDefault().post(new EventMessage<>(5243160));
                    EventBus.getDefault().post(new EventMessage<>(5242901, true));
                    locked = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Advances the guide bar in real time, but only in landscape; in portrait a run does nothing
     * and posts no next run, so the loop stops until refreshPlayerStatus posts it again.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (orientation != 1) {
                // A zero seekProgress means no replay position is set, so the bar first jumps to
                // the current time and the view returns to the live state.
                if (seekProgress == 0) {
                    resetSeekbarToNow();
                    backToLiveButton.setVisibility(View.GONE);
                    livePlaying = true;
                    lastPosition = -1;
                }
                // One unit every 30 seconds equals 2 units per minute, matching the bar's scale.
                // For example, at 08:35 the bar sits at 11270 and reaches 11272 one minute later.
                seekProgress++;
                secondaryProgress++;
                epgSeekbar.setProgress(seekProgress);
                epgSeekbar.setSecondaryProgress(secondaryProgress);

                // secondaryProgress is always positive after the increment, so in landscape the
                // loop keeps posting itself every 30 seconds until removeCallbacks stops it.
                if (secondaryProgress > 0) {
                    myHandler.postDelayed(this, 30000);
                }
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener epgSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Holds the last reported value so onStopTrackingTouch can convert it into a date and
        // time.
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            progress = i;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtils.debug("LiveControllerView", "seek mSeekProgress;" + progress);
            // Converts bar units to a clock time: 140 units per hour and 2 per minute, with hours
            // 0 to 95 spanning three past days plus today. For example, 11271 gives hourCount 80,
            // beforeToday 0 and hour 24 - 0 - 16 = 8, with minute 71/2 = 35, so today at 08:35.
            // 4300 gives hourCount 30, beforeToday -2 and hour 24 + 48 - 66 = 6, with minute 50,
            // so two days ago at 06:50.
            int hourCount = progress / 140;
            int beforeToday = hourCount / 24 - 3;
            int hour = 1 * 24 - beforeToday * 24 - (96 - hourCount);
            int minute = (progress % 140) / 2;
            LogUtils.debug("LiveControllerView", "seek hourCount;" + hourCount + ", beforeToday:" + beforeToday);
            LogUtils.debug("LiveControllerView", "seek hour;" + hour + ", minute:" + minute);

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, beforeToday);
            // Only the hour and minute are replaced; seconds and milliseconds keep their values
            // from now.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
            LogUtils.debug("LiveControllerView", "getTimeInMillis;" + calendar.getTimeInMillis());
            // Seconds from the chosen time until now; a negative value means the user picked a
            // time in the future.
            long diff = (Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis()) / 1000;
            // A future pick is refused: the bar snaps back to the last accepted seekProgress and a
            // toast says only programmes that have already aired can be replayed.
            if (diff < 0) {
                epgSeekbar.setProgress(seekProgress);
                Toast.makeText(context, "只能回看已播放了的节目!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Rebuilds the position from the parsed time, which rounds it to whole minutes;
                // 11271 becomes 11270. The event then carries the target as epoch seconds.
                seekProgress = ((beforeToday + 3) * 24 + hour) * 140 + minute * 2;
                EventBus.getDefault().post(new EventMessage<Long>(5242897, calendar.getTimeInMillis() / 1000));
            }
            showBackToLiveButton();
            livePlaying = false;
            // Replay freezes the guide bar; refreshPlayerStatus(true) posts the loop again later.
            myHandler.removeCallbacks(progressRunnable);
        }
    };
    private Runnable positionRunnable = new Runnable() {
        @Override
        public void run() {
            // Non-P2P playback reports a position within the stream itself, so the bar shows it
            // directly in seconds.
            if (!isP2P) {
                long currentPosition = getCurrentPosition();
                // Reads the duration only until the player returns a positive value; setCurrentEpg
                // sets it to 0 to force a new read.
                if (videoDuration <= 0)
                    videoDuration = getDuration();
                // If no programme has been loaded yet and playback is live, it loads the programme
                // airing now from the guide list.
                if (epgStartTime == 0 && livePlaying)
                    updateEpgInfo(findEpgAt(System.currentTimeMillis()));

                if (currentPosition > 0 && videoDuration > 0 && null != videoSeekBar) {
                    LogUtils.info("currentPosition", currentPosition / 1000 + "");
                    videoSeekBar.setProgress((int) (currentPosition / 1000));
                }
                // Posts itself again every second while this branch runs; refreshPlayerStatus and
                // onPlayStateChanged stop it with removeCallbacks.
                videoHandler.postDelayed(this, 1000);
            } else {
                // In P2P mode the position is an absolute timestamp, so the bar values are seconds
                // since the programme began. For example, with a start of 20:00:00, a position of
                // 20:15:30 and a wall clock of 20:40:00, the progress is 930 and the secondary
                // progress is 2400.
                playPosition = playerView.getCurrentPosition();
                sendDanmakuPosition(playPosition);
                PlayerSyncManager.getInstance().syncPosition(playPosition, 4);
                videoProgress = (int) (playPosition / 1000 - epgStartTime / 1000);
                videoSeekBar.setProgress(videoProgress);
                videoSeekBar.setSecondaryProgress((int) (System.currentTimeMillis() / 1000 - epgStartTime / 1000));
                videoHandler.postDelayed(this, 1000);

                // Does nothing until the position is non-zero and has passed the programme's end;
                // then it switches to the programme that contains the position.
                if ((0 == playPosition) || (playPosition < epgEndTime))
                    ;
                else {
                    // With no guide list there is nothing to switch to, and the tick also skips
                    // the visibility check below; the next run is already posted above.
                    if (null == epgList)
                        return ;

                    if (!livePlaying){
                        MobclickAgent.onEvent(context, "seek_stop");
                    }

                    // findEpgAt may also post a jump event and show a message when the next
                    // programme cannot be replayed.
                    updateEpgInfo(findEpgAt(playerView.getCurrentPosition()));
                }
            }
            LogUtils.info("yuw", "mLastPosition " + lastPosition + " mIsP2p " + !isP2P + " mIfLivePlaying " + livePlaying);
            // Runs once after each reset of lastPosition to -1, so the visibility of the seek bar
            // and button is decided again only after a state change.
            if (lastPosition == -1) {
                // Non-P2P streams hide the seek bar while live or while now falls inside the
                // current programme, using the same range test findEpgAt uses to pick a programme;
                // otherwise the bar is shown and a message announces it.
                if (!isP2P && (livePlaying
                              || (1 == TimeFormatUtils.classifyTimeRange(epgStartTime, epgEndTime, System.currentTimeMillis())))) {
                    liveVisible = false;
                    EventBus.getDefault().post(new EventMessage<Boolean>(5242952, false));
                    videoSeekBar.setVisibility(View.INVISIBLE);
                    backToLiveButton.setVisibility(View.GONE);
                } else {
                    liveVisible = true;
                    EventBus.getDefault().post(new EventMessage<Boolean>(5242952, true));
                    videoSeekBar.setVisibility(View.VISIBLE);
                }

                // Records a value other than -1 so the block does not run again. In non-P2P mode
                // this is whatever the static playPosition last held.
                lastPosition = playPosition;
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener videoSeekListener = new SeekBar.OnSeekBarChangeListener() {
        int progress;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Saves the value from before the drag so a refused P2P seek can put the bar back
            // there.
            videoProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar's value is the offset in seconds from the programme start, which
            // seekByOffset turns into a target.
            seekByOffset(progress);
        }
    };
    private void initView() {
        // Registers with EventBus before any view exists; unregisterEvents is the matching call.
        EventBusUtil.register(this);

        // Inflates into this view, so root lookups and plain findViewById calls search the same
        // tree.
        View root = inflate(context, R.layout.view_player_controller_live, this);
        topLayout = (RelativeLayout) root.findViewById(R.id.layout_videocontrol_top);
        bottomLayout = (RelativeLayout) root.findViewById(R.id.layout_videocontrol_bottom);
        epgSeekbarLayout = (RelativeLayout) root.findViewById(R.id.epg_seekbar_ly);
        epgSeekbar = (EpgSeekbar) root.findViewById(R.id.epg_seekbar);
        epgSeekbar.setOnSeekBarListener(epgSeekListener);

        backToLiveButton = (ImageView) root.findViewById(R.id.back_to_live);
        backToLiveButton.setOnClickListener(clickListener);

        root.findViewById(R.id.btn_player_exit).setOnClickListener(clickListener);
        root.findViewById(R.id.btn_more).setOnClickListener(clickListener);
        titleText = (TextView) root.findViewById(R.id.tv_title_name);
        root.findViewById(R.id.btn_player_switch).setOnClickListener(clickListener);
        definitionText = (TextView) root.findViewById(R.id.play_definition);
        root.findViewById(R.id.play_definition_ly).setOnClickListener(clickListener);
        vipUrlText = (TextView) root.findViewById(R.id.vip_url);

        lockButton = (ImageView) root.findViewById(R.id.btn_lock);
        lockButton.setOnClickListener(clickListener);
        scaleButton = (ImageView) root.findViewById(R.id.btn_scale);
        scaleButton.setOnClickListener(clickListener);
        dlnaButton = (ImageView) root.findViewById(R.id.btn_dlna);
        // The projection button starts hidden and nothing in this class shows it again.
        dlnaButton.setVisibility(View.GONE);
        dlnaButton.setOnClickListener(clickListener);
        barrageButton = (ImageView) root.findViewById(R.id.btn_barrage);
        barrageButton.setOnClickListener(clickListener);
        // This default is replaced by the saved preference when initBarrageState runs below.
        barrageButton.setSelected(true);
        reviewButton = (TextView) root.findViewById(R.id.btn_review);
        reviewButton.setOnClickListener(clickListener);
        sendButton = (ImageView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(clickListener);
        startPosText = (TextView) root.findViewById(R.id.start_pos);
        endPosText = (TextView) root.findViewById(R.id.end_pos);

        playPauseButton = (ImageView) root.findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(clickListener);

        videoSeekBar = (SeekBar) root.findViewById(R.id.seekbar_video);
        videoSeekBar.setOnSeekBarChangeListener(videoSeekListener);

        bottomLayout.findViewById(R.id.zoom).setOnClickListener(clickListener);

        initBarrageState();
        timeBatteryView = root.findViewById(R.id.player_toolbar_time_battery);
        timeText = (TextView) root.findViewById(R.id.player_toolbar_time);
        batteryInfoText = (TextView) root.findViewById(R.id.player_toolbar_battery_info);
        batteryView = (BatteryView) root.findViewById(R.id.player_toolbar_battery_view);

        freeFlowText = (TextView) findViewById(R.id.btn_free_flow);

        recordButton = (ImageView) root.findViewById(R.id.btn_record);
        recordButton.setOnClickListener(clickListener);

        screenProjectView = root.findViewById(R.id.screen_project);
        // Taps on the projection area behave according to the current projection state; see
        // handleProjectionTap.
        screenProjectView.setOnClickListener(view -> handleProjectionTap());
        projectionTitleText = (TextView) root.findViewById(R.id.screen_project_title);
        connectStateText = (TextView) root.findViewById(R.id.connect_server_state);
        connectImage = (ImageView) root.findViewById(R.id.connect_server_image);
        // Sets the projection labels once at startup; later changes arrive as the "status_changed"
        // string event.
        updateConnectState();
    }

    /**
     * Leaves playerView null, so code that reads it (P2P ticks, openRemoteControl, getCurrentTime,
     * some refreshPlayerStatus calls) needs the two-argument constructor. Each Handler binds to
     * the looper of the thread that builds it, so construction belongs on the UI thread.
     */
    public LiveControllerView(Context context) {
        super(context);
        initView();
        myHandler = new Handler();
        videoHandler = new Handler();
    }

    /**
     * The Handlers are created after initView; nothing in initView posts to them.
     */
    public LiveControllerView(Context context, PlayerView view) {
        super(context);
        initView();
        playerView = view;
        myHandler = new Handler();
        videoHandler = new Handler();
    }

    @Override
    protected void openRemoteControl() {
        // Multiplies the player position by 1000 before passing it as "position", together with
        // the current EPG and channel, to the remote-control screen opened with request code 100.
        long time = playerView.getCurrentPosition() * 1000;
        Intent intent = new Intent(context, RemoteControlActivity.class);
        intent.putExtra("position", time);
        intent.putExtra("epg", EpgManager.getInstance().getCurrentEpg());
        intent.putExtra("channel", currentChannel);
        activity.startActivityForResult(intent, 100);
        MobclickAgent.onEvent(activity, "cool_tv_mobile_projection_success");
    }

    private void showProjectionDialog() {
        // Keeps the dialog so that a later device-connect event can dismiss it.
        projectionDialog = DialogFactory.createDevicesDialog(context, true, true);
    }

    private void updateConnectState() {
        // Maps each projection state to an icon, title and status text: 1, 2, 3, 4 and 5 use the
        // un_bound, bound, connecting, connected and binding strings, and only 4 switches the
        // title to switch_control. Any other value leaves the views unchanged.
        switch (ProjectionState.get()) {
            case 1:
                connectImage.setBackgroundResource(R.drawable.icn_not_connect);
                projectionTitleText.setText(R.string.projection_play);
                connectStateText.setText(R.string.un_bound);
                break;
            case 2:
                connectImage.setBackgroundResource(R.drawable.icn_waitting);
                projectionTitleText.setText(R.string.projection_play);
                connectStateText.setText(R.string.bound);
                break;
            case 3:
                connectImage.setBackgroundResource(R.drawable.icn_waitting);
                projectionTitleText.setText(R.string.projection_play);
                connectStateText.setText(R.string.connecting);
                break;
            case 4:
                connectImage.setBackgroundResource(R.drawable.icn_connected);
                projectionTitleText.setText(R.string.switch_control);
                connectStateText.setText(R.string.connected);
                break;
            case 5:
                connectImage.setBackgroundResource(R.drawable.icn_waitting);
                projectionTitleText.setText(R.string.projection_play);
                connectStateText.setText(R.string.binding);
                break;
            default:
                break;
        }
    }

    private void handleProjectionTap() {
        // State 1 opens the QR scanner with request code 999 only when nothing is bound, state 2
        // lists devices, state 4 starts projection, and any other state ignores the tap.
        switch (ProjectionState.get()) {
            case 1:
                if (!isBound()) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    activity.startActivityForResult(intent, 999
                    );
                }
                break;
            case 2:
                showProjectionDialog();
                break;
            case 4:
                MobclickAgent.onEvent(activity, "cool_tv_mobile_projection");
                startProjection();
                break;
            default:
                break;
        }
    }

    private void updateRecordButton() {
        // Unlike showRecordButton, this can also hide the button, so it is used when the channel
        // changes.
        if (null != currentChannel && !PreferenceUtils.isRecordHidden(context)) {
            if (hasRecordSupport()) {
                recordButton.setVisibility(View.VISIBLE);
            } else {
                recordButton.setVisibility(View.GONE);
            }
        } else {
            recordButton.setVisibility(View.GONE);
        }
    }

    private void showRecordButton() {
        // Only ever shows the button; callers that need it hidden hide it themselves.
        if (null != currentChannel && !PreferenceUtils.isRecordHidden(context)) {
            if (hasRecordSupport()) {
                recordButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean hasRecordSupport() {
        // Requires currentChannel to be non-null; callers check that first.
        return currentChannel.recordInfo != null && currentChannel.recordInfo.supported;
    }

    /**
     * 初始化弹幕按钮的打开关闭状态
     */
    private void initBarrageState() {
        // Reads the saved switch so the button matches what the user chose earlier.
        barrageEnabled = PreferenceUtils.isDanmakuShown(context);
        barrageButton.setSelected(barrageEnabled);
    }

    @Override
    public void setIsP2P(boolean isP2P) {
        // Resetting lastPosition forces the next position tick to decide the seek bar's visibility
        // under the new mode.
        this.isP2P = isP2P;
        lastPosition = -1;
    }

    /**
     * 锁定或解锁控制栏
     * @param lock <code>true</code>锁定屏幕 ， <code>false</code>解锁屏幕 .
     */
    private void setLock(boolean lock) {
        if (lock) {
            lockButton.setImageResource(R.drawable.icn_lock);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            backToLiveButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
        } else {
            lockButton.setImageResource(R.drawable.icn_unlock);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Unlocking shows the optional buttons only if their own conditions hold, instead of
            // turning them all back on.
            showRecordButton();
            if (DanmakuManager.getInstance().isEnabled() && barrageEnabled){
                showDanmakuButton();
            }
            if (!livePlaying) {
                showBackToLiveButton();
            }
        }
    }

    private void showBackToLiveButton() {
        // The back-to-live button is only shown while the seek bar is visible.
        if (liveVisible) {
            backToLiveButton.setVisibility(View.VISIBLE);
        }
    }

    private void showDanmakuButton() {
        // Keeps the send button hidden while the controls are locked.
        if(!locked){
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void backToLive() {
        EventBus.getDefault().post(new EventMessage<>(5242898));
        // Stops the guide-bar loop and sets seekProgress to 0, so the next loop run or landscape
        // switch places the bar at the current time.
        myHandler.removeCallbacks(progressRunnable);
        seekProgress = 0;
        backToLiveButton.setVisibility(View.GONE);
        livePlaying = true;
        // For non-P2P streams it then loads the programme airing now through setCurrentEpg, which
        // sets livePlaying and the button's visibility again after the values set above.
        if (!isP2P) {
            Epg liveEpg = findEpgAt(System.currentTimeMillis());
            if (null != liveEpg) {
                setCurrentEpg(liveEpg);
            }
            lastPosition = -1;
        }
    }

    private void trackClickEvent(String orientation, String eventName) {
        // Needs currentChannel to be non-null; the orientation key is added only when the argument
        // is non-empty, so null leaves it out.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("videotype", String.valueOf(currentChannel.playType));
        map.put("videoid", String.valueOf(currentChannel.videoId));
        map.put("videoname", currentChannel.videoName);
        if (!TextUtils.isEmpty(orientation)) {
            map.put("orientation", orientation);
        }
        EventTracker.onEvent(context, eventName, map);
    }

    @Override
    public void setEpgEnabled(boolean enabled) {
        this.epgEnabled = enabled;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The portrait layout hides the landscape controls and shows zoom. The progress area is
        // moved to the left of zoom and shown again only when a guide list exists.
        if (orientation == 1) {
            findViewById(R.id.play_definition_ly).setVisibility(View.GONE);
            findViewById(R.id.btn_more).setVisibility(View.GONE);
            findViewById(R.id.btn_player_switch).setVisibility(View.GONE);
            findViewById(R.id.progress_controller).setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            epgSeekbarLayout.setVisibility(View.GONE);
            bottomLayout.findViewById(R.id.zoom).setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.GONE);
            barrageButton.setVisibility(View.GONE);
            reviewButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            timeBatteryView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) findViewById(R.id.progress_controller).getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.zoom);
            if (null != epgList) {
                findViewById(R.id.progress_controller).setVisibility(View.VISIBLE);
            }
            PlayerSyncManager.getInstance().onPortrait();
            recordButton.setVisibility(View.GONE);
        } else {
            // The definition selector comes back only when free-flow mode has not turned it off.
            if (showDefinition) {
                findViewById(R.id.play_definition_ly).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.btn_more).setVisibility(View.GONE);
            findViewById(R.id.btn_player_switch).setVisibility(View.VISIBLE);
            findViewById(R.id.zoom).setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) findViewById(R.id.progress_controller).getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.play_definition_ly);
            if (null != epgList) {
                findViewById(R.id.progress_controller).setVisibility(View.VISIBLE);
            }
            lockButton.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.VISIBLE);
            timeBatteryView.setVisibility(View.VISIBLE);
            // Reloads the danmaku switch from preferences before deciding which danmaku buttons to
            // show.
            refreshBarrageState();

            //根据是否禁止弹幕和横竖屏 管理弹幕按钮的显示隐藏
            if (DanmakuManager.getInstance().isEnabled()) {
                barrageButton.setVisibility(View.VISIBLE);
                if (barrageEnabled){
                    showDanmakuButton();
                }else{
                    sendButton.setVisibility(View.GONE);
                }
            } else {
                barrageButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            }

            // With a guide list, the replay button appears and the switch button is anchored to
            // its left instead of the right edge.
            if (null != epgList) {
                reviewButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.btn_player_switch).getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_review);
            } else {
                reviewButton.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) findViewById(R.id.btn_player_switch).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            if (epgEnabled) {
                epgSeekbarLayout.setVisibility(View.VISIBLE);
                // A zero seekProgress places the bar at the current time; otherwise it scrolls to
                // 350 units (two and a half hours) before the saved position.
                if (0 == seekProgress) {
                    resetSeekbarToNow();
                } else {
                    int scrollViewPos = seekProgress - 350;
                    epgSeekbar.setScrollViewPos(scrollViewPos);
                }
            } else {
                epgSeekbarLayout.setVisibility(View.GONE);
            }

            epgSeekbarLayout.setVisibility(View.GONE);
            setChatroomClose(1);

            // Returning to landscape during replay shows the back-to-live button again, unless the
            // controls are locked.
            if (!livePlaying && !locked)
                showBackToLiveButton();

            PlayerSyncManager.getInstance().onLandscape();
            showRecordButton();
        }
    }

    @Override
    public void setEpgs(ArrayList<Epg> epgs) {
        // A null list hides the progress area and the replay button.
        this.epgList = epgs;
        updateEpgViews();
    }

    private void updateEpgViews() {
        if (null != epgList) {
            findViewById(R.id.progress_controller).setVisibility(View.VISIBLE);
            // The replay button is only added for orientation 0; the portrait layout keeps it
            // hidden.
            if (orientation == 0) {
                reviewButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.btn_player_switch).getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_review);
            }

            // Only a live non-P2P stream posts the true visibility event here; a null list always
            // posts false.
            if (!isP2P && livePlaying){
                EventBus.getDefault().post(new EventMessage<>(5242952, true));
            }
        } else {
            findViewById(R.id.progress_controller).setVisibility(View.GONE);
            reviewButton.setVisibility(View.GONE);

            ((RelativeLayout.LayoutParams) findViewById(R.id.btn_player_switch).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            EventBus.getDefault().post(new EventMessage<>(5242952, false));
        }
    }

    @Override
    public void refreshPlayerStatus(boolean isPlaying) {
        LogUtils.debug("LiveControllerView", "[refreshPlayerStatus] mSeekProgress:" + seekProgress);
        // Removes any pending position tick before doing anything else, so turning playback on
        // again does not start a second one-second loop.
        videoHandler.removeCallbacks(positionRunnable);

        // 播放器开始或者结束时更新进度条
        if (isPlaying && epgEnabled) {
            myHandler.post(progressRunnable);
            if (0 != seekProgress) {
                int scrollViewPos = seekProgress - 350;
                epgSeekbar.setScrollViewPos(scrollViewPos);
                epgSeekbar.setProgress(seekProgress);
                epgSeekbar.setSecondaryProgress(secondaryProgress);
            }
        } else {
            myHandler.removeCallbacks(progressRunnable);
        }

        if (isPlaying) {
            // On play it rebroadcasts the danmaku switch and starts the position loop.
            EventBus.getDefault().post(new EventMessage(5243159, barrageEnabled));

            videoHandler.post(positionRunnable);
            if (null != playPauseButton) {
                playPauseButton.setImageResource(R.drawable.player_pause);
            }

            // If this start came from a tap or event, the flag is only cleared; otherwise the
            // player's position is posted with event code 5242946.
            if (pendingPlay) {
                pendingPlay = false;
            } else {
                EventBus.getDefault().post(new EventMessage<Long>(5242946, playerView.getCurrentPosition()));
            }
        } else {
            videoHandler.removeCallbacks(positionRunnable);
            if (null != playPauseButton) {
                playPauseButton.setImageResource(R.drawable.player_play);
            }
        }
    }

    @Override
    public void onFinishSeek(){

    }

    /**
     * time is in epoch seconds. It converts that time to a guide-bar position but does not move
     * the bar; refreshPlayerStatus(true) applies it later.
     */
    @Override
    public void seekByEpg(int time) {
        Calendar curTime = Calendar.getInstance();
        int today = curTime.get(Calendar.DAY_OF_YEAR);
        // Stores now as the bar's filled edge: today is day index 3, so hours start at 72. For
        // example, 14:10 gives (14 + 72) × 140 + 20 = 12060.
        secondaryProgress = (curTime.get(Calendar.HOUR_OF_DAY) + 72) * 140 + curTime.get(Calendar.MINUTE) * 2;
        LogUtils.debug("LiveControllerView", "[seekByEpg] curTime:" + curTime.getTime());

        Calendar epgTime = Calendar.getInstance();
        epgTime.setTimeInMillis(time * 1000L);
        int day = epgTime.get(Calendar.DAY_OF_YEAR);
        // Handles the year boundary: if today is day 1 and the programme was on day 365 of a
        // 365-day year, day becomes 0, which counts as one day back.
        if (day > today) {
            day -= epgTime.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        int hour = epgTime.get(Calendar.HOUR_OF_DAY);
        int minute = epgTime.get(Calendar.MINUTE);

        LogUtils.debug("LiveControllerView", "day:" + day + ", today:" + today);
        // A programme yesterday at 21:30 gives hour (3 - 1) × 24 + 21 = 69 and a position of 69 ×
        // 140 + 60 = 9720.
        hour = (3 - (today - day)) * 24 + hour;
        seekProgress = hour * 140 + minute * 2;
        LogUtils.debug("LiveControllerView", "day:" + day + ", hour:" + hour);
        LogUtils.debug("LiveControllerView", "[seekByEpg] epgTime:" + epgTime.getTime());

        // Marks the view as replay and forces the position tick to re-check the seek bar's
        // visibility.
        showBackToLiveButton();
        livePlaying = false;
        lastPosition = -1;
    }

    @Override
    public void setCurrentChannel(ShowChannelInfo channel) {
        super.setCurrentChannel(channel);

        // Updates the record button after the base class stores the channel, since the button
        // depends on the channel's record info.
        updateRecordButton();
    }

    @Override
    public void setCurrentEpg(Epg epg) {
        super.setCurrentEpg(epg);
        // Sets the duration to 0 so the next position tick reads it again for the new programme.
        videoDuration = 0;
        updateEpgInfo(epg);
        // Uses the epg after updateEpgInfo, so a null argument is not allowed here even though
        // updateEpgInfo accepts null.
        videoSeekBar.setSecondaryProgress((int) ((epg.endTime - epg.startTime) / 1000));
        videoProgress = 0;
        // Choosing a programme counts as replay: the back-to-live button shows and the next tick
        // re-checks the seek bar.
        backToLiveButton.setVisibility(View.VISIBLE);
        livePlaying = false;
        lastPosition = -1;
    }

    @Override
    public void setIgnoreStateChange(boolean ignore) {
        ignoreStateChange = ignore;
    }

    @Override
    public void onPlayStateChanged(boolean live) {
        if (null != myHandler) {
            // Stops both loops and clears the guide bar; nothing here restarts them, so that is
            // left to refreshPlayerStatus.
            myHandler.removeCallbacks(progressRunnable);
        }
        if (null != videoHandler) {
            videoHandler.removeCallbacks(positionRunnable);
        }
        epgSeekbar.reset();
        if (live) {
            livePlaying = true;
            backToLiveButton.setVisibility(View.GONE);
        } else {
            // A set ignore flag absorbs exactly one non-live change and leaves the state as it is.
            if (ignoreStateChange) {
                ignoreStateChange = false;
            } else if (locked) {
                livePlaying = false;
                lastPosition = -1;
            } else {
                livePlaying = false;
                lastPosition = -1;
                // Without a lock, only P2P streams show the back-to-live button when playback
                // leaves live.
                if (isP2P)
                    showBackToLiveButton();
            }
        }
    }

    private void resetSeekbarToNow() {
        // 设置进度条位置到现在的时间位置
        LogUtils.debug("LiveControllerView", "[setEpgSeekbarInitialPosition]");
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Today is day index 3 of the bar, so 72 hours are added. At 08:35 the bar scrolls to 80 ×
        // 140 - 350 = 10850, and both progress values become 11270.
        hour = hour + 72;
        int scrollViewPos = hour * 140 - 350;
        epgSeekbar.setScrollViewPos(scrollViewPos);
        int epgEndPos = hour * 140 + minute * 2;
        epgSeekbar.setProgress(epgEndPos);
        epgSeekbar.setSecondaryProgress(epgEndPos);

        LogUtils.debug("LiveControllerView", "getTimeInMillis;" + calendar.getTimeInMillis());

        // Keeps the fields equal to the bar so that progressRunnable goes on counting from now.
        secondaryProgress = epgEndPos;
        seekProgress = epgEndPos;
    }


    @Override
    public void setVideoSeekBarPostion(int offsetTime) {
        LogUtils.info("LiveControllerView", "setVideoSeekBarPostion: " + offsetTime);
        LogUtils.info("LiveControllerView", "mVideoSeekbar: " + videoSeekBar.getProgress());
        // Performs a relative seek: the current value is saved for rollback and the offset in
        // seconds is added to it.
        videoProgress = videoSeekBar.getProgress();

        seekByOffset(videoSeekBar.getProgress() + offsetTime);
    }

    @Override
    public void updateEpgInfo(Epg epg) {
        // A null programme is only logged, and the bounds and labels keep their old values.
        if (null == epg) {
            LogUtils.warn("LiveControllerView", "epg is null", null);
        } else {
            epgStartTime = epg.startTime;
            epgEndTime = epg.endTime;

            startPosText.setText(TimeFormatUtils.formatTime(epg.startTime));
            endPosText.setText(TimeFormatUtils.formatTime(epg.endTime));
            // The bar runs from 0 to the programme's length in seconds; for example, 20:00 to
            // 21:30 gives a maximum of 5400.
            videoSeekBar.setMax((int) ((epg.endTime - epg.startTime) / 1000));
            videoProgress = 0;
            // Publishes the programme both to EpgManager and as event code 5242951, so other
            // screens can follow the change.
            EpgManager.getInstance().setCurrentEpg(epg);
            EventBus.getDefault().post(new EventMessage<>(5242951, epg));
        }
    }

    private Epg findEpgAt(long time) {
        Epg targetEpg = null;
        if (null != epgList) {
            // Takes the first entry in list order whose range contains the time; later overlapping
            // entries are ignored.
            for (Epg epg : epgList) {
                if (1 == TimeFormatUtils.classifyTimeRange(epg.startTime, epg.endTime, time)) {
                    targetEpg = epg;
                    break;
                }
            }
        }

        // A programme that cannot be replayed is not returned. If a replacement exists, it is
        // returned instead, a jump to its start is posted and a message is shown.
        if (null != targetEpg && !targetEpg.isReviewAllowed) {
            if (EpgManager.getInstance().hasReplacement(targetEpg)) {
                targetEpg = EpgManager.getInstance().getReplacement();
                if (null != targetEpg) {
                    EventBus.getDefault().post(new EventMessage<Long>(5242897, targetEpg.startTime / 1000));
                    DialogFactory.showMessage(context, getResources().getString(R.string.black_list_msg_1));
                }
            } else {
                // With no replacement, it posts a jump to the blocked programme's end, shows the
                // message and returns null.
                EventBus.getDefault().post(new EventMessage<Long>(5242897, targetEpg.endTime / 1000));
                DialogFactory.showMessage(context, getResources().getString(R.string.black_list_msg_1));
                targetEpg = null;
            }
        }

        return targetEpg;
    }

    private void seekByOffset(int offset) {
        LogUtils.info("LiveControllerView", "seekBarOffset: " + offset + "s");

        // Does nothing while the seek bar is hidden.
        if (liveVisible) {
            if (isP2P) {
                // In P2P mode the offset is counted from the programme start. For example, with a
                // 20:00 start, an offset of 3500 s gives 20:58:20.
                long seekTime = epgStartTime + offset * 1000;
                LogUtils.info("LiveControllerView", "seekBarOffset: p2p is true " + offset + "s");
                // A target less than 140 seconds behind now, or in the future, is refused: the bar
                // snaps back to the saved value, live playback resumes if needed and a toast
                // explains why. At 20:59:00 the example target is only 40 s behind, so it is
                // refused.
                if ((System.currentTimeMillis() - seekTime) < 140 * 1000) {
                    videoSeekBar.setProgress(videoProgress);
                    if (!livePlaying) {
                        EventBus.getDefault().post(new EventMessage(5242898));
                        backToLiveButton.setVisibility(View.GONE);
                        livePlaying = true;
                        lastPosition = -1;
                    }
                    Toast.makeText(context, "只能回看已播放了的节目!", Toast.LENGTH_SHORT).show();
                } else {
                    // An accepted target is posted as epoch seconds, and position ticks stop until
                    // playback is refreshed.
                    EventBus.getDefault().post(new EventMessage<Long>(5242897, seekTime / 1000));
                    showBackToLiveButton();
                    livePlaying = false;
                    lastPosition = -1;
                    videoHandler.removeCallbacks(positionRunnable);
                }
            } else {
                LogUtils.info("seekTo ", "-mSeekThreadRunning " + seekThreadRunning);
                // Only one seek thread may run at a time; a request made while one is running is
                // dropped.
                if (!seekThreadRunning) {
                    seekThreadRunning = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Works in milliseconds from the programme start, and uses that value
                            // for the log line and the danmaku position.
                            int timestampMills = offset * 1000;
                            LogUtils.info("seekTo ", timestampMills + "Time:" + TimeFormatUtils.formatTime(epgStartTime + timestampMills));

                            sendDanmakuPosition(timestampMills);

                            livePlaying = false;
                            lastPosition = -1;
                            seekThreadRunning = false;
                            startPlayer();
                        }
                    }).start();
                    // Runs on the calling thread right after the seek thread starts, without
                    // waiting for it to finish.
                    showBackToLiveButton();
                }
            }
        }
    }

    public long getCurrentTime() {
        // Returns the player's position directly, so playerView must have been set by the
        // constructor.
        return playerView.getCurrentPosition();
    }

    public void hideBackToLiveButton() {
        if (null != backToLiveButton) {
            backToLiveButton.setVisibility(View.GONE);
        }
    }

    private void refreshBarrageState() {
        if (null != barrageButton) {
            // Reloads the switch from preferences only if the views have been built.
            barrageEnabled = PreferenceUtils.isDanmakuShown(context);
            barrageButton.setSelected(barrageEnabled);
        }
    }

    @Override
    public void setDanmakuEnable(boolean enabled) {
        // Reapplies the current layout's visibility rules, so turning danmaku back on shows its
        // buttons again; disabling is applied after it.
        setOrientation(orientation);
        if (!enabled) {
            if (null != barrageButton) {
                barrageButton.setVisibility(GONE);
            }
            if (null != sendButton) {
                sendButton.setVisibility(GONE);
            }
        }
    }

    private void updateTimeText() {
        // Shows the wall-clock time in the toolbar; onTimeTick calls it on every tick.
        timeText.setText(TimeFormatUtils.formatTime(System.currentTimeMillis()));
    }

    @Override
    public void onTimeTick() {
        super.onTimeTick();
        updateTimeText();
    }

    @Override
    public void setBatteryLevel(int level, boolean plugged) {
        // Shows the level as a percentage, for example 57 becomes "57%", and passes the charging
        // state to the battery icon.
        String text = level + "%";
        batteryInfoText.setText(text);
        batteryView.setPower(level, plugged);
    }

    @Override
    public void resetPlayback() {
        // Leaves the live state and pauses only if the player is playing, then stops the loops
        // through refreshPlayerStatus(false).
        showBackToLiveButton();
        livePlaying = false;
        if (isPlaying()) {
            pausePlayer();
            refreshPlayerStatus(false);
        }
    }

    private void sendDanmakuPosition(long timestamp) {
        // Danmaku is only moved while the user's switch is on.
        if (barrageEnabled) {
            DanmakuManager.getInstance().seekTo(timestamp);
        }
    }

    @Override
    public void resetDanmakuPosition() {
        // Sets the shared static position to 0 for every instance.
        playPosition = 0;
    }

    @Override
    public void setFreeFlowMode(boolean freeFlow) {
        super.setFreeFlowMode(freeFlow);
        // Saves the free-flow choice and hides definition, back-to-live and record controls while
        // it is on. When it is off, they are restored only where the layout and channel allow.
        showDefinition = !freeFlow;
        if (freeFlow) {
            freeFlowText.setVisibility(VISIBLE);
            bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.GONE);
            PreferenceUtils.setFreeFlowEnabled(context, true);
            hideBackToLiveButton();
            recordButton.setVisibility(View.GONE);
        } else {
            freeFlowText.setVisibility(GONE);
            PreferenceUtils.setFreeFlowEnabled(context, false);
            if (orientation == 0) {
                bottomLayout.findViewById(R.id.play_definition_ly).setVisibility(View.VISIBLE);
            }
            showRecordButton();
        }
    }

    public void hideControls() {
        // Hides the replay-related and top controls but leaves locked unchanged.
        recordButton.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        backToLiveButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        reviewButton.setVisibility(View.GONE);
        findViewById(R.id.btn_player_switch).setVisibility(View.GONE);
        findViewById(R.id.play_definition_ly).setVisibility(View.GONE);
    }

    public void showControls() {
        // Shows the send button whenever danmaku is allowed, without checking the user's switch.
        showRecordButton();
        topLayout.setVisibility(View.VISIBLE);
        if (DanmakuManager.getInstance().isEnabled()) {
            sendButton.setVisibility(View.VISIBLE);
        }
        if (!livePlaying) {
            showBackToLiveButton();
        }
        lockButton.setVisibility(View.VISIBLE);
        if (!DeviceUtils.isCollectionEmpty(epgList)) {
            reviewButton.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_player_switch).setVisibility(View.VISIBLE);
        findViewById(R.id.play_definition_ly).setVisibility(View.VISIBLE);
        // Clears locked directly, without setLock, so the lock icon is not changed here.
        locked = false;
    }

    /**
     * Uses EventBus's default posting-thread delivery and touches views, so these events must be
     * posted from the main thread.
     */
    @Subscribe
    public void onEventShowChildView(EventMessage event) {
        switch (event.code) {
            case 5243161:
                showControls();
                break;
            case 5243168:
                // Jumps back 30 seconds from the bar's current value, saving the old value first
                // so a refused P2P seek can snap back.
                videoProgress = videoSeekBar.getProgress();
                seekByOffset(videoSeekBar.getProgress() - 30);
                LogUtils.info("LiveControllerView", "EVENT_BACK_BY_SECONDS: " + videoSeekBar.getProgress());
                break;
            case 5243169:
                // Starts playback only if it is stopped, and marks the start as user-driven
                // through pendingPlay.
                if (!isPlaying()) {
                    pendingPlay = true;
                    startPlayer();
                    refreshPlayerStatus(true);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromControl(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            case "status_changed":
                updateConnectState();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromControl(EventMessage<Device> event) {
        if ("play_activity_connect_device".equals(event.tag)) {
            // Closes the device dialog before connecting, then connects using the id of the device
            // carried in event.data.
            if (projectionDialog != null && projectionDialog.isShowing()) {
                projectionDialog.dismiss();
                projectionDialog = null;
            }
            ProjectionController.getInstance().connectByInstallation(event.data.getId());
        } else if ("projection_confirm".equals(event.tag)) {
            confirmProjection();
        }
    }

    @Override
    public void unregisterEvents() {
        EventBusUtil.unregister(this);
    }
}
