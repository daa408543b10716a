/*
 * Hosts a video player surface in a RelativeLayout and stacks a gesture layer, a centered
 * buffering spinner, an in-play ad layer and, when needed, a buy-VIP panel over it. It also holds
 * a controller picked by the channel's type. Playback starts in startPlayback or playInfo and can
 * first request a free-flow URL on mobile networks before reaching playChannelUrl or
 * playerView.play. Player callbacks then drive the controller and the spinner. setActivity must
 * run before startPlayback, release or landscape touches, because controllers, DLNA and the
 * system-UI flags all use the activity. Taps pass through a Handler that tells single from double
 * taps and hides the controller after a delay, and EventBus messages arrive only between onResume
 * and onPause.
 */
package com.selnofen.play.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.abs.media.ThinkoPlayerListener;
import com.selnofen.data.bean.PlayBackBean;
import com.selnofen.play.controller.BaseControllerView;
import com.selnofen.play.controller.LiveControllerView;
import com.selnofen.play.controller.VodControllerView;
import com.selnofen.sdk.player.ThinkoPlayerView;
import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.unicomresponse.UnicomVideoUrlBean;
import com.selnofen.types.ChannelInfo;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.ApiService;
import unnamed.ShowChannelInfo;
import unnamed.DlnaManager;
import unnamed.Epg;
import unnamed.TimeFormatUtils;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.DeviceUtils;
import unnamed.VideoEntry;
import unnamed.LogUtils;
import unnamed.ChannelItem;
import unnamed.PreferenceUtils;
import unnamed.ToastUtils;
import unnamed.UnicomManager;
import unnamed.VideoCacheManager;
import unnamed.VipManager;
import unnamed.VideoDetail;
import unnamed.aoe;
import unnamed.aof;
import unnamed.aog;

public class PlayerView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Handler message codes, local to uiHandler; they are compared only with msg.what.
     */
    private static final int MSG_HIDE_CONTROLLER = 25;
    private static final int MSG_SINGLE_CLICK = 26;
    private static final int MSG_DOUBLE_CLICK = 27;
    private Context context;
    private Activity activity;
    private ThinkoPlayerView playerView;
    private LoadingView loadingView;
    private BaseControllerView controlView;
    private VideoGestureDetectorView gestureView;
    private BuyVipView buyVipView;
    private PlayingAdView playingAdView;
    private ProgressBar progressBar;
    /**
     * Starts as portrait until setOrientation changes it. Several paths, such as onPrepared and
     * onTouch, act only when this equals SCREEN_ORIENTATION_LANDSCAPE.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private ShowChannelInfo currentChannel;
    /**
     * The stream list set by setUrls. retryPlay and onEpgSelected do nothing on the non-P2P path
     * while this is null.
     */
    private ArrayList<ChannelItem> urls;
    /**
     * Cached from playerView.isP2P() in each onPrepared. retryPlay and onEpgSelected branch on it,
     * so it reflects the last stream that finished preparing.
     */
    private boolean isP2p;
    /**
     * Consumed by the next showBuyVipView: when true, that call shows the preview-end state
     * instead of the buy prompt and then clears the flag.
     */
    private boolean buyVipPending = false;
    /**
     * Cleared by stopPlayback and set by the first onPrepared. It limits the success analytics
     * event to once per playback and makes onInfo ignore buffering codes before the first prepare.
     */
    private boolean hasPlayedSuccess = false;
    private DlnaManager dlnaManager;
    /**
     * Set true in onPrepared; nothing in this class sets it back to false.
     */
    public boolean prepared = false;
    /**
     * Once hideLiveControls sets this, scheduleHideControls stops posting auto-hide messages;
     * nothing in this class clears it.
     */
    private boolean autoHideSuppressed;
    private String m3u8Url;
    /**
     * A Handler built without a Looper binds to the thread that constructs the view, so these
     * messages run on the UI thread and can touch views directly.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            LogUtils.debug("PlayerView", "[handleMessage] : " + what);
            switch (what) {
                case MSG_HIDE_CONTROLLER:
                    if (controlView != null && controlView.isShown()) {
                        controlView.hide();
                    }
                    break;
                case MSG_SINGLE_CLICK:
                    LogUtils.debug("PlayerView", "[onTouchEvent] mCtrlView.isShown():"
                            + controlView.isShown());
                    // A tap hides visible controls unless the play type is 9; with play type 9
                    // every single tap shows the controls and restarts the hide timer.
                    if (controlView.isShown() && currentChannel.playType != 9) {
                        controlView.hide();
                        // Cancels the pending auto-hide so that a later message does not act on
                        // controls that are already hidden.
                        uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    } else {
                        controlView.show();
                        scheduleHideControls();
                    }
                    break;
                case MSG_DOUBLE_CLICK:
                    // The play/pause toggle already ran in onTouch; this message only reveals the
                    // controls and restarts the five-second hide timer.
                    controlView.show();
                    scheduleHideControls();
                    break;
            }
        }
    };
    private ThinkoPlayerListener playerListener = new ThinkoPlayerListener() {

        @Override
        public void onPrepared() {
            // The controller and UI updates run only once the player reports it is no longer
            // loading, but the EventBus post at the end runs on every prepare.
            if (!playerView.isLoading()) {
                controlView.updatePlayState(true);
                if (playerView.isP2P()) {
                    controlView.setIsP2P(true);
                    isP2p = true;
                } else {
                    controlView.setIsP2P(false);
                    isP2p = false;
                }
                controlView.show();
                // Play type 9 keeps the controls on screen after preparing; every other type hides
                // them after five seconds.
                if (currentChannel.playType != 9) {
                    scheduleHideControls();
                }
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    gestureView.setVisibility(VISIBLE);
                }
                // Reports success once per playback, because hasPlayedSuccess is set just below
                // and is cleared only by stopPlayback.
                if (!hasPlayedSuccess) {
                    if (currentChannel instanceof VideoEntry) {
                        MobclickAgent.onEvent(context, "cool_tv_mobile_play_live_success");
                    } else if (currentChannel instanceof VideoDetail) {
                        MobclickAgent.onEvent(context, "cool_tv_mobile_play_vod_success");
                    }
                }
                hasPlayedSuccess = true;
                prepared = true;
                progressBar.setVisibility(GONE);
                showPlayingAdIfPortrait();
            }
            // Posted even when the player is still loading, so subscribers hear about every
            // prepare callback.
            EventBus.getDefault().post(new EventMessage<Boolean>(5242912));
        }

        @Override
        public void onBuffer(int buffer) {
            LogUtils.debug("PlayerView", "buffer:" + buffer);
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public boolean onError(int errCode, int errExtra) {
            // Returning false leaves error handling to the player after subscribers are told.
            EventBus.getDefault().post(new EventMessage<Boolean>(5242932));
            return false;
        }

        @Override
        public boolean onInfo(int code, int extra) {
            // Buffering codes are ignored until the first successful prepare, so the startup load
            // never shows this spinner on top of the player's own loading view.
            if (!hasPlayedSuccess) {
                return false;
            }
            // Code 701 shows the spinner above the other children and marks the controller paused,
            // and 702 reverses both. Any other code changes nothing and still returns false.
            if (code == 701) {// 卡顿
                progressBar.setVisibility(VISIBLE);
                progressBar.bringToFront();
                controlView.updatePlayState(false);
            } else if (code == 702) {
                controlView.updatePlayState(true);
                progressBar.setVisibility(GONE);
            }
            return false;
        }

        @Override
        public void onNetworkSpeedUpdate(int speed) {
        }
    };
    /**
     * Time of the last ACTION_DOWN that onTouch handled, used to tell a double tap from a single
     * tap.
     */
    long lastClickTime = 0;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // initView must run before setOnTouchListener, because onTouch reads gestureView and
        // playerView.
        super(context, attrs, defStyleAttr);
        initView(context);
        setOnTouchListener(this);
    }

    private void initView(Context context) {
        this.context = context;
        // The player is added first, so every view added later stacks above it in the
        // RelativeLayout.
        playerView = new ThinkoPlayerView(context);
        // The built-in controller is turned off because startPlayback later attaches one of this
        // class's controllers with setMediaCtrlView.
        playerView.setUseDefaultController(false);
        playerView.setPlayerListener(playerListener);
        addView(playerView);
        loadingView = new LoadingView(context);
        LayoutParams loadingParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The loading view is handed to the player rather than added as a child here.
        playerView.setLoadingView(loadingView);
        gestureView = new VideoGestureDetectorView(context);
        addView(gestureView);
        progressBar = new ProgressBar(this.context);
        LayoutParams pParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, pParams);
        // The spinner starts hidden; only onInfo shows it once playback has begun.
        progressBar.setVisibility(GONE);
        playingAdView = new PlayingAdView(context);
        // The ad view gets the player reference so it can act on the player itself.
        playingAdView.setPlayerView(playerView);
        LayoutParams adviewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adviewParams.addRule(CENTER_IN_PARENT);
        addView(playingAdView, adviewParams);
        LoadingAdView loadingAdView = new LoadingAdView(this.context);
        loadingAdView.setChannelListener(aoe.a(this));
        // The loading ad view belongs to the player, like the loading view above.
        playerView.setLoadingAdView(loadingAdView);
    }

    public void setupDlna() {
        // Needs activity, so setActivity calls this only after storing it.
        dlnaManager = new DlnaManager(activity);
        dlnaManager.setStateListener(aof.a(this));
        dlnaManager.setInfoProvider(aog.a(this));
    }

    public static void updateController(PlayerView view, boolean enabled) {
        // Does nothing when enabled is false or no controller exists yet.
        if (enabled && view.controlView != null) {
            view.controlView.showExtraControls();
        }
    }

    public static String getVideoName(PlayerView view) {
        // Throws if no channel has been set yet.
        return view.currentChannel.videoName;
    }

    public View getDLNAPanel() {
        return dlnaManager != null ? dlnaManager.getPanelView() : null;
    }

    private void showBuyVipView() {
        // The panel is created and added once, on first use. Because it is added after initView,
        // it stacks above the player, gesture, spinner and ad layers.
        if (buyVipView == null) {
            buyVipView = new BuyVipView(context);
            addView(buyVipView);
        }
        // A pending preview-end, set by markBuyVipPending, wins once; the next call without a new
        // mark shows the buy prompt.
        if (buyVipPending) {
            buyVipPending = false;
            buyVipView.showPreviewEnd();
        } else {
            buyVipView.showBuyPrompt();
        }
        buyVipView.setVisibility(VISIBLE);
    }

    public void hideBuyVipView() {
        if (buyVipView != null) {
            buyVipView.setVisibility(GONE);
        }
    }

    /*
     * 处理获取到的播放地址等信息
     */
    public void startPlayback(ShowChannelInfo channel, boolean force) {
        // The controller must be picked or reset before anything below uses controlView. If the
        // channel is neither type and no controller exists, the whole method does nothing.
        createControlView(channel);
        if (controlView != null) {
            // Compared before currentChannel is overwritten; moving it below the assignment would
            // always compare the channel with itself.
            boolean sameChannel = currentChannel != null
                    && currentChannel.videoId == channel.videoId;
            currentChannel = channel;
            playerView.setMediaCtrlView(controlView);
            controlView.setCurrentChannel(currentChannel);
            controlView.setVideoName(currentChannel.videoName);
            controlView.setControlsEnabled(true);
            controlView.setOrientation(orientation);
            controlView.hide();
            progressBar.setVisibility(GONE);
            updatePreviewState(channel);
            // A visible buy-VIP panel stays and stops playback when the channel changed. On the
            // same channel it is hidden and playback goes on.
            if (buyVipView != null && buyVipView.getVisibility() == VISIBLE) {
                if (!sameChannel) {
                    return;
                }
                buyVipView.setVisibility(GONE);
            }

            // A URL that is already free-flow, on a mobile network, with an active order, plays at
            // once; it skips the force check and the storage branch.
            if (channel.videoUrl != null && UnicomManager.isFreeFlowUrl(channel.videoUrl)
                    && DeviceUtils.isMobileNetwork(context)) {
                UnicomManager.getInstance(context);
                if (UnicomManager.isOrdered()) {
                    playChannelUrl((ChannelInfo) channel);
                    return;
                }
            }

            // When force is false the controller is prepared but no playback starts and no event
            // is posted.
            if (force) {
                // A URL containing "storage" plays without any free-flow step; every other URL
                // goes through playWithFreeFlowCheck. Event 5255171 carries which branch ran.
                if (!TextUtils.isEmpty(channel.videoUrl)
                        && channel.videoUrl.contains("storage")) {
                    EventBus.getDefault().post(
                            new EventMessage<Boolean>(5255171, true));
                    playChannelUrl((ChannelInfo) channel);
                } else {
                    EventBus.getDefault().post(
                            new EventMessage<Boolean>(5255171, false));
                    playWithFreeFlowCheck((ChannelInfo) channel);
                }
            }
        }
    }

    /*
     * 这里是播放视频
     */
    private void playChannelUrl(ChannelInfo channel) {
        // Returns without playing when the URL is not free-flow, the network is mobile and an
        // order is active; every other case reaches startPlay.
        if (channel.videoUrl != null && !UnicomManager.isFreeFlowUrl(channel.videoUrl)
                && DeviceUtils.isMobileNetwork(context)) {
            UnicomManager.getInstance(context);
            if (UnicomManager.isOrdered()) {
                return;
            }
        }
        // VIP status is read at call time and handed to the player with the channel.
        playerView.startPlay(channel, VipManager.isVip());
        gestureView.setIsLive(channel instanceof VideoEntry);
        gestureView.setPlayerControl(controlView);
        // The gesture layer stays hidden until onPrepared or setOrientation shows it in landscape.
        gestureView.setVisibility(GONE);
        playingAdView.onPlayStart();
        HashMap<String, String> map = new HashMap<String, String>();
        // The analytics fields come from currentChannel rather than the argument, so
        // currentChannel must already be set.
        map.put("videoid", String.valueOf(currentChannel.videoId));
        map.put("videoflag", currentChannel.videoFlag);
        map.put("videotype", String.valueOf(currentChannel.playType));
        MobclickAgent.onEvent(context, "View", map);
    }

    private void playWithFreeFlowCheck(ChannelInfo channel) {
        UnicomManager.getInstance(context);
        // Only an active order on a mobile network with a non-empty URL fetches a free-flow URL
        // first. Otherwise the free-flow preference is turned off and the channel plays directly.
        if (UnicomManager.isOrdered() && DeviceUtils.isMobileNetwork(context)
                && !TextUtils.isEmpty(channel.videoUrl)) {
            fetchFreeUrlAndPlay(channel);
        } else {
            // The cleared preference is read by onEpgSelected, so later replay seeks take the
            // plain path.
            PreferenceUtils.setFreeFlowEnabled(context, false);
            playChannelUrl(channel);
        }
    }

    /**
     * The retry counterpart of playWithFreeFlowCheck: it works on currentChannel and plays with
     * playerView.play instead of playChannelUrl.
     */
    private void checkFreeFlowAndPlay() {
        UnicomManager.getInstance(context);
        if (UnicomManager.isOrdered() && DeviceUtils.isMobileNetwork(context)) {
            getFreeUrl();
        } else {
            PreferenceUtils.setFreeFlowEnabled(context, false);
            playerView.play(currentChannel);
        }
    }

    private void playSeekWithFreeFlow(String videoUrl, Epg epg) {
        UnicomManager.getInstance(context);
        // With no active order or no mobile network, the replay URL already set by
        // requestPlaybackUrl is played from position 0 without a free-flow request.
        if (UnicomManager.isOrdered() && DeviceUtils.isMobileNetwork(context)) {
            playFreeUrlSeek(videoUrl, epg);
        } else {
            PreferenceUtils.setFreeFlowEnabled(context, false);
            playerView.seekTo(0);
            controlView.playEpg(epg);
        }
    }

    private void playFreeUrlSeek(final String videoUrl, final Epg epg) {
        String cellPhone = UnicomManager.getInstance(context).getPhoneNumber(context);
        String ip = UnicomManager.getInstance(context).getIp();
        // When the phone number or IP is empty, or the URL is P2P, nothing happens: no request, no
        // seek and no event.
        if (!TextUtils.isEmpty(cellPhone) && !TextUtils.isEmpty(ip)
                && !videoUrl.startsWith("p2p://")) {
            ApiService.getInstance().requestUnicomUrl("" + currentChannel.playType, null, null,
                    currentChannel.videoName, videoUrl, cellPhone, ip,
                    new ResponseListener() {
                        @Override
                        public void onSuccess(Object object) {
                            UnicomVideoUrlBean data = (UnicomVideoUrlBean) object;
                            if (data != null && data.getErr_code() == 0) {
                                LogUtils.info("PlayerView", "FreeUrlSeek videoUrl : ----->" + videoUrl);
                                String freeUrl = data.getUrl();
                                // On success with an empty URL, nothing is seeked but event
                                // 5255170 still reports true.
                                if (!TextUtils.isEmpty(freeUrl)) {
                                    playerView.setSeekChannelUrl(freeUrl);
                                    LogUtils.info("PlayerView", "FreeUrlSeek freeUrl : ----->" + freeUrl);
                                    playerView.seekTo(0);
                                    controlView.playEpg(epg);
                                }
                                EventBus.getDefault().post(
                                        new EventMessage<Boolean>(
                                                5255170, true));
                            } else {
                                ToastUtils.showToast(context.getString(R.string.free_flow_failed));
                                EventBus.getDefault().post(
                                        new EventMessage<Boolean>(
                                                5255170, false));
                                // Each failure path shows a toast, reports false, stops playback
                                // and clears the current URL through resetAfterError.
                                resetAfterError();
                            }
                        }

                        @Override
                        public void onFail(Throwable volleyError) {
                            ToastUtils.showToast(context.getString(R.string.free_flow_failed));
                            EventBus.getDefault().post(
                                    new EventMessage<Boolean>(
                                            5255170, false));
                            resetAfterError();
                            LogUtils.error("PlayerView", "volleyError : "
                                    + volleyError.getMessage());
                        }
                    });
        }
    }

    private void fetchFreeUrlAndPlay(final ChannelInfo channel) {
        // Empty URLs, the literal text "null" and P2P URLs return at once and do not play.
        if (TextUtils.isEmpty(channel.videoUrl) || "null".equals(channel.videoUrl)
                || channel.videoUrl.startsWith("p2p://")) {
            return;
        }
        final String videoUrl = channel.videoUrl;
        String cellPhone = UnicomManager.getInstance(activity).getPhoneNumber(activity);
        String ip = UnicomManager.getInstance(activity).getIp();
        // Unlike the other free-flow requests this one does not require a non-empty IP; it is read
        // and passed along as it is.
        if (!TextUtils.isEmpty(cellPhone) && !TextUtils.isEmpty(videoUrl)) {
            ApiService.getInstance().requestUnicomUrl("" + currentChannel.playType, null, null,
                    currentChannel.videoName, videoUrl, cellPhone, ip,
                    new ResponseListener() {
                        @Override
                        public void onSuccess(Object object) {
                            UnicomVideoUrlBean data = (UnicomVideoUrlBean) object;
                            if (data != null && data.getErr_code() == 0) {
                                // The free-flow URL replaces the channel's own URL before playing,
                                // so later code on this channel object sees the new URL.
                                channel.videoUrl = data.getUrl();
                                LogUtils.info("PlayerView", "videoUrl : ----->" + channel.videoUrl);
                                EventBus.getDefault().post(
                                        new EventMessage<Boolean>(
                                                5255170, true));
                                // playChannelUrl tests the new URL with isFreeFlowUrl again before
                                // it starts the player.
                                playChannelUrl((ChannelInfo) channel);
                            } else {
                                ToastUtils.showToast(context.getString(R.string.free_flow_failed));
                                EventBus.getDefault().post(new EventMessage<Boolean>(5255170, false));
                                resetAfterError();
                            }
                        }

                        @Override
                        public void onFail(Throwable volleyError) {
                            ToastUtils.showToast(context.getString(R.string.free_flow_failed));
                            EventBus.getDefault().post(new EventMessage<Boolean>(5255170, false));
                            resetAfterError();
                            LogUtils.error("PlayerView", "onFail : " + volleyError.getMessage());
                        }
                    });
        }
    }

    private void getFreeUrl() {
        String cellPhone = UnicomManager.getInstance(context).getPhoneNumber(context);
        String ip = UnicomManager.getInstance(context).getIp();
        // All four conditions must hold. If any fails, the method does nothing and the current URL
        // is left unchanged.
        if (!TextUtils.isEmpty(cellPhone)
                && !TextUtils.isEmpty(currentChannel.videoUrl)
                && !TextUtils.isEmpty(ip)
                && !currentChannel.videoUrl.startsWith("p2p://")) {
            ApiService.getInstance().requestUnicomUrl("" + currentChannel.playType, null, null,
                    currentChannel.videoName, currentChannel.videoUrl,
                    cellPhone, ip, new ResponseListener() {
                        @Override
                        public void onSuccess(Object object) {
                            UnicomVideoUrlBean data = (UnicomVideoUrlBean) object;
                            if (data != null && data.getErr_code() == 0) {
                                LogUtils.info("PlayerView", "videoUrl : ----->" + currentChannel.videoUrl);
                                String freeUrl = data.getUrl();
                                // An empty URL in a successful response leaves the old URL, starts
                                // nothing and still posts true.
                                if (!TextUtils.isEmpty(freeUrl)) {
                                    currentChannel.videoUrl = freeUrl;
                                    playerView.play(currentChannel);
                                }
                                EventBus.getDefault().post(
                                        new EventMessage<Boolean>(
                                                5255170, true));
                            } else {
                                ToastUtils.showToast(context.getString(R.string.free_flow_failed));
                                EventBus.getDefault().post(
                                        new EventMessage<Boolean>(
                                                5255170, false));
                                resetAfterError();
                            }
                        }

                        @Override
                        public void onFail(Throwable volleyError) {
                            ToastUtils.showToast(context.getString(R.string.free_flow_failed));
                            EventBus.getDefault().post(
                                    new EventMessage<Boolean>(
                                            5255170, false));
                            LogUtils.error("PlayerView", "volleyError : "
                                    + volleyError.getMessage());
                            resetAfterError();
                        }
                    });
        }
    }

    /**
     * The controller is reused when its type matches the channel and is rebuilt otherwise. A
     * channel that is neither a VideoDetail nor a VideoEntry keeps the previous controller, or
     * null. New controllers take activity, so setActivity must run first.
     */
    private void createControlView(ShowChannelInfo channel) {
        if (channel instanceof VideoDetail) {
            if (controlView != null && controlView instanceof VodControllerView) {
                controlView.reset();
            } else {
                controlView = new VodControllerView(activity);
            }
        } else if (channel instanceof VideoEntry) {
            if (controlView != null && controlView instanceof LiveControllerView) {
                controlView.reset();
            } else {
                controlView = new LiveControllerView(activity, this);
            }
        }
    }

    public void updatePreviewState(ShowChannelInfo channel) {
        // Both branches clear the controller's preview flag. A channel the user may watch also has
        // the buy-VIP panel hidden.
        if (!isVipAllowed(channel)) {
            controlView.setPreview(false);
        } else {
            controlView.setPreview(false);
            if (buyVipView != null) {
                buyVipView.setVisibility(GONE);
            }
        }
    }

    /**
     * Throws if called before any channel is set, because updatePreviewState reads the channel's
     * VIP flag.
     */
    public void refreshCurrentChannel() {
        updatePreviewState(currentChannel);
        if (controlView != null) {
            controlView.setCurrentChannel(currentChannel);
            controlView.setVideoName(currentChannel.videoName);
        }
    }

    public BaseControllerView getCtrlView() {
        return controlView;
    }

    public void setDanmakuEnable(boolean enable) {
        if (controlView != null) {
            controlView.setDanmakuEnable(enable);
        }
    }

    public void playInfo(ChannelInfo channel) {
        // Same storage split as startPlayback, but the storage branch also reports free-flow off
        // and plays with playerView.play. It throws if videoUrl is null.
        if (channel.videoUrl.contains("storage")) {
            EventBus.getDefault().post(
                    new EventMessage<Boolean>(5255170, false));
            EventBus.getDefault().post(
                    new EventMessage<Boolean>(5255171, true));
            playerView.play(channel);
        } else {
            EventBus.getDefault().post(
                    new EventMessage<Boolean>(5255171, false));
            playWithFreeFlowCheck(channel);
        }
    }

    public void setUrls(ArrayList<ChannelItem> urls) {
        this.urls = urls;
    }

    public void markBuyVipPending() {
        buyVipPending = true;
    }

    public void setUrlTitle(String title, boolean isVip) {
        if (controlView != null) {
            controlView.setDefinition(title, isVip);
        }
    }

    public void setCurrentChannel(ShowChannelInfo currentChannel) {
        // Only stores the channel and passes it on; nothing is played.
        this.currentChannel = currentChannel;
        if (controlView != null) {
            controlView.setCurrentChannel(currentChannel);
        }
    }

    public void setVodProgrammes(ArrayList<VideoDetail> programList) {
        if (controlView != null) {
            LogUtils.debug("PlayerView", "[setVodProgrammes]");
            controlView.setProgrammes(programList);
        }
    }

    public void setEpgs(ArrayList<Epg> epgList) {
        if (controlView != null) {
            controlView.setEpgs(epgList);
        }
    }

    /**
     * Stops without syncing progress and empties the URL so a stale address is not replayed.
     * currentChannel must be non-null.
     */
    public void resetAfterError() {
        stopPlayback(false);
        currentChannel.videoUrl = "";
        playerView.reset();
    }

    public void stopPlayback(boolean syncPlayProgress) {
        if (controlView != null) {
            controlView.stop(syncPlayProgress);
        }
        // Cleared before the player stops, so the next prepare counts as a first success and sends
        // its analytics event again.
        hasPlayedSuccess = false;
        playerView.stop(syncPlayProgress);
        // With a channel the stop event carries its id, flag and play type; without one it is sent
        // with no parameters.
        if (currentChannel != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("videoid", String.valueOf(currentChannel.videoId));
            map.put("videoflag", currentChannel.videoFlag);
            map.put("videotype", String.valueOf(currentChannel.playType));
            MobclickAgent.onEvent(context, "player_stop", map);
        } else {
            MobclickAgent.onEvent(context, "player_stop");
        }
    }

    public void pause() {
        playerView.pause();
    }

    public void resume() {
        playerView.resume();
    }

    /**
     * Needs both dlnaManager and controlView, so setActivity and a startPlayback that created a
     * controller must come first.
     */
    public void release() {
        playerView.release();
        playingAdView.hide();
        dlnaManager.release();
        controlView.release();
    }

    public void hidePlayingAd() {
        if (playingAdView != null) {
            playingAdView.hide();
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (controlView != null) {
            controlView.setOrientation(orientation);
        }
        if (dlnaManager != null) {
            dlnaManager.setOrientation(orientation);
        }
        // Entering landscape shows the gesture layer, controls and ad only once the player is
        // prepared and not loading. When prepared but still loading, the gesture layer keeps its
        // current visibility.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && isFullScreenSupported()) {
            if (!isPlayerLoading()) {
                gestureView.setVisibility(VISIBLE);
                gestureView.reset();
                controlView.show();
                // Play type 9 keeps the controls up, as in onPrepared.
                if (currentChannel.playType != 9) {
                    scheduleHideControls();
                }
                playingAdView.show();
            }
        } else {
            // Portrait, or landscape before the player is prepared, hides the gesture layer.
            gestureView.setVisibility(GONE);
        }
        // The ad view gets every orientation change, whichever branch ran.
        playingAdView.setOrientation(orientation);
    }

    public void hideControlsNow() {
        if (controlView != null) {
            controlView.hide();
            // The pending auto-hide is dropped too, so it cannot fire again later.
            uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
        }
    }

    public void hideLiveControls() {
        // Applies only to a live controller and also turns off all later auto-hide through
        // autoHideSuppressed.
        if (controlView != null && controlView instanceof LiveControllerView) {
            ((LiveControllerView) controlView).hideControls();
            uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
            autoHideSuppressed = true;
        }
    }

    public boolean isControlLocked() {
        return controlView != null ? controlView.isLocked() : false;
    }

    public void retryPlay() {
        // A P2P stream retries inside the player. Any other stream rebuilds its URL from urls and
        // runs the free-flow check again, which needs both currentChannel and urls.
        if (isP2p) {
            playerView.retry();
        } else {
            if (currentChannel != null && urls != null) {
                currentChannel.videoUrl = getOriginNotP2pUrl();
                checkFreeFlowAndPlay();
            }
        }
    }

    /**
     * Returns the last entry with a non-empty url, or "" when none has one. For the urls "a", "",
     * "b" the loop keeps "a", skips the empty one and ends with "b".
     */
    private String getOriginNotP2pUrl() {
        String notP2pUrl = "";
        for (ChannelItem url : urls) {
            notP2pUrl = !TextUtils.isEmpty(url.url) ? url.url : notP2pUrl;
        }
        return notP2pUrl;
    }

    public void onEpgSelected(int epgType, final String epgTitle, final Epg curPro) {
        // Two cases act: P2P with no programme and a non-zero epgType seeks both player and
        // controller to epgType; non-P2P with a programme and epgType 0 plays that programme.
        // Every other combination is ignored.
        if (isP2p && curPro == null && epgType != 0) {
            playerView.seekTo(epgType);
            controlView.seekTo(epgType);
        } else if (!isP2p && curPro != null && epgType == 0) {
            long curTime = System.currentTimeMillis();
            // When classifyTimeRange returns 1 for this programme and the current time, the
            // controller goes back to live instead of requesting a replay URL.
            if (TimeFormatUtils.classifyTimeRange(curPro.startTime, curPro.endTime, curTime) == 1) {
                controlView.backToLive();
            } else {
                if (currentChannel != null && urls != null) {
                    String url = getOriginNotP2pUrl();
                    // The preference is read now, before the async request, so the response
                    // follows the setting at selection time.
                    final boolean freeFlow = PreferenceUtils.isFreeFlowEnabled(context);
                    requestPlaybackUrl(url, curPro, freeFlow);
                }
            }
        }
    }

    private void requestPlaybackUrl(String url, final Epg curPro, final boolean freeFlow) {
        // Times in milliseconds become seconds: a programme from 7,200,000 to 9,000,000 ms is
        // requested with start 7200 and length 1800.
        ApiService.getInstance().requestPlayBackUrl(url,
                (int) (curPro.startTime / 1000),
                (int) ((curPro.endTime - curPro.startTime) / 1000),
                new ResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        PlayBackBean data = (PlayBackBean) object;
                        // A response with an error code or empty data does nothing at all: no
                        // toast, no event and no reset.
                        if (data != null && data.getErr_code() == 0 && !TextUtils.isEmpty(data.getData())) {
                            LogUtils.info("PlayerView", "videoUrl : ----->" + data.getData());
                            currentChannel.videoUrl = data.getData();
                            // The new URL is stored on currentChannel first. Then either the
                            // free-flow seek path or a direct seek to 0 plays it, and the
                            // controller is told which programme runs.
                            if (freeFlow) {
                                playSeekWithFreeFlow(currentChannel.videoUrl, curPro);
                            } else {
                                playerView.setSeekChannelUrl(currentChannel.videoUrl);
                                playerView.seekTo(0);
                                controlView.playEpg(curPro);
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable volleyError) {
                        ToastUtils.showToast(context.getString(R.string.free_flow_failed));
                        EventBus.getDefault().post(
                                new EventMessage<Boolean>(
                                        5255170, false));
                        LogUtils.error("PlayerView", "onFail : " + volleyError.getMessage());
                        // Unlike the silent error-code case, a network failure resets playback and
                        // clears the URL.
                        resetAfterError();
                    }
                });
    }

    public void showEpg(Epg curPro) {
        if (controlView != null) {
            controlView.updateEpg(curPro);
        }
    }

    public void onPlayClicked(boolean playVod) {
        // Throws if no controller exists; analytics then record live or on-demand by the channel's
        // type.
        controlView.onPlayClicked(playVod);
        if (currentChannel instanceof VideoEntry) {
            MobclickAgent.onEvent(context, "click_play_live");
        } else if (currentChannel instanceof VideoDetail) {
            MobclickAgent.onEvent(context, "click_play_vod");
        }
    }

    public boolean isPlayerLoading() {
        return playerView.isLoading();
    }

    public boolean isFullScreenSupported() {
        // Full screen is counted as supported only once the player reports it is prepared.
        return playerView.isPrepared();
    }

    public long getCurrentPosition() {
        return playerView != null ? playerView.getCurrentPosition() : 0;
    }

    private boolean isVipAllowed(ShowChannelInfo channel) {
        // A channel passes when it is not VIP-only or when the user is VIP.
        return !channel.isVipOnly || VipManager.isVip();
    }

    private void scheduleHideControls() {
        LogUtils.debug("PlayerView", "[controllerViewAutoHide]");
        if (controlView != null && !autoHideSuppressed) {
            // Removing the old message first keeps one pending hide, so each call restarts the
            // five-second countdown.
            uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5 * 1000);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The ad view gets the activity before DLNA is set up, and both need it.
        playingAdView.setActivity(this.activity);
        setupDlna();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.debug("PlayerView", "[onTouch]:" + event.getAction());
        // An unlocked controller with a visible gesture layer gets the first chance at every
        // event; if the gesture layer consumes it, tap handling is skipped.
        if (gestureView != null && gestureView.isShown() && controlView != null) {
            if (!controlView.isLocked() && gestureView.handleTouch(event.getAction(), event)) {
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each landscape press hides the navigation bar again in case it came back. On KitKat
            // and later one more flag is ORed in.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions |= SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= 0x00001000;
                }
                decorView.setSystemUiVisibility(uiOptions);
            }
            // Taps are ignored while the player is loading or before a controller exists.
            if (controlView != null && !isPlayerLoading()) {
                // a second tap within 300 ms toggles play/pause, a single tap toggles the controller
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    LogUtils.debug("PlayerView", "[play or pause]double click");
                    // Storing the time here too means a third quick press counts as another double
                    // tap.
                    lastClickTime = System.currentTimeMillis();
                    if (controlView.isPlaying()) {
                        controlView.updatePlayState(false);
                        controlView.pause();
                    } else {
                        controlView.updatePlayState(true);
                        controlView.play();
                    }
                    uiHandler.removeMessages(MSG_SINGLE_CLICK);
                    uiHandler.sendEmptyMessage(MSG_DOUBLE_CLICK);
                } else {
                    LogUtils.debug("PlayerView", "[play or pause]click");
                    lastClickTime = System.currentTimeMillis();
                    // The single tap is delayed 300 ms so that a second press in that window can
                    // cancel it.
                    uiHandler.sendEmptyMessageDelayed(MSG_SINGLE_CLICK, 300);
                }
            }
        }
        // Always returns true, so this view consumes every touch it receives.
        return true;
    }

    public void onResume() {
        if (controlView != null) {
            controlView.onResume();
        }
        // Subscribing only while resumed means onEventControl never runs while the view is paused.
        EventBusUtil.register(this);
        playerView.onResume();
    }

    public void onPause() {
        playerView.onPause();
        if (controlView != null) {
            controlView.onPause();
        }
        EventBusUtil.unregister(this);
        if (dlnaManager != null) {
            dlnaManager.onPause();
        }
    }

    /**
     * Runs on the main thread. Each case casts event.data to the type it expects, so a mismatched
     * payload throws; unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventControl(EventMessage event) {
        switch (event.code) {
            case 5242952: {
                gestureView.setSeekBarEnable((Boolean) event.data);
            }
            break;
            case 5242953: {
                // Shows the buy-VIP panel, in the preview-end state if markBuyVipPending was
                // called.
                showBuyVipView();
            }
            break;
            case 5242961: {
                controlView.refreshState();
            }
            break;
            case 5242963:
                showDlna();
                break;
            case 5242967: {
                controlView.setPlayCache(true);
            }
            break;
            case 5242984: {
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_platform_ad_request");
                // Reports an overlay ad request; the ad click case below uses the same call with 3
                // instead of 1.
                AdManager.getInstance().reportAdEventByPage("player", "overlay", 1, 4);
            }
            break;
            case 5242992: {
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_platform_ad_click");
                AdManager.getInstance().reportAdEventByPage("player", "overlay", 3, 4);
            }
            break;
            case 5243010:
                playingAdView.dismiss();
                break;
            case 5246985: {
                // The payload is a raw List whose items go to the cache manager unchanged.
                List cacheUrls = (List) event.data;
                VideoCacheManager.getInstance().addUrls(cacheUrls);
            }
            break;
            case 5255170: {
                // This code is also posted by the free-flow paths in this class, so while resumed
                // the view updates its own controller's free-flow state.
                controlView.setFreeFlowState(((Boolean) event.data).booleanValue());
            }
            break;
            default:
                break;
        }
    }

    private void showPlayingAdIfPortrait() {
        // Shows the in-play ad only in landscape; other orientations leave it unchanged.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            playingAdView.show();
        }
    }

    public void updateBattery(int percent, boolean isCharging) {
        if (controlView != null) {
            controlView.setBattery(percent, isCharging);
        }
    }

    public int getPlayerStatus() {
        // Returns -1 when the player is missing instead of asking it.
        return playerView == null ? -1 : playerView.getPlayState();
    }

    public boolean isDlnaConnected() {
        return dlnaManager != null && dlnaManager.isConnected();
    }

    public void showDlna() {
        // A DLNA panel that is already connected is not shown again, except for play type 4.
        if (currentChannel.playType == 4 || !dlnaManager.isConnected()) {
            dlnaManager.setUrlProvider(new DlnaManager.UrlProvider() {

                @Override
                public String getPlayUrl() {
                    String playUrl = playerView.getPlayUrl();
                    if (currentChannel.playType == 4) {
                        String ip = DeviceUtils.getWifiIpAddress(SelnoFenTvApplication.getInstance());
                        playUrl = TextUtils.isEmpty(ip) ? null : playUrl.replace("127.0.0.1", ip);
                    }
                    return playUrl;
                }

                @Override
                public String getM3u8Url() {
                    // Returns whatever setM3U8Url last stored, or null if it was never called.
                    return m3u8Url;
                }

            });
            dlnaManager.show();
        }
    }

    public void setPreInsertAdEnable(boolean enable) {
        playingAdView.setPreInsertAdEnable(enable);
    }

    public void setM3U8Url(String m3u8) {
        m3u8Url = m3u8;
    }

    public int getDuration() {
        // Needs a controller; the duration comes from it, not from the player.
        return controlView.getDuration();
    }
}
