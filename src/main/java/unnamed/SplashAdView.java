/*
 * Decides whether a splash ad is shown and runs it. UserManager answers through a callback. When
 * the answer is yes and AdManager has a config for the page, one item per supported unit goes into
 * an AdRequestQueue. A no, a missing config or a queue failure all post "on_splash_quit" on
 * EventBus.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SplashAdView {

    private View view;
    private Context context;
    private boolean rebootLoading;
    private final RelativeLayout adContainer;
    private AdRequestQueue timer = new AdRequestQueue(6500L);

    public SplashAdView(Context context, View view) {
        this.context = context;
        this.view = view;
        adContainer = (RelativeLayout) this.view.findViewById(R.id.splash_ad_container);
    }

    /**
     * True when AdManager allows an ad for type "app" on the "rebootloading" page.
     */
    public static boolean isRebootLoading() {
        return AdManager.getInstance().shouldShowAd("app", "rebootloading");
    }

    public void loadSplashAd(boolean rebootLoading) {
        // Kept in a field because buildAdItems reads it when the callback fires.
        this.rebootLoading = rebootLoading;
        String adPage = rebootLoading ? "rebootloading" : "loading";
        UserManager.INSTANCE.showSplashAd(show -> handleAdResult("app", adPage, show));
    }

    private void handleAdResult(String type, String adPage, boolean showAd) {
        if (showAd) {
            RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean adBean = AdManager.getInstance().getAdByPage(type, adPage);
            LogUtil2.info("SplashView", "initAd " + (adBean == null));
            if (adBean != null) {
                timer.setItems(buildAdItems(adBean));
                // Items and the fail listener are set before start, so the listener is in place
                // for any failure the queue reports.
                timer.setFailListener(this::onAdFailed);
                timer.start();
            } else {
                quitSplash();
            }
        } else {
            quitSplash();
        }
    }

    private void onAdFailed() {
        LogUtil2.info("SplashView", "onFailed");
        quitSplash();
    }

    private void quitSplash() {
        EventBus.getDefault().post(new EventMessage<>("on_splash_quit"));
    }

    private ArrayList<AdRequestItem> buildAdItems(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean adBean) {
        ArrayList<AdRequestItem> items = new ArrayList<>();
        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : adBean.getUnits()) {
            if (unit == null) {
                continue;
            }
            // The unit's provider id is mapped to a provider type, which picks the item class.
            int provider = AdManager.getInstance().getProviderType(unit.getProvider_id());
            // provider types: 2 = GDT, 4 = platform, 6 = TouTiao
            switch (provider) {
                case 2:
                    items.add(new GdtSplashItem(unit, adBean.getId(), adContainer, rebootLoading));
                    break;
                case 4:
                    items.add(new PlatformSplashItem(unit, adBean.getId(), adContainer, rebootLoading));
                    break;
                case 6:
                    items.add(new TouTiaoSplashItem(unit, adBean.getId(), adContainer, rebootLoading));
                    // Units of any other provider type add nothing, so the list may be shorter
                    // than the config's units, or empty.
                    break;
            }
        }
        return items;
    }

    public interface ShowAdCallback {
        void showAd(boolean showAd);
    }

}
