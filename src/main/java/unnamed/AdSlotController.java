/*
 * Builds a fallback chain for one ad slot from an ad's units and runs it through an AdRequestQueue
 * with a 5 s overall limit. Each unit becomes an AdRequestItem whose start creates the matching
 * controller, stores it in currentAd and loads the unit. The controller's callbacks feed back into
 * the queue with the item index. SlotListener receives onAdReady for each ready ad and onFinished
 * when the queue gives up, while onClick and closeAd act on whichever controller was created last.
 */
package unnamed;

import android.view.View;

import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;
import java.util.List;

public class AdSlotController {

    /**
     * 5000 ms for the whole chain. Each item's own limit comes from AdRequestTimeManager wait
     * times.
     */
    private AdRequestQueue requestQueue = new AdRequestQueue(5000);
    private SlotListener listener;
    /**
     * Replaced by every item's start, so after a fallback it points at the newest attempt.
     */
    private BaseAdController2 currentAd;

    public AdSlotController(SlotListener listener) {
        this.listener = listener;
    }

    public void loadAd(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean adBean) {
        requestQueue.setItems(buildItems(adBean));
        // The listeners are set before start because an empty item list makes start call the fail
        // listener right away.
        requestQueue.setFailListener(() -> notifyFinished());
        // Nothing is needed here because onAdReady in createCallback already notifies the slot
        // listener.
        requestQueue.setSucceedListener(() -> {});
        requestQueue.start();
    }

    private void notifyFinished() {
        if (listener != null) listener.onFinished();
    }

    /**
     * Skips null units. Custom units are chosen by content type and the rest by provider type from
     * AdManager. Any other content type or provider type adds no item, so the list can be shorter
     * than the units or empty.
     */
    private ArrayList<AdRequestItem> buildItems(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean adBean) {
        ArrayList<AdRequestItem> items = new ArrayList<>();
        List<RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean> units = adBean.getUnits();

        for (final RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : units) {
            if (unit == null) continue;

            if (unit.getType() == AdManager.UNITY_TYPE_CUSTOM) {
                if (unit.getCustomBean().getContent_type() == AdManager.CUSTOM_TYPE_VOD) {
                    // Custom items carry provider 0 and both ids, so the queue reports their
                    // events directly through sendReport.
                    items.add(new AdRequestItem(unit.getName(), "player", "loading", 0, adBean.getId(),
                            unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "loading", 0))) {
                        @Override
                        public void start(int index) {
                            currentAd = new CustomVideoAdController(unit.getId(), adBean.getId());
                            startUnit(index, unit, adBean.getId(), true);
                        }
                    });
                } else if (unit.getCustomBean().getContent_type() == AdManager.CUSTOM_TYPE_PIC) {
                    items.add(new AdRequestItem(unit.getName(), "player", "loading", 0, adBean.getId(),
                            unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "loading", 0))) {
                        @Override
                        public void start(int index) {
                            currentAd = new CustomBannerAdController(unit.getId(), adBean.getId());
                            startUnit(index, unit, adBean.getId(), true);
                        }
                    });
                }
            } else {
                // getProviderType returns -1 when no provider entry matches, and -1 matches no
                // case.
                switch (AdManager.getInstance().getProviderType(unit.getProvider_id())) {
                    case 4:
                        items.add(new AdRequestItem(unit.getName(), "player", "loading", 4, adBean.getId(),
                                unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "loading", 4))) {
                            @Override
                            public void start(int index) {
                                currentAd = new SspAdController(unit.getId(), adBean.getId());
                                startUnit(index, unit, adBean.getId(), true);
                            }
                        });
                        break;
                    case 2:
                        // This item is given no ad or unit id, so both stay 0 and the queue
                        // resolves its events through AdManager lookups.
                        items.add(new AdRequestItem(unit.getName(), "player", "loading", 2,
                                AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "loading", 2))) {
                            @Override
                            public void start(int index) {
                                currentAd = new GdtNativeAdController(unit.getId(), adBean.getId());
                                startUnit(index, unit, adBean.getId(), true);
                            }
                        });
                        break;
                }
            }
        }
        return items;
    }

    private void startUnit(int index, RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit, int adId, boolean needPreloadNext) {
        // The listener is attached before loadAd, so a callback fired during loading still reaches
        // the queue.
        currentAd.setListener(createCallback(index, unit.getId(), adId, needPreloadNext));
        currentAd.loadAd(unit);
    }

    private BaseAdController2.AdListener createCallback(int index, int unitId, int adId, boolean needPreloadNext) {
        return new BaseAdController2.AdListener() {
            @Override
            public void onAdReady(AdInfo info) {
                // The slot listener hears of every ready ad, including stale ones, before the
                // queue decides whether it counts.
                if (listener != null) listener.onAdReady(info);
                // onItemSucceeded leaves the index unchanged, so the isCurrent check below still
                // sees a current success as current.
                requestQueue.onItemSucceeded(index);
                // only the ad that is still current counts as shown
                if (requestQueue.isCurrent(index)) {
                    AdManager.getInstance().sendReport(2, adId, unitId);
                }
            }

            @Override
            public void onAdFailed() {
                onRequestFailed(index);
            }
        };
    }

    private void onRequestFailed(int index) {
        // Failure is reported before advancing, in the same order as AdRequestItem.notifyFailed.
        // For a stale index the advance is ignored.
        requestQueue.onItemFailed(index);
        requestQueue.onItemAdvance(index);
    }

    public void onClick(View view) {
        if (currentAd != null) currentAd.onAdClicked(view);
    }

    public void closeAd() {
        // Only video controllers are closed. Other controllers, or no controller at all, leave
        // this call with no effect.
        if (currentAd != null && currentAd instanceof VideoAdController) {
            ((VideoAdController) currentAd).onClose();
        }
    }

    public interface SlotListener {
        void onFinished();
        void onAdReady(AdInfo info);
    }
}
