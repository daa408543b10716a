/*
 * Hosts a player banner ad that a self-reposting main-thread task refreshes at an interval. Each
 * run fetches the "player"/"banner" config, builds one request item per supported unit and hands
 * the list to an AdRequestQueue. The items receive this view and can display a result through
 * setAdView. A run does work only while both attached (set by start and stop) and running (set by
 * EventBus events) are true. Only the constructor that takes a ShowChannelInfo registers for
 * events and schedules the task; release undoes both.
 */
package com.selnofen.play.ad;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventMessage;
import unnamed.EventBusUtil;
import unnamed.PlaceholderBannerItem;
import unnamed.GdtBannerItem;
import unnamed.PlatformBannerItem;
import unnamed.TouTiaoBannerItem;
import unnamed.AdRequestItem;
import unnamed.AdManager;
import unnamed.AdRequestQueue;
import unnamed.ChildAdManager;
import unnamed.ShowChannelInfo;

public class LehooAdBannerView extends FrameLayout {

    /**
     * Static, so an interval from any config applies to every instance. It starts at 10 s; a
     * refresh_interval of 30 sets it to 30000 ms.
     */
    private static long refreshInterval = 1000 * 10;

    // 广告请求队列
    private AdRequestQueue adTaskRunner = new AdRequestQueue();

    private Context context;
    private ShowChannelInfo adLoader;

    private boolean running = true;
    private boolean attached;

    /**
     * Observable for data binding; it becomes true only when setAdView shows an ad.
     */
    public ObservableBoolean visible = new ObservableBoolean(false);


    public LehooAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LehooAdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LehooAdBannerView(Context context, ShowChannelInfo adLoader) {
        super(context);
        EventBusUtil.register(this);
        this.context = context;
        this.adLoader = adLoader;
        init();
    }

    private void init() {
        // The task is posted here but does no work until start sets attached.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        removeCallbacks(refreshTask);
        post(refreshTask);
        visible.set(false);
        setVisibility(GONE);
    }

    // 广告轮询请求
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (attached && running) {
                // This return skips the repost below, so polling halts when no units are
                // configured until start or a post_ad_task event schedules it again.
                if (!ChildAdManager.getInstance().hasAdUnits("player", "banner")) {
                    return;
                }
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "portrait_ad_banner_request");
                RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean adConfig = ChildAdManager.getInstance().getAd("player", "banner");
                if (adConfig != null) {
                    // A zero or negative interval leaves the previous value in place.
                    if (adConfig.getRefresh_interval() > 0) {
                        refreshInterval = adConfig.getRefresh_interval() * 1000;
                    }
                    // The queue's items are replaced each cycle before it starts again.
                    adTaskRunner.setItems(buildAdList(adConfig));
                    adTaskRunner.start();
                }
            }
            postDelayed(refreshTask, refreshInterval);
        }
    };

    /**
     * 构造广告子项请求
     */
    private ArrayList<AdRequestItem> buildAdList(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean adBean) {
        ArrayList<AdRequestItem> adItemList = new ArrayList<>();
        // Null units are skipped, and provider types other than 1, 2, 4 and 6 add no item, so the
        // list can be empty.
        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean units : adBean.getUnits()) {
            if (units == null) {
                continue;
            }
            int adType = AdManager.getInstance().getProviderType(units.getProvider_id());
            switch (adType) {
                case 1:
                    adItemList.add(new PlaceholderBannerItem(units, adBean.getId(), this));
                    break;
                case 2:
                    adItemList.add(new GdtBannerItem(units, adBean.getId(), this));
                    break;
                case 4:
                    adItemList.add(new PlatformBannerItem(units, adBean.getId(), this));
                    break;
                case 6:
                    adItemList.add(new TouTiaoBannerItem(units, adBean.getId(), this));
                    break;
            }
        }
        return adItemList;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAdTask(EventMessage eventMessage) {
        // remove_ad_task pauses polling and cancels the pending run; post_ad_task resumes it with
        // an immediate run. Other tags are ignored.
        switch (eventMessage.tag) {
            case "remove_ad_task":
                running = false;
                removeCallbacks(refreshTask);
                break;
            case "post_ad_task":
                running = true;
                removeCallbacks(refreshTask);
                post(refreshTask);
                break;
        }
    }

    public void release() {
        EventBusUtil.unregister(this);
        // The pending run is cancelled while the field still holds the task, before it is cleared.
        removeCallbacks(refreshTask);
        refreshTask = null;
    }

    /**
     * start runs a cycle right away; stop only cancels the pending run and clears attached.
     */
    public void start() {
        attached = true;
        removeCallbacks(refreshTask);
        post(refreshTask);
    }

    public void stop() {
        attached = false;
        removeCallbacks(refreshTask);
    }

    public void setAdView(View adView) {
        // Any earlier banner is removed, so at most one child is shown.
        removeAllViews();
        addView(adView);
        visible.set(true);
        setVisibility(VISIBLE);
    }

}
