/*
 * Builds and runs the player overlay. initialize stacks these layers as children in order: a
 * projection helper, a live or on-demand media controller bound into an inflated layout, a danmaku
 * layer, a gesture layer, ad views and a loading view. Later children draw on top of earlier ones.
 * Most control then arrives as EventBus messages in onEvent, which show lazily created panels,
 * feed the danmaku layer, swap controllers when the playing item changes and log analytics. The
 * shared panelShown flag lets taps and hidePanelIfShown close panels through hideAllPanels.
 * initialize must run before anything else, because later calls use activity, controller, adView
 * and gestureView without null checks.
 */
package com.selnofen.play;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.play.ad.PlayingAdView;
import com.selnofen.play.view.BuyVipView;
import com.selnofen.play.view.LoadingView;
import com.selnofen.play.view.TvPlayerView;
import com.selnofen.play.view.VideoGestureDetectorView;
import com.selnofen.service.response.RspComments;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import unnamed.BaseMediaController;
import unnamed.BindingInflater;
import unnamed.ChannelManager;
import unnamed.Danmaku;
import unnamed.DanmakuManager2;
import unnamed.DefinitionMenu;
import unnamed.ScreenUtil;
import unnamed.DlnaPanel;
import unnamed.DownloadEpisodeListView;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.EpisodeSelectionView;
import unnamed.GifMakeMenu;
import unnamed.GifShareView;
import unnamed.IvaAdManager;
import unnamed.LiveReviewMenu;
import unnamed.LogUtil2;
import unnamed.PlayerControllerBinding;
import unnamed.ProjectionViewModel;
import unnamed.RecordView;
import unnamed.ScreenShotView;
import unnamed.SendDanmakuMenu;
import unnamed.ShowChannelInfo;
import unnamed.SwitchChannelMenu;
import unnamed.TimeShiftMediaController;
import unnamed.ToastUtils;
import unnamed.UserGuideView;
import unnamed.UserManager;
import unnamed.VideoDetail;
import unnamed.VideoEntry;
import unnamed.VodMediaController;

/**
 * Acts as its own touch listener (set at the end of initialize), so every touch on the panel goes
 * through onTouch.
 */
public class PlayerViewPanel extends RelativeLayout implements View.OnTouchListener {
    private static String logTag = PlayerViewPanel.class.getSimpleName();
    private FragmentActivity activity;
    private RecordView trialPanel;
    private ScreenShotView screenShotPanel;
    /**
     * Unlike most panels, this one and rankPanel are set to null by hideAllPanels, so each show
     * after a close builds a new instance.
     */
    private DefinitionMenu episodePanel;
    private DownloadEpisodeListView rankPanel;

    public PlayerViewPanel(Context context) {
        super(context);
    }

    public PlayerViewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerViewPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TvPlayerView tvPlayerView;

    /**
     * Only read when the screenshot or GIF panels are first built, so it must be set before they
     * are first shown.
     */
    public void setTvPlayerView(TvPlayerView tvPlayerView) {
        this.tvPlayerView = tvPlayerView;
    }

    /**
     * @return false if panels are not shown.
     */
    public boolean hidePanelIfShown() {
        // panelShown is set by the playback, channel, episode, rank, preview, screenshot, GIF and
        // unlock panels. It is not set by the trial, hint or buy-VIP views, so those alone never
        // make this return true.
        if (panelShown) {
            hideAllPanels();
            return true;
        }
        return false;
    }

    public void initialize(FragmentActivity activity, boolean isLive) {
        this.activity = activity;
        // Registration lets onEvent receive bus messages; release unregisters.
        EventBusUtil.register(this);
        IvaAdManager.getInstance().bindContainer(activity.getWindow().getDecorView());
        // The order matters: the helper must exist before initController hands it to the layout,
        // and the controller must exist before addGestureView reads its type. The loading view
        // goes last so it sits on top.
        initPlayerHelper();
        initController(isLive);
        addDanmakuView();
        addGestureView();
        addAdViews();
        showLoading();
        setOnTouchListener(this);
    }

    private void addAdViews() {
        // Full-size ad view, centered and placed above the controller, danmaku and gesture layers.
        adView = new PlayingAdView(getContext());
        adView.setActivity(activity);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(adView, lp);

        // Bottom banner slot is 320x50 dp, aligned to the bottom with a 5 dp left margin, a 45 dp
        // bottom margin and 45 dp of bottom padding. It starts invisible, and adView is given
        // control of it.
        RelativeLayout adContainer = new RelativeLayout(getContext());
        LayoutParams lp2 = new LayoutParams(ScreenUtil.dpToPx(320), ScreenUtil.dpToPx(50));
        lp2.addRule(ALIGN_PARENT_BOTTOM);
        lp2.setMargins(ScreenUtil.dpToPx(5), 0, 0, ScreenUtil.dpToPx(45));
        adContainer.setPadding(0, 0, 0, ScreenUtil.dpToPx(45));
        adContainer.setVisibility(INVISIBLE);
        addView(adContainer, lp2);
        adView.setBottomAdContainer(adContainer);
    }

    public void attachInfoPanel(RelativeLayout panelContainer) {
        // Needs the activity field, so this must be called after initialize. Its ready callback
        // can show the controller side bar.
        infoPanel = new DlnaPanel(activity);
        infoPanel.setStateListener(this::applyPlayOnReady);
        panelContainer.addView(infoPanel.getRootView());
    }

    private void applyPlayOnReady(boolean ready) {
        // The side bar is shown only on a true ready state once a controller exists; false is
        // ignored.
        if (ready && controller != null) {
            controller.showSideBar();
        }
    }

    private DlnaPanel infoPanel;
    private PlayingAdView adView;
    private DanmakuManager2 danmakuView;

    public void addDanmakuView() {
        // Added after the controller layout, so comments draw above the controls. Every danmaku
        // method below returns early when this is null.
        danmakuView = new DanmakuManager2(getContext());
        addView(danmakuView.getRootView());
        danmakuView.setVisibility(VISIBLE);
    }

    private LoadingView loadingView;

    private void showLoading() {
        // Repeated calls add only one loading view. hideLoading nulls the field, so the next call
        // creates a fresh view on top of the current children.
        if (loadingView == null) {
            loadingView = new LoadingView(getContext());
            addView(loadingView);
        }
    }

    private ProjectionViewModel playerHelper;
    private BaseMediaController controller;
    private PlayerControllerBinding binding;
    private VideoGestureDetectorView gestureView;

    private void initController(boolean isLive) {
        // Inflated without a parent and added at the end. isLive selects TimeShiftMediaController,
        // otherwise VodMediaController. The nested connectController binding gets the projection
        // helper.
        binding = (PlayerControllerBinding) BindingInflater.inflate(LayoutInflater.from(getContext()), R.layout.player_controller_vod, null, false);
        if (isLive) {
            controller = new TimeShiftMediaController();
        } else {
            controller = new VodMediaController();
        }
        binding.setViewModel(controller);
        binding.connectController.setViewModel(playerHelper);
        addView(binding.getRoot());
    }

    private void addGestureView() {
        gestureView = new VideoGestureDetectorView(getContext());
        addView(gestureView);
        // The live flag follows the controller type here; applyPlayerMode updates it for each new
        // item.
        gestureView.setIsLive(controller instanceof TimeShiftMediaController);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil2.debug(logTag, "[onTouch]:" + event.getAction());
        // The gesture layer gets the event first, but only while it is visible and playback is not
        // paused. Unconsumed events go to the tap detector. Returning true in every case claims
        // the whole touch sequence for this panel.
        if (gestureView != null && gestureView.isShown() && !controller.isPaused()) {
            if (gestureView.onGestureEvent(event.getAction(), event)) {
                return true;
            }
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Double tap opens the controller submenu. Single tap toggles the controller and closes all
     * panels.
     */
    GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // While paused, a double tap is consumed and does nothing.
            if (controller.isPaused()) return true;
            controller.showSubmenu();
            controller.show();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap fires only after the double-tap timeout passes, so a double
            // tap never also toggles the controller.
            controller.toggle();
            hideAllPanels();
            return super.onSingleTapConfirmed(e);
        }

    });

    @Subscribe
    public void onEvent(EventMessage event) {
        // Each code maps to one action, and unlisted codes are ignored. Cases that open a panel
        // then call updateControllerState so the controller reflects the change. event.data is
        // cast per code, so a sender must post the matching type or a ClassCastException is
        // thrown.
        switch (event.code) {
            case 393284:
                showPlaybackPanel();
                updateControllerState();
                break;
            case 393285:
                MobclickAgent.onEvent(activity, "cool_tv_mobile_playing_switch_channel");
                showChannelPanel();
                updateControllerState();
                break;
            case 393288:
                showDanmaku();
                break;
            case 393289:
                toggleDanmaku(true);
                break;
            case 5243158:
                // login is required before the unlock panel can be shown
                if (!UserManager.INSTANCE.isLoggedIn()) {
                    // Returns without showing the panel or refreshing the controller. This handler
                    // does not reopen the panel after login.
                    PhoneLoginActivity.Companion.start(getContext(), 0);
                    return;
                }
                showUnlockPanel();
                updateControllerState();
                break;
            case 5243159:
                // A null payload throws when unboxed.
                setDanmakuVisible((Boolean) event.data);
                break;
            case 5243160:
                // Showing the trial panel also enables subtitles; codes 5243161 and 5243176 share
                // the disabling branch.
                showTrialPanel();
                controller.setSubtitleEnabled(true);
                break;
            case 5243161:
            case 5243176:
                controller.setSubtitleEnabled(false);
                break;
            case 5243170:
                MobclickAgent.onEvent(activity, "cool_tv_mobile_click_screen_shot");
                showScreenShot();
                break;
            case 5243171:
                MobclickAgent.onEvent(activity, "cool_tv_mobile_click_record_gif");
                showGifRecord();
                // Starting a GIF recording also enables subtitles. Code 5243172 disables them
                // before the make panel opens with the given path.
                controller.setSubtitleEnabled(true);
                break;
            case 5243172:
                controller.setSubtitleEnabled(false);
                showGifMake((String) event.data);
                break;
            case 5243173:
                MobclickAgent.onEvent(activity, "cool_tv_mobile_record_gif_success");
                updateGifMake((String) event.data);
                break;
            case 5243174:
                stopGifRecord();
                break;
            case 5243175:
                // Progress is dropped when the make panel is absent or not showing.
                if (gifMakePanel != null && gifMakePanel.isShowing())
                    gifMakePanel.setProgress((Integer) event.data);
                break;
            case 5243177:
                // Failure hides the panel and shows a toast only if the make panel was ever
                // created.
                if (gifMakePanel != null) {
                    gifMakePanel.hide();
                    ToastUtils.showToastRes(R.string.gif_make_failure);
                }
                break;
            case 6291491:
                setDanmakuEnable((Boolean) event.data);
                break;
            case 6291492:
                applyVideoInfo((ShowChannelInfo) event.data);
                break;
            case 393255:
                hideAllPanels();
                break;
            case 393266:
                // The analytics name depends on whether the helper is projecting a channel; then
                // the loading view is removed.
                MobclickAgent.onEvent(activity, playerHelper.isChannelProjection()
                        ? "cool_tv_mobile_play_live_success" : "cool_tv_mobile_play_vod_success");
                hideLoading();
                pauseFullScreenAd();
                break;
            case 393281:
                // Panels close only when the payload is false; true is ignored.
                if (!(Boolean) event.data) {
                    hideAllPanels();
                }
                break;
            case 393298:
                showEpisodes();
                updateControllerState();
                break;
            case 393303:
                seekDanmaku((Long) event.data);
                break;
            case 393315:
                updateControllerState();
                showHint();
                break;
            case 5242883:
                // adView is used without a check, so these ad codes need a prior initialize.
                adView.setPreInsertAdEnable(true);
                break;
            case 5242936:
                addDanmaku((Danmaku) event.data, false);
                break;
            case 5242947:
                addDanmaku((Danmaku) event.data, true);
                break;
            case 5242953:
                showBuyVip();
                break;
            case 5242963:
                toggleInfoPanel();
                break;
            case 5243010:
                adView.showOverlayOnResume();
                break;
            case 5243139:
                showPreview();
                updateControllerState();
                break;
            case 5243156:
                showRank();
                updateControllerState();
                break;
            case 5246984: {
                // Unchecked cast: the sender must post a list of RspComments.DataBean.
                ArrayList<RspComments.DataBean> list = (ArrayList<RspComments.DataBean>) event.data;
                setDanmakuComments(list);
                break;
            }
            default:
                break;
        }
    }

    private GifMakeMenu gifRecordPanel;
    private GifShareView gifMakePanel;

    private void showTrialPanel() {
        if (trialPanel == null) {
            // The current media is captured once at creation; later shows reuse that instance
            // unchanged.
            trialPanel = new RecordView(getContext(), ChannelManager.getInstance().getCurrentMedia());
            addView(trialPanel.getView());
        }
        trialPanel.show();
    }

    private void showScreenShot() {
        if (screenShotPanel == null) {
            // The player view is captured once here, so a later setTvPlayerView does not reach an
            // existing panel.
            screenShotPanel = new ScreenShotView(getContext(), tvPlayerView);
            addView(screenShotPanel.getView());
        }
        screenShotPanel.show();
        panelShown = true;
    }

    private void showGifRecord() {
        if (gifRecordPanel == null) {
            gifRecordPanel = new GifMakeMenu(getContext(), tvPlayerView);
            addView(gifRecordPanel.getView());
        }
        gifRecordPanel.show();
        panelShown = true;
    }

    private void stopGifRecord() {
        if (gifRecordPanel != null) {
            // Does nothing if recording was never opened.
            gifRecordPanel.onRelease();
        }
    }

    private void showGifMake(String gifPath) {
        if (gifMakePanel == null) {
            gifMakePanel = new GifShareView(getContext());
            addView(gifMakePanel.getView());
        }
        gifMakePanel.show();
        // The view is shown first, then given the still image path taken from the event.
        gifMakePanel.setImagePath(gifPath);
        panelShown = true;
    }

    private void updateGifMake(String gifPath) {
        // A finished GIF path is dropped if the make panel was closed in the meantime.
        if (gifMakePanel != null && gifMakePanel.isShowing()) {
            gifMakePanel.setGifPath(gifPath);
        }
    }

    private UserGuideView hintPanel;

    private void showHint() {
        if (hintPanel == null) {
            hintPanel = new UserGuideView(getContext());
            addView(hintPanel.getView());
        }
        hintPanel.show();
    }

    private void showPreview() {
        if (previewPanel == null) {
            previewPanel = new EpisodeSelectionView(getContext());
            addView(previewPanel.getView());
        }
        // The reused panel refreshes its list on each show, using the current video list and the
        // current media's videoId. Current media must be non-null here.
        previewPanel.showEpisodes(ChannelManager.getInstance().getVideos(), ChannelManager.getInstance().getCurrentMedia().videoId);
        previewPanel.show();
        panelShown = true;
    }

    private void updateControllerState() {
        // Ignored until a controller exists.
        if (controller == null) return;
        controller.refreshState();
    }

    private BuyVipView vipView;

    private void showBuyVip() {
        if (vipView == null) {
            vipView = new BuyVipView(getContext());
            addView(vipView);
        }
        // Buttons are refreshed on every show so the reused view matches the current state.
        vipView.refreshButtons();
        vipView.show();
    }

    private void hideBuyVip() {
        if (vipView != null)
            vipView.hide();
    }

    private EpisodeSelectionView previewPanel;

    private void showRank() {
        ShowChannelInfo channelInfo = ChannelManager.getInstance().getCurrentMedia();
        // Nothing is shown when there is no current media or it has no related videos;
        // showEpisodes uses the same guard.
        if (channelInfo == null || channelInfo.relatedVideos == null || channelInfo.relatedVideos.size() == 0) {
            return;
        }
        if (rankPanel == null) {
            rankPanel = new DownloadEpisodeListView(getContext());
            addView(rankPanel.getView());
            // register() runs once per panel instance. Because hideAllPanels drops the instance, it
            // runs again after every close.
            rankPanel.register();
        }
        // Casts the current media to VideoDetail, so any media with related videos must be a
        // VideoDetail here.
        rankPanel.loadEpisodes(ChannelManager.getInstance().getVideos(), ((VideoDetail) channelInfo).currentVideo.videoId);
        rankPanel.show();
        panelShown = true;
    }

    private void showEpisodes() {
        ShowChannelInfo channelInfo = ChannelManager.getInstance().getCurrentMedia();
        if (channelInfo == null || channelInfo.relatedVideos == null || channelInfo.relatedVideos.size() == 0)
            return;
        if (episodePanel == null) {
            episodePanel = new DefinitionMenu(getContext());
            addView(episodePanel.getView());
        }
        // Fills the panel with the media detail and its related videos on every show.
        episodePanel.showDefinitions(channelInfo.detail, channelInfo.relatedVideos);
        episodePanel.show();
        panelShown = true;
    }

    private void hideLoading() {
        if (loadingView != null) {
            // Removes and forgets the view so showLoading can add a new one.
            removeView(loadingView);
            loadingView = null;
        }
    }

    private void pauseFullScreenAd() {
        // adView.onResume is called only while fullScreen, which setOrientation sets.
        if (fullScreen) adView.onResume();
    }

    private void applyVideoInfo(ShowChannelInfo info) {
        // Order matters. Danmaku restarts and panels close first, then the controller is swapped
        // before the loading view is added on top. setVipState runs last so it sets ad visibility
        // on the controller that will be used.
        pauseDanmaku();
        hideAllPanels();
        applyPlayerMode(info);
        showLoading();
        setVipState(info);
        adView.scheduleOverlayShow();
    }

    /**
     * 按直播/点播切换控制器
     *
     * @param info video to be play.
     */
    private void applyPlayerMode(ShowChannelInfo info) {
        // VideoEntry counts as live and VideoDetail as on-demand. Any other type keeps the current
        // controller but still marks the gesture view as not live.
        boolean isLive = info instanceof VideoEntry;
        if (isLive) {
            if (controller instanceof VodMediaController) {
                // The old controller is unregistered before it is replaced. The binding is then
                // pointed at the new one so the layout follows it.
                controller.unregister();
                controller = new TimeShiftMediaController();
                binding.setViewModel(controller);
            }else {
                ((TimeShiftMediaController) controller).updateLiveBadge();
            }
        } else if (info instanceof VideoDetail) {
            if (controller instanceof TimeShiftMediaController) {
                controller.unregister();
                controller = new VodMediaController();
                binding.setViewModel(controller);
            }
            final VideoDetail video = (VideoDetail) info;
            applyPlayableFlag(video);
            // Speed control shows only for more than one episode; with one episode it is hidden.
            controller.speedVisible.set(video.episodes.size() > 1);
        }
        gestureView.setIsLive(isLive);
    }

    /**
     * infoPanel is optional, but everything else assumes initialize ran. Unregistering from the
     * bus comes before the danmaku and helper are freed.
     */
    public void release() {
        if (infoPanel != null) {
            infoPanel.destroy();
        }
        IvaAdManager.getInstance().release();
        controller.unregister();
        adView.cancelAllCallbacks();
        EventBusUtil.unregister(this);
        clearDanmaku();
        playerHelper.release();
    }

    /**
     * Shared flag: the show methods set it, hideAllPanels clears it, and hidePanelIfShown reads
     * it.
     */
    private boolean panelShown;

    private LiveReviewMenu playbackPanel;

    public void showPlaybackPanel() {
        if (playbackPanel == null) {
            // Built once with the activity and current media; later calls only update it with the
            // current media.
            playbackPanel = new LiveReviewMenu(activity, ChannelManager.getInstance().getCurrentMedia(), true);
            addView(playbackPanel.getView());
        } else {
            playbackPanel.update(ChannelManager.getInstance().getCurrentMedia(), true);
        }
        playbackPanel.show();
        panelShown = true;
    }

    private SwitchChannelMenu channelPanel;

    public void showChannelPanel() {
        if (channelPanel == null) {
            channelPanel = new SwitchChannelMenu(activity, ChannelManager.getInstance().getCurrentMedia(),
                    ChannelManager.getInstance().getAllStream(), ChannelManager.getInstance().getHotStream());
            addView(channelPanel.getView());
        } else {
            // hideAllPanels detaches the kept channel view, so it is added again before the
            // current channel is set.
            addView(channelPanel.getView());
            channelPanel.setCurrentChannel(ChannelManager.getInstance().getCurrentMedia());
        }
        channelPanel.refresh();
        channelPanel.show();
        panelShown = true;
    }

    private void hideAllPanels() {
        // Cleared first. The channel view is detached but its instance kept, the episode and rank
        // panels are dropped, and the rest are only hidden. The trial, hint, buy-VIP and unlock
        // views are not touched.
        panelShown = false;
        if (playbackPanel != null) playbackPanel.hide();
        if (channelPanel != null) {
            channelPanel.hide();
            removeView(channelPanel.getView());
        }
        if (episodePanel != null) {
            episodePanel.hide();
            removeView(episodePanel.getView());
            episodePanel = null;
        }
        if (rankPanel != null) {
            rankPanel.hide();
            removeView(rankPanel.getView());
            rankPanel = null;
        }
        if (previewPanel != null) {
            previewPanel.hide();
        }
        if (gifRecordPanel != null) {
            gifRecordPanel.hide();
        }
        if (screenShotPanel != null) {
            screenShotPanel.hide();
        }
        if (gifMakePanel != null) {
            gifMakePanel.hide();
        }
    }

    private void toggleInfoPanel() {
        if (infoPanel == null)
            return;
        // Opens the device popup when the current media's playType is 4 or the info panel is not
        // already shown; otherwise nothing happens. Current media must be non-null.
        if (ChannelManager.getInstance().getCurrentMedia().playType == 4 || !infoPanel.isPanelShown()) {
            infoPanel.showDevicePopup();
        }
    }

    private void setVipState(ShowChannelInfo info) {
        // A null item leaves the ad state unchanged. If canWatch is false, the controller shows
        // its ad; if true, the ad and any buy-VIP view are hidden.
        if (info == null) {
            return;
        }
        if (!ChannelManager.getInstance().canWatch(info)) {
            controller.setAdVisible(true);
        } else {
            controller.setAdVisible(false);
            hideBuyVip();
        }
    }

    public void setDanmakuEnable(boolean enable) {
        if (danmakuView == null)
            return;
        danmakuView.setVisible(enable);
    }

    /**
     * Written by setOrientation and read by pauseFullScreenAd.
     */
    private boolean fullScreen;

    public void refreshVipState() {
        // Re-checks viewing rights for whatever ChannelManager reports as current.
        setVipState(ChannelManager.getInstance().getCurrentMedia());
    }

    public void showDanmaku() {
        if (danmakuView == null) return;
        danmakuView.resume();
    }

    public void toggleDanmaku(boolean pause) {
        if (danmakuView == null) return;
        danmakuView.pause(pause);
    }

    public void clearDanmaku() {
        if (danmakuView == null) return;
        danmakuView.release();
    }

    public void seekDanmaku(long position) {
        if (danmakuView == null) return;
        danmakuView.seekTo(position);
    }

    public void pauseDanmaku() {
        if (danmakuView == null) return;
        // Calls restart on the danmaku layer; applyVideoInfo calls this first when a new item
        // arrives.
        danmakuView.restart();
    }

    public void addDanmaku(Danmaku comment, boolean fromSelf) {
        if (danmakuView == null) {
            return;
        }
        // onEvent passes fromSelf true for code 5242947 and false for 5242936.
        danmakuView.addComment(comment, fromSelf);
    }

    public void setDanmakuComments(ArrayList<RspComments.DataBean> list) {
        if (danmakuView == null) {
            return;
        }
        danmakuView.addComments(list);
    }

    public void setDanmakuVisible(boolean isEnable) {
        if (danmakuView == null) return;
        danmakuView.setDanmakuShown(isEnable);
    }

    private SendDanmakuMenu unlockPanel;

    public void showUnlockPanel() {
        if (unlockPanel == null) {
            // Created once with the media current at that time and reused afterwards.
            unlockPanel = new SendDanmakuMenu(getContext(), ChannelManager.getInstance().getCurrentMedia());
            addView(unlockPanel.getView());
        }
        unlockPanel.show();
        panelShown = true;
    }

    public void setOrientation(boolean fullScreen) {
        // Remembered for pauseFullScreenAd. Full screen passes orientation 0 to adView and also
        // calls onResume; otherwise 1 is passed.
        this.fullScreen = fullScreen;
        if (fullScreen) {
            adView.onResume();
        }
        adView.setOrientation(fullScreen ? 0 : 1);
        gestureView.setIsFullScreen(fullScreen);
    }

    private void initPlayerHelper() {
        // Needs the activity, which initialize sets before calling this.
        playerHelper = new ProjectionViewModel(activity);
    }

    public void bindPlayer(TvPlayerView tvPlayerView, ShowChannelInfo info) {
        // Delegates to the helper, which exists only after initialize.
        playerHelper.bindPlayer(tvPlayerView, info);
    }

    private void applyPlayableFlag(VideoDetail info) {
        controller.progressEnabled.set(info.episodeNumber == 1 && info.episodes.size() > 0);
    }

    public void onLoginStateChanged() {
        // A VIP login closes panels and hides the controller ad. Any other state, such as a logout
        // or a non-VIP login, shows the buy-VIP view.
        if (UserManager.INSTANCE.isVipLoggedIn()) {
            hideAllPanels();
            controller.setAdVisible(false);
        } else {
            showBuyVip();
        }
    }
}
