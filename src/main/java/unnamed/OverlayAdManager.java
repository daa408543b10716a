/*
 * Sets up overlay ads for two pages, home and stream, each with its own AdRequestQueue.
 * loadOverlays asks AdManager whether each page's overlay should show. When it should and a config
 * with units exists, the eligible units become queue items and that queue is started. An item
 * started with an index builds a CustomOverlayAd on the current root view and shows its unit.
 * showFloatingAd separately shows a platform floating ad in a given view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;
import java.util.List;

public class OverlayAdManager {
    private Activity activity;
    private AdRequestQueue homeState;
    private AdRequestQueue streamState;
    private View rootView;

    public OverlayAdManager(Activity activity) {
        homeState = new AdRequestQueue();
        streamState = new AdRequestQueue();
        this.activity = activity;
    }

    /**
     * Must be set before items start, because each item reads rootView when it runs, not when it
     * is built.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void showFloatingAd(StringTriple2 ad, int viewId) {
        new PlatformFloatingAd(homeState, streamState, activity, rootView).show(ad, viewId);
    }

    public void loadOverlays() {
        if (AdManager.getInstance().shouldShowAd("home", "overlay")) {
            RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean item = AdManager.getInstance().getAdByPage("home", "overlay");
            if (item != null && !DeviceUtils.isCollectionEmpty(item.getUnits())) {
                ArrayList<AdRequestItem> items = buildCustomItems("home", "overlay", item, homeState);
                homeState.setItems(items);
                homeState.start();
            }
        }
        if (AdManager.getInstance().shouldShowAd("stream", "overlay")) {
            RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean item = AdManager.getInstance().getAdByPage("stream", "overlay");
            if (item != null && !DeviceUtils.isCollectionEmpty(item.getUnits())) {
                ArrayList<AdRequestItem> items = buildCustomItems("stream", "overlay", item, streamState);
                streamState.setItems(items);
                streamState.start();
            }
        }
    }

    /**
     * Keeps only non-null units of type 2 whose custom part has content type 1, in their original
     * order; if none qualify, the list is empty.
     */
    private ArrayList<AdRequestItem> buildCustomItems(String page, String position, RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean item, AdRequestQueue adLoader) {
        ArrayList<AdRequestItem> items = new ArrayList<>();
        List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units = item.getUnits();
        for (final RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : units) {
            if (unit == null) continue;
            if (unit.getType() != 2) continue;
            if (unit.getCustomBean().getContent_type() != 1) continue;
            AdRequestItem adItem = new AdRequestItem(unit.getName()) {
                @Override
                public void start(int index) {
                    CustomOverlayAd ad = new CustomOverlayAd(homeState, streamState, activity, rootView);
                    // The item passes along the queue that started it, so success or failure
                    // reaches that same queue, and item.getId() becomes the config id in reports.
                    ad.show(index, unit, adLoader, item.getId());
                }
            };
            items.add(adItem);
        }
        return items;
    }
}
