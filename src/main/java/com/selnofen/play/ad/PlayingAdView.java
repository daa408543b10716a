/*
 * Runs the ads drawn over a playing video: a centred overlay ad and a bottom banner. Each one is
 * filled by walking an AdRequestQueue of provider-specific loaders built from the ChildAdManager
 * config for the "player" page. Every loader reports success, failure and advance back to its
 * queue by index, and draws its ad only when the queue reports that index as current. Timing comes
 * from four runnables posted on this view: onResume may set up the overlay and schedules the
 * banner after 60 s, a successful overlay is closed 30 s later, and a shown banner hides after 10
 * s and comes back 10 minutes after that. EventBus events delivered on the main thread can also
 * close, reschedule or advance the overlay from outside.
 */
package com.selnofen.play.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdContentView;
import com.selnofen.adkit.AdControllerListener;
import com.selnofen.adkit.AdFinishEvent;
import com.selnofen.adkit.AdParams;
import com.selnofen.adkit.BaseAdController;
import com.selnofen.adkit.BaseAdControllerListener;
import com.selnofen.adkit.DraweeContentView;
import com.selnofen.adkit.PreinsertAdController;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdRequestItem;
import unnamed.AdRequestQueue;
import unnamed.AdRequestTimeManager;
import unnamed.AdManager;
import unnamed.AdSdkInitializer;
import unnamed.AdUtils;
import unnamed.ChildAdManager;
import unnamed.DeviceUtils;
import unnamed.ScreenUtil;
import unnamed.EventMessage;
import unnamed.IvaAdManager;
import unnamed.LogUtil2;
import unnamed.LogUtils;
import unnamed.UrlServiceHelper;

/**
 * The overlay views are added directly to this layout, while the bottom banner goes into an
 * external container passed in through setBottomAdContainer.
 */
public class PlayingAdView extends RelativeLayout {

    private RelativeLayout preInsertContainer;
    /**
     * Kept in a field so dismissAll can close its popup window; it is replaced on each
     * interstitial load.
     */
    private InterstitialAD interstitialAd;
    /**
     * Holds the overlay candidates in order; each loader reports back using the index the queue
     * passed to its start method.
     */
    private AdRequestQueue preInsertQueue = new AdRequestQueue();
    private View secondaryAdView;
    private View tertiaryAdView;
    /**
     * Inflated fresh for each native overlay load and attached before the ad arrives, hidden until
     * the load succeeds.
     */
    private View nativeAdView;
    private RelativeLayout overlayAdView;
    /**
     * Supplied from outside; the banner loaders call removeAllViews on it without a null check, so
     * it must be set before setupBanner runs.
     */
    private RelativeLayout bottomAdContainer;//底部广告
    /**
     * Holds the banner candidates, built from the "overlaybanner" slot config.
     */
    private AdRequestQueue bannerQueue = new AdRequestQueue();
    /**
     * Both paths write this flag: it is set true when the overlay close timer is armed or the
     * banner is shown, and false by dismissAll and hideBottomAd.
     */
    private boolean overlayShowing = false;
    /**
     * Replaced on every platform banner load; onBannerClick reads the ad data from whichever
     * controller was created last.
     */
    private BaseAdController bannerController;
    /**
     * Passed to the InterstitialAD and BannerView constructors, so setActivity must run before
     * those loaders start.
     */
    private Activity activity;

    /**
     * Set by setupBanner and never cleared in this class; once it is true, switching to portrait
     * makes setOrientation hide the banner at once.
     */
    private boolean bannerDeferred = false;
    /**
     * Gates showOverlayIfEnabled, so the overlay is set up once until setPreInsertAdEnable(true)
     * re-arms it.
     */
    private boolean preInsertEnabled = true;

    /**
     * Read by showBannerIfReady; in portrait the banner is never set up, and its hide-and-retry
     * cycle runs instead.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Posted 30 s after an overlay succeeds; it tears down every overlay view.
     */
    Runnable closeOverlayRunnable = () -> {
        dismissAll();
    };

    /**
     * Posted by scheduleOverlayShow; it still goes through the preInsertEnabled check.
     */
    Runnable showOverlayRunnable = () -> {
        showPreInsertPortrait();
    };

    /**
     * Ends one banner cycle. It hides the banner and arms the next show attempt.
     */
    Runnable hideBannerRunnable = new Runnable() {
        @Override
        public void run() {
            hideBottomBanner();
            removeCallbacks(showBannerRunnable);
            // The next show is pushed 600000 ms (10 minutes) out, and any pending show is removed
            // first so only one stays queued.
            postDelayed(showBannerRunnable, 600_000);
        }
    };
    /**
     * Fires 60 s after onResume and again 10 minutes after each hide; it re-checks config and
     * orientation each time.
     */
    Runnable showBannerRunnable = () -> {
        showBannerIfReady();
    };
    private Context context;

    public PlayingAdView(Context context) {
        this(context, null);
    }

    public PlayingAdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayingAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Loads a popup interstitial through the com.qq.e SDK for overlay item index. The ad shows
     * only if the queue still reports this index as current when it arrives.
     */
    private void loadGdtInterstitial(int index, String adPlacementId, int providerId, int unitId, int adId) {
        interstitialAd = new InterstitialAD(activity, AdManager.getInstance().getProviderKey(providerId), adPlacementId);
        interstitialAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtil2.info("PlayerChildViewContainer", "initGDTPreInsertAd onADReceive()!");
                // Success is recorded before the current check, so a late ad still counts as
                // succeeded for the queue even when it is not shown.
                preInsertQueue.onItemSucceeded(index);
                if (preInsertQueue.isCurrent(index)) {
                    interstitialAd.showAsPopupWindow();
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_show");
                    AdManager.getInstance().sendReport(2, adId, unitId);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info("PlayerChildViewContainer", "initGDTPreInsertAd onNoAD():" + adError.getErrorCode());
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_fail");
                // A failed item is first marked failed and then advanced, so the queue can move on
                // to the next candidate.
                preInsertQueue.onItemFailed(index);
                preInsertQueue.onItemAdvance(index);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_request");
        // The sendReport first argument follows one pattern throughout this class: 1 just before a
        // request, 2 when an ad is shown, 3 on a click.
        AdManager.getInstance().sendReport(1, adId, unitId);
        interstitialAd.loadAD();
    }

    /**
     * Loads one native ad and renders it in the dialog_quit layout as a centred overlay card with
     * a close button and logo.
     */
    private void loadGdtNativeAd(int index, String adPlacementId, int providerId, int unitId, int adId) {
        // Clears any earlier overlay first, including an open interstitial popup and the platform
        // controller view.
        dismissAll();
        nativeAdView = LayoutInflater.from(context).inflate(R.layout.dialog_quit, null);
        // The quit_down part of the reused layout is hidden, and the whole card stays GONE until
        // an ad is ready to draw.
        nativeAdView.findViewById(R.id.quit_down).setVisibility(GONE);
        nativeAdView.setVisibility(GONE);
        NativeAD nativeAD = new NativeAD(SelnoFenTvApplication.getInstance().getApplicationContext(), AdManager.getInstance().getProviderKey(providerId), adPlacementId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // An empty or missing first entry is handled as a failure, just like onNoAD.
                if (AdUtils.getGdtNativeAdRef(list, 0) == null) {
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_fail");
                    preInsertQueue.onItemFailed(index);
                    preInsertQueue.onItemAdvance(index);
                    return;
                }
                LogUtil2.info("PlayerChildViewContainer", "initGDTAd, onADLoaded! listSize = " + list.size());
                preInsertQueue.onItemSucceeded(index);
                if (preInsertQueue.isCurrent(index)) {
                    nativeAdView.setVisibility(VISIBLE);
                    DraweeContentView nativeAdContentView = nativeAdView.findViewById(R.id.ad_content_view);
                    final NativeADDataRef adItem = AdUtils.getGdtNativeAdRef(list, 0);
                    nativeAdContentView.loadImage(adItem.getImgUrl());
                    // Exposure is reported on the view that actually shows the image, before the
                    // click handler is attached.
                    adItem.onExposured(nativeAdContentView);
                    nativeAdContentView.setOnClickListener(view -> onNativeAdClick(adItem, adId, unitId, view));
                    ImageButton closeButton = nativeAdView.findViewById(R.id.ad_close_btn);
                    closeButton.setVisibility(VISIBLE);
                    closeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAll();
                        }
                    });
                    ImageView logo = nativeAdView.findViewById(R.id.ad_logo);
                    logo.setVisibility(VISIBLE);
                    logo.setImageDrawable(context.getResources().getDrawable(R.drawable.gdt_logo));
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_show");
                    AdManager.getInstance().sendReport(2, adId, unitId);
                }
            }

            // A click first removes the overlay and then forwards the click to the SDK item, so
            // the card does not stay over the video.
            private void onNativeAdClick(NativeADDataRef adItem, int adId, int unitId, View view) {
                dismissAll();
                adItem.onClicked(view);
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_click");
                AdManager.getInstance().sendReport(3, adId, unitId);
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info("PlayerChildViewContainer", "initGDTAd, onNoAD! messageId = " + adError.getErrorCode());
                preInsertQueue.onItemFailed(index);
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_fail");
                preInsertQueue.onItemAdvance(index);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef adItem) {
                LogUtil2.info("PlayerChildViewContainer", "initGDTAd, onADStatusChanged!");
            }

            @Override
            public void onADError(NativeADDataRef adItem, AdError adError) {
                LogUtil2.info("PlayerChildViewContainer", "initGDTAd, onADError!");
                preInsertQueue.onItemFailed(index);
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_fail");
                preInsertQueue.onItemAdvance(index);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_gdt_ad_request");
        AdManager.getInstance().sendReport(1, adId, unitId);
        //设置广告尺寸
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ScreenUtil.dpToPx(context, 250);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The hidden card is attached before the request, so the listener only has to fill it and
        // make it visible.
        addView(nativeAdView, layoutParams);

        // Requests a single ad; only entry 0 of the loaded list is ever used.
        nativeAD.loadAD(1);
    }

    /**
     * 关闭暂停广告, 但不会取消定时器
     */
    private void dismissAll() {
        // Removes each overlay view only if it is still attached, so calling this when nothing is
        // shown is harmless.
        if (preInsertContainer != null && preInsertContainer.getParent() != null) {
            removeView(preInsertContainer);
        }
        if (interstitialAd != null) {
            LogUtil2.info("PlayerChildViewContainer", "mRunnableHideTencentPreinsertAd TencentPreInsertAd close!");
            // The popup is closed whenever an interstitial has ever been created, whether or not
            // it is currently open.
            interstitialAd.closePopupWindow();
        }
        if ((nativeAdView != null) && (nativeAdView.getParent() != null)) {
            removeView(nativeAdView);
        }
        if ((secondaryAdView != null) && (secondaryAdView.getParent() != null)) {
            removeView(secondaryAdView);
        }

        if ((tertiaryAdView != null) && (tertiaryAdView.getParent() != null)) {
            removeView(tertiaryAdView);
        }

        if ((overlayAdView != null) && (overlayAdView.getParent() != null)) {
            removeView(overlayAdView);
        }

        // Always destroys the platform controller as well, even when its view is not attached.
        removePlatformPreInsert();

        overlayShowing = false;
    }

    //region Overlay 悬浮广告

    private void setupOverlay() {
        // If the "overlay" slot has no config, nothing is queued and no timer changes.
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean overlayConfig = ChildAdManager.getInstance().getAd("player", "overlay");
        if (overlayConfig == null) {
            return;
        }

        preInsertQueue.setItems(buildOverlayUnits(overlayConfig));
        // If the queue reports overall failure, every overlay view is torn down; if it reports
        // success, the 30 s close timer is armed.
        preInsertQueue.setFailListener(() -> onOverlayClose());
        preInsertQueue.setSucceedListener(() -> onOverlayTimeout());
        // Listeners are installed before start so that an early callback cannot be missed.
        preInsertQueue.start();
    }

    /**
     * 广告全部失败
     */
    private void onOverlayClose() {
        dismissAll();
    }

    private void onOverlayTimeout() {
        scheduleOverlayClose();
    }

    private ArrayList<AdRequestItem> buildOverlayUnits(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean overlayConfig) {
        ArrayList<AdRequestItem> units = new ArrayList<>();

        // Null units are skipped, and units whose provider type is neither 2 nor 4 are dropped, so
        // the queue can end up shorter than the config.
        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : overlayConfig.getUnits()) {
            if (unit == null) {
                continue;
            }

            final int type = AdManager.getInstance().getProviderType(unit.getProvider_id());
            switch (type) {
                case 2:
                    // Each item gets its own wait time from AdRequestTimeManager, keyed by page,
                    // slot and provider type.
                    units.add(new AdRequestItem(unit.getName(), "player", "overlay", 2, overlayConfig.getId(), unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "overlay", 2))) {
                        @Override
                        public void start(int index) {
                            // For provider type 2, placement type 2 selects the popup
                            // interstitial; any other placement type uses the native card.
                            if (unit.getPlacement_type() == 2) {
                                loadGdtInterstitial(index, unit.getPlacement_id(), unit.getProvider_id(), unit.getId(), overlayConfig.getId());
                            } else {
                                loadGdtNativeAd(index, unit.getPlacement_id(), unit.getProvider_id(), unit.getId(), overlayConfig.getId());
                            }
                        }
                    });
                    break;
                case 4:
                    units.add(new AdRequestItem(unit.getName(), "player", "overlay", 4, overlayConfig.getId(), unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "overlay", 4))) {
                        @Override
                        public void start(int index) {
                            loadPlatformOverlay(index, unit.getPlacement_id(), unit.getProvider_id(), unit.getId(), overlayConfig.getId());
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        return units;
    }

    private void loadPlatformOverlay(int index, String adPlacementId, int providerId, int unitId, int adId) {
        // Platform overlay units always use the "float" parameters from buildAdParams.
        AdParams adParams = buildAdParams(adPlacementId, providerId, unitId, adId);

        showPlatformPreInsert(index, adParams);
    }

    /**
     * 显示广告富媒体
     *
     * @param adParams
     */
    public void showPlatformPreInsert(int index, AdParams adParams) {
        LogUtils.info("zym", "[addNewPreinsertAd]");
        // Clears the current overlay before the adParams null check, so a null call still removes
        // what is on screen.
        dismissAll();
        if (adParams == null) return;
        PreinsertAdController mAdController = PreinsertAdController.getInstance(context);
        AdContentView adContentView = mAdController.getContentView();
        // Without a content view from the controller, no request is made and the queue is not told
        // anything, so this item neither succeeds nor fails here.
        if (adContentView == null) {
            return;
        }
        mAdController.setAdParams(adParams);
        mAdController.setControllerListener(new AdControllerListener() {
            @Override
            public void onReceiveMaterial() {
                LogUtils.info("zym", "[addNewPreinsertAd] onReceiveMaterial");
                // As with the other loaders, success is recorded first and display only happens
                // while the index is current; here success also starts the 30 s close timer.
                preInsertQueue.onItemSucceeded(index);
                if (preInsertQueue.isCurrent(index)) {
                    scheduleOverlayClose();

                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_platform_ad_show");
                    AdManager.getInstance().sendReport(2, adParams.adId, adParams.unitId);
                    Ad ad = mAdController.getAdData();
                    if (AdUtils.isGdtAd(ad)) {
                        mAdController.addLogoImage();
                    }
                    // Each impression URL is fetched once; a null ad or an empty list skips this
                    // step.
                    if (ad != null) {
                        if (ad.getImprUrls() != null && ad.getImprUrls().size() > 0) {
                            for (String url : ad.getImprUrls()) {
                                UrlServiceHelper.fetchUrl(url);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTick(int i) {
                LogUtils.info("PlayerChildViewContainer", "[addNewPreinsertAd] onTick:" + i);
            }

            @Override
            public void onFinish(final AdFinishEvent event) {
                LogUtils.info("zym", "[addNewPreinsertAd] onFinish:" + event);
                removePlatformPreInsert();
                // A user close only removes the view; any other finish reason counts as failure
                // and advances the queue to the next unit.
                if (event != AdFinishEvent.CLOSE_AD) {
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_platform_ad_fail");
                    preInsertQueue.onItemFailed(index);
                    preInsertQueue.onItemAdvance(index);
                }
            }

            @Override
            public void onReceiveData(Object o) {
                LogUtils.info("zym", "[addNewPreinsertAd] onReceiveData");
            }
        });

        // The content view is fixed at 294 by 255 dp and centred over the player.
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(context, 294), ScreenUtil.dpToPx(context, 255));
        r.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(adContentView, r);
        // The click handler is attached before requestData so it already exists when material
        // arrives.
        adContentView.setOnClickListener(view -> onPreInsertClick(mAdController, adParams, view));
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_platform_ad_request");
        AdManager.getInstance().sendReport(1, adParams.adId, adParams.unitId);
        mAdController.requestData();
    }

    /**
     * The click is counted and reported only when the ad has click URLs, but navigation through
     * handleAdClick still runs for any non-null ad.
     */
    private void onPreInsertClick(PreinsertAdController mAdController, AdParams adParams, View v) {
        Ad ad = mAdController.getAdData();
        if (ad != null) {
            if (ad.getClickUrls() != null && ad.getClickUrls().size() > 0) {
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_platform_ad_click");
                AdManager.getInstance().sendReport(3, adParams.adId, adParams.unitId);
                for (int i = 0; i < ad.getClickUrls().size(); i++) {
                    UrlServiceHelper.fetchUrl(ad.getClickUrls().get(i));
                }
            }
            if (AdUtils.isGdtAd(ad)) {
                AdUtils.reportGdtClickPosition(v);
            }
            AdUtils.handleAdClick(ad, context);
        }
        // The overlay is removed after every click, including when there is no ad data.
        removePlatformPreInsert();
    }

    /**
     * 移除广告富媒体
     */
    private void removePlatformPreInsert() {
        LogUtils.info("PlayerChildViewContainer", "[removeNewPreinsertAd]");
        // The controller comes from PreinsertAdController.getInstance, the same call
        // showPlatformPreInsert uses; its view is detached only if it has a parent, and destroy is
        // always called.
        PreinsertAdController mAdController = PreinsertAdController.getInstance(context);
        AdContentView adContentView = mAdController.getContentView();
        if (adContentView != null && null != adContentView.getParent()) {
            removeView(adContentView);
        }
        mAdController.destroy();
    }

    /**
     * 封装广告参数
     *
     * @param adPlacementId 广告位id
     */
    private AdParams buildAdParams(String adPlacementId, int providerId, int unitId, int adId) {
        // The overlay uses adType "float" with GDT, HTML5 and deeplink flags set and no size; the
        // banner builds its own params as 320 by 50.
        AdParams adParams = new AdParams();
        adParams.appKey = AdManager.getInstance().getProviderKey(providerId);
        adParams.adPlacementId = adPlacementId;
        adParams.unitId = unitId;
        adParams.adId = adId;
        adParams.adType = "float";
        adParams.gdt = true;
        adParams.html5 = true;
        adParams.isSupportDeeplink = true;
        return adParams;
    }

    /**
     * Runs the overlay at most once per enable: a successful setup clears preInsertEnabled until
     * setPreInsertAdEnable(true).
     */
    public void showOverlayIfEnabled() {
        if (preInsertEnabled && ChildAdManager.getInstance().hasAdUnits("player", "overlay")) {
            setupOverlay();
            preInsertEnabled = false;
        }
    }

    public void showOverlayOnResume() {
        // Unlike showOverlayIfEnabled, this ignores preInsertEnabled and sets up the overlay
        // whenever units exist, then clears the flag.
        if (ChildAdManager.getInstance().hasAdUnits("player", "overlay")) {
            setupOverlay();
            preInsertEnabled = false;
        }
    }

    /**
     * 接收外部广播事件
     *
     * @param eventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventControl(EventMessage eventMessage) {
        // The event code picks one of four overlay actions; unknown codes are ignored.
        switch (eventMessage.code) {
            case 5242979: {
                dismissAll();
                break;
            }

            case 5242981: {
                LogUtil2.info("PlayerChildViewContainer", "PlatformPreInsertAd delay time to close ad.");
                scheduleOverlayClose();
                break;
            }

            // data is cast to an int; a null or non-integer value throws and is swallowed, so
            // index stays 0 and item 0 is the one failed and advanced.
            case 5242980: {
                int index = 0;
                try {
                    index = (int) eventMessage.data;
                } catch (Exception e) {
                }
                LogUtil2.info("PlayerChildViewContainer", "PlatformPreInsertAd finish! show next ad!");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_platform_ad_fail");
                preInsertQueue.onItemFailed(index);
                preInsertQueue.onItemAdvance(index);
                break;
            }

            //加载成功
            case 5242982: {
                // data must be a PreinsertAdController; any other non-null type throws
                // ClassCastException here, which is not caught.
                PreinsertAdController mAdController = (PreinsertAdController) eventMessage.data;
                int index = 0;
                try {
                    // Index comes from tag; null or unparsable text falls back to item 0.
                    index = Integer.parseInt(eventMessage.tag);
                } catch (Exception e) {
                }
                preInsertQueue.onItemSucceeded(index);
                if (preInsertQueue.isCurrent(index)) {
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_preinsert_platform_ad_show");
                    // This path reports through reportAdEventByPage instead of sendReport, since
                    // it has no adId or unitId.
                    AdManager.getInstance().reportAdEventByPage("player", "overlay", 2, 4);
                    Ad ad = mAdController.getAdData();
                    if (AdUtils.isGdtAd(ad)) {
                        mAdController.addLogoImage();
                    }
                    if (ad != null) {
                        if (ad.getImprUrls() != null && ad.getImprUrls().size() > 0) {
                            for (String url : ad.getImprUrls()) {
                                UrlServiceHelper.fetchUrl(url);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    //endregion

    public void onResume() {
        // Overlay setup runs immediately, and the first banner attempt is queued 60 s later.
        showOverlayIfEnabled();
        scheduleBannerShow();
    }

    private void scheduleOverlayClose() {
        // 30000 ms gives a 30 s display; the earlier pending close is removed first, so a second
        // success restarts the countdown instead of adding another.
        final int delay = 30000;
        removeCallbacks(closeOverlayRunnable);
        postDelayed(closeOverlayRunnable, delay);
        overlayShowing = true;
    }

    private void scheduleBannerShow() {
        // Removing before posting keeps only one pending show; repeated onResume calls push it
        // back to a full 60 s.
        final int delay = 60000;
        removeCallbacks(showBannerRunnable);
        postDelayed(showBannerRunnable, delay);
    }

    public void scheduleOverlayShow() {
        // Delay of 180000 ms, i.e. 3 minutes; the callback still respects preInsertEnabled.
        final int delay = 180000;
        removeCallbacks(showOverlayRunnable);
        postDelayed(showOverlayRunnable, delay);
    }

    /**
     * Replaces any pending hide, so the latest delay wins; a delay of 0 hides on the next message
     * loop pass.
     */
    public void scheduleBannerHide(int delay) {
        removeCallbacks(hideBannerRunnable);
        postDelayed(hideBannerRunnable, delay);
    }

    //region Banner 底部横幅广告

    private void setupBanner() {
        // The flag is set before the config check, so it becomes true even when no banner config
        // exists.
        bannerDeferred = true;

        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean bannerConfig = ChildAdManager.getInstance().getAd("player", "overlaybanner");
        if (bannerConfig == null) {
            return;
        }

        bannerQueue.setItems(buildBannerUnits(bannerConfig));
        // On queue success the banner is hidden after 10 s; on failure it is hidden at once.
        // Either way hideBannerRunnable schedules the next attempt 10 minutes later.
        bannerQueue.setSucceedListener(() -> showBannerDelayed());
        bannerQueue.setFailListener(() -> showBannerNow());
        bannerQueue.start();
    }

    private void showBannerDelayed() {
        // Example: a banner shown at t=0 hides at 10 s, and the next show attempt runs at 10 s +
        // 600 s = 610 s.
        scheduleBannerHide(10000);
    }

    private void showBannerNow() {
        scheduleBannerHide(0);
    }


    private ArrayList<AdRequestItem> buildBannerUnits(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean bannerConfig) {
        ArrayList<AdRequestItem> units = new ArrayList<>();

        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : bannerConfig.getUnits()) {
            if (unit == null) {
                continue;
            }

            // Provider types 2, 4 and 6 map to the com.qq.e banner, the platform controller and
            // the TTAdNative banner; any other type is skipped.
            final int type = AdManager.getInstance().getProviderType(unit.getProvider_id());
            switch (type) {
                case 2:
                    units.add(new AdRequestItem(unit.getName(), "player", "overlaybanner", 2, bannerConfig.getId(), unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "overlaybanner", 2))) {
                        @Override
                        public void start(int index) {
                            loadGdtBanner(index, unit.getPlacement_id(), unit.getProvider_id(), unit.getId(), bannerConfig.getId());
                        }
                    });
                    break;
                case 4:
                    units.add(new AdRequestItem(unit.getName(), "player", "overlaybanner", 4, bannerConfig.getId(), unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "overlaybanner", 4))) {
                        @Override
                        public void start(int index) {
                            loadBannerPlatformAd(index, unit.getPlacement_id(), unit.getProvider_id(), unit.getId(), bannerConfig.getId());
                        }
                    });
                    break;
                case 6:
                    units.add(new AdRequestItem(unit.getName(), "player", "overlaybanner", 6, bannerConfig.getId(), unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "overlaybanner", 6))) {
                        @Override
                        public void start(int index) {
                            loadTtBanner(index, unit.getPlacement_id(), unit.getId(), bannerConfig.getId());
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        return units;
    }

    private void loadBannerPlatformAd(int index, String adPlacementId, int providerId, int unitId, int adId) {
        // A new controller is created for each load and stored in the field, which is what
        // onBannerClick reads.
        bannerController = new BaseAdController(context);
        View view = View.inflate(context, R.layout.fg_ry_banner_ad, null);
        view.findViewById(R.id.bottom_ad_close).setOnClickListener(this::onBottomCloseClick);
        final DraweeContentView tadBanner = view.findViewById(R.id.tad_banner_view);
        final ImageView logo = view.findViewById(R.id.ad_logo);
        // adId and unitId are captured here so the click report matches the unit that was
        // requested.
        tadBanner.setOnClickListener(v -> onBannerClick(adId, unitId, v));
        bannerController.setContentView(tadBanner);
        AdParams adParams = new AdParams();
        adParams.appKey = AdManager.getInstance().getProviderKey(providerId);
        adParams.adPlacementId = adPlacementId;
        adParams.adType = "banner";
        adParams.html5 = true;
        adParams.gdt = true;
        adParams.isSupportDeeplink = true;
        adParams.width = 320;
        adParams.height = 50;
        bannerController.setAdParams(adParams);
        bannerController.setControllerListener(new BaseAdControllerListener<Ad>() {
            @Override
            public void onReceiveMaterial() {
                LogUtil2.info("mAdController", "[banner onReceiveMaterial]");
                // When the index is not current, the load is only marked succeeded and nothing is
                // shown or reported.
                if (bannerQueue.isCurrent(index)) {
                    Ad ad = bannerController.getAdData();
                    // Material without ad data is turned into a failure via onFinish, which marks
                    // the item failed and advances the queue.
                    if (ad == null) {
                        onFinish(AdFinishEvent.ERROR_NO_MATERIAL);
                        return;
                    }
                    bannerQueue.onItemSucceeded(index);
                    final AdContentView adContentView = bannerController.getContentView();
                    ViewGroup.LayoutParams layoutParams = adContentView.getLayoutParams();
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    // The height is the shorter screen side divided by 6.4, the 320:50 banner
                    // ratio; for example 1080 px gives (int)(1080 / 6.4f) = 168 px.
                    int screenWidth = DeviceUtils.getScreenWidth(context) > DeviceUtils.getScreenHeight(context) ? DeviceUtils.getScreenHeight(context) : DeviceUtils.getScreenWidth(context);//screenWidth > screenHeight
                    int height = (int) (screenWidth / 6.4f);
                    layoutParams.height = height;
                    adContentView.setLayoutParams(layoutParams);
                    if (AdUtils.isGdtAd(ad)) {
                        logo.setVisibility(View.VISIBLE);
                        logo.setImageDrawable(context.getResources().getDrawable(R.drawable.gdt_logo));
                    }
                    MobclickAgent.onEvent(context, "ad_show");
                    AdManager.getInstance().sendReport(2, adId, unitId);
                    AdUtils.reportImprUrls(ad);
                    // Showing the container also disables IvaAdManager through showBottomAd.
                    if (bottomAdContainer != null) {
                        showBottomAd();
                        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_banner_platform_ad_show");
                    }
                } else {
                    bannerQueue.onItemSucceeded(index);
                }
            }

            @Override
            public void onFinish(AdFinishEvent event) {
                LogUtil2.info("PlayerChildViewContainer", "Platform banner ad onFinish()! then show next ad!");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_banner_platform_ad_fail");
                bannerQueue.onItemFailed(index);
                bannerQueue.onItemAdvance(index);
            }

        });
        // The inflated banner replaces the container contents but is hidden until
        // onReceiveMaterial calls showBottomAd.
        bottomAdContainer.removeAllViews();
        bottomAdContainer.addView(view);
        bottomAdContainer.setVisibility(GONE);
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_banner_platform_ad_request");
        AdManager.getInstance().sendReport(1, adId, unitId);
        bannerController.requestData();
    }

    //关闭视频播放页底部广告
    private void onBottomCloseClick(View v) {
        closeBanner();
    }

    private void onBannerClick(int adId, int unitId, View v) {
        // Uses the controller from the latest load; click URLs are reported before navigation.
        Ad ad = bannerController.getAdData();
        AdUtils.reportClickUrls(ad);
        AdUtils.handleAdClick(ad, context);
        MobclickAgent.onEvent(context, "ad_click");
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_banner_platform_ad_click");
        AdManager.getInstance().sendReport(3, adId, unitId);
        if (AdUtils.isGdtAd(ad)) {
            AdUtils.reportGdtClickPosition(v);
        }
    }

    public void loadGdtBanner(int index, String adPlacementId, int providerId, int unitId, int adId) {
        // Any previous banner in the container is removed first, because addBannerView appends a
        // fresh banner and close button.
        bottomAdContainer.removeAllViews();
        final BannerView bv = new BannerView(activity,
                ADSize.BANNER, AdManager.getInstance().getProviderKey(providerId), adPlacementId);
        // Passing 0 to setRefresh keeps the banner from rotating on its own; replacement is left
        // to the hide and show timers.
        bv.setRefresh(0);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info("PlayerChildViewContainer", "initGDTBannerAd onNoAD()!");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_banner_gdt_ad_fail");
                bannerQueue.onItemFailed(index);
                bannerQueue.onItemAdvance(index);
            }

            @Override
            public void onADReceiv() {
                LogUtil2.info("PlayerChildViewContainer", "initGDTBannerAd onADReceiv()!");
                bannerQueue.onItemSucceeded(index);
                if (bannerQueue.isCurrent(index)) {
                    showBottomAd();
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_banner_gdt_ad_show");
                    AdManager.getInstance().sendReport(2, adId, unitId);
                }
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "player_banner_gdt_ad_request");
        AdManager.getInstance().sendReport(1, adId, unitId);

        // The view is added right after loadAD; the container becomes visible only when onADReceiv
        // finds the index current.
        bv.loadAD();
        addBannerView(bv);
    }

    private void loadTtBanner(int index, String adPlacementId, int unitId, int adId) {
        bottomAdContainer.removeAllViews();
        // The FrameLayout placeholder is 200 by 50 dp; the request asks for 600 by 150 image
        // material.
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.dpToPx(200), ScreenUtil.dpToPx(50)));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TextUtils.isEmpty(adPlacementId) ? "YOUR_TT_BANNER_CODE_ID" : adPlacementId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .build();
        AdManager.getInstance().sendReport(1, adId, unitId);
        TTAdNative mTTAdNative = AdSdkInitializer.getAdManager(context).createAdNative(context);
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                bannerQueue.onItemFailed(index);
                bannerQueue.onItemAdvance(index);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad or a null banner view is routed through onError, so the queue sees the
                // same failure and advance as with a real error.
                if (ad == null) {
                    onError(0, "error");
                    return;
                }
                //获取广告view
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    onError(0, "error");
                    return;
                }
                bannerQueue.onItemSucceeded(index);
                // Even though the ad loaded, the view is only inserted and shown while the index
                // is current.
                if (bannerQueue.isCurrent(index)) {
                    //将广告view添加到容器，并展示
                    container.removeAllViews();
                    container.setVisibility(VISIBLE);
                    container.addView(bannerView);
                    showBottomAd();
                    // Show and click reports come from the SDK interaction callbacks, not from
                    // this method.
                    ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            AdManager.getInstance().sendReport(3, adId, unitId);
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            AdManager.getInstance().sendReport(2, adId, unitId);
                        }
                    });
                }
            }
        });

        // The empty container is added before the load completes, and the banner view is inserted
        // into it later.
        addBannerView(container);
    }

    private void addBannerView(View bv) {
        LayoutParams bannerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The banner width is the shorter screen side, so it keeps the same width in landscape.
        bannerParams.width = DeviceUtils.getScreenWidth(context) > DeviceUtils.getScreenHeight(context) ? DeviceUtils.getScreenHeight(context) : DeviceUtils.getScreenWidth(context);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom-aligned with a 5 dp left margin and a 45 dp bottom margin.
        bannerParams.setMargins(ScreenUtil.dpToPx(context, 5), 0, 0, ScreenUtil.dpToPx(context, 45));
        final LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomAdContainer.setLayoutParams(bannerParams);
        // The close button aligns to the banner by id, so a view without one gets a generated id
        // first.
        if (bv.getId() == View.NO_ID) {
            bv.setId(View.generateViewId());
        }
        bottomAdContainer.addView(bv);
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.ad_close);
        close.setOnClickListener(this::onBannerCloseClick);
        btnParams.addRule(RelativeLayout.ALIGN_TOP, bv.getId());
        btnParams.addRule(RelativeLayout.ALIGN_RIGHT, bv.getId());
        // The close button is added after the banner so that it is drawn on top of the banner's
        // top-right corner.
        bottomAdContainer.addView(close, btnParams);
    }

    private void onBannerCloseClick(View v) {
        closeBanner();
    }

    private void closeBanner() {
        // Posting instead of calling directly runs the hide on the next loop pass; removing any
        // pending hide first keeps a single one queued.
        removeCallbacks(hideBannerRunnable);
        post(hideBannerRunnable);
        // This close is counted under a generic event, separate from the per-provider banner
        // events.
        MobclickAgent.onEvent(context, "ad_close");
    }

    private void hideBottomBanner() {
        // A missing container makes this a no-op.
        if (bottomAdContainer == null) return;
        bottomAdContainer.removeAllViews();
        hideBottomAd();
    }

    //endregion

    private void showPreInsertPortrait() {
        LogUtil2.info("PlayerChildViewContainer", "mRunnableShowPreInsertPortrait run");
        showOverlayIfEnabled();
    }

    private void showBannerIfReady() {
        // With no banner units configured, nothing is rescheduled, and the banner cycle ends until
        // onResume schedules it again.
        if (!ChildAdManager.getInstance().hasAdUnits("player", "overlaybanner")) {
            return;
        }

        // In portrait, or while IvaAdManager reports an ad showing, the banner is skipped and the
        // 10-minute retry is armed instead.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || IvaAdManager.getInstance().isAdShowing()) {
            scheduleBannerHide(0);
        } else {
            setupBanner();
        }
    }

    public void cancelAllCallbacks() {
        // Cancels all four runnables this view posts; views already on screen stay where they are.
        removeCallbacks(showBannerRunnable);
        removeCallbacks(hideBannerRunnable);
        removeCallbacks(closeOverlayRunnable);
        removeCallbacks(showOverlayRunnable);
    }

    public void setPreInsertAdEnable(boolean enable) {
        // Setting true lets the next showOverlayIfEnabled call set up the overlay again.
        preInsertEnabled = enable;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;

        // Hides the banner right away only after setupBanner has run at least once; landscape
        // changes only affect the next showBannerIfReady check.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && bannerDeferred) {
            removeCallbacks(hideBannerRunnable);
            post(hideBannerRunnable);
        }
    }

    public void setActivity(Activity activity) {
        // Must be set before an interstitial or GDT banner load, because both pass this activity
        // to the SDK.
        this.activity = activity;
    }

    private void hideBottomAd() {
        if (bottomAdContainer != null) {
            bottomAdContainer.setVisibility(View.GONE);
            // The bottom banner and IvaAdManager are toggled as a pair: hiding re-enables it, and
            // showBottomAd disables it.
            IvaAdManager.getInstance().setEnabled(true);
            overlayShowing = false;
        }
    }

    private void showBottomAd() {
        if (bottomAdContainer != null) {
            bottomAdContainer.setVisibility(View.VISIBLE);
            // Only acts when a container has been set; loaders that call this without one still
            // record success in their queue.
            IvaAdManager.getInstance().setEnabled(false);
            overlayShowing = true;
        }
    }

    public void setBottomAdContainer(RelativeLayout bottomAdContainer) {
        // The same container is reused across loads, and each loader clears it before adding new
        // views.
        this.bottomAdContainer = bottomAdContainer;
    }
}
