/*
 * Runs the exit-ad flow when the user leaves MainActivity. showExitAd looks up the app/exit ad
 * config, turns each usable unit into an AdRequestItem and starts AdRequestQueue. The queue calls
 * an item's start(index), which builds the matching BaseExitAd subclass and shows it. The manager
 * holds the single dialog and the back-press flag that those ads read and reset. If no config
 * exists, or the queue reports failure, the activity finishes without an ad.
 */
package unnamed;

import android.app.Dialog;

import com.selnofen.adkit.BaseAdController;
import com.selnofen.main.MainActivity;
import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;

public class ExitAdManager {

    private static String TAG = "AppExitAdManager";
    private BaseAdController adController;
    private Dialog dialog;
    private boolean backEnabled = true;
    private BaseExitAd currentAd;
    private AdRequestQueue adLoader = new AdRequestQueue();
    private MainActivity activity;

    /**
     * "Showing" here means a dialog reference is held. Ads set it and dismissal clears it;
     * Dialog.isShowing is not consulted.
     */
    public boolean isDialogShowing() {
        return dialog != null;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public void setAdController(BaseAdController controller) {
        this.adController = controller;
    }

    /**
     * The activity is stored first because buildAdList reads preferences through it and each ad
     * needs it. 3000 is the timeout passed to the queue, and AdRequestQueue decides its unit.
     */
    public void showExitAd(MainActivity mainActivity) {
        this.activity = mainActivity;
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean adBean = AdManager.getInstance().getAdByPage("app", "exit");
        if (adBean == null) {
            mainActivity.finish();
            return;
        }

        adLoader.setItems(buildAdList(adBean));

        adLoader.setFailListener(new AdRequestQueue.FailListener() {
            @Override
            public void onFailed() {
                LogUtil2.info(TAG, "setOnFailedListener onFailed()!");
                mainActivity.finish();
            }
        });
        adLoader.setTimeout(3000);
        adLoader.start();

    }

    /**
     * Units keep their config order, and null ones are skipped. A type 2 unit is added, with
     * provider number 0, only when its custom bean's content type is 1 and the stored used time is
     * not today. Other units are routed by provider type: 2 and 4 each get their own ad class, and
     * any other type is dropped. Each wait time comes from a key built from app, exit and the same
     * provider number passed to the item. The start overrides capture the unit and config id, and
     * each run replaces currentAd.
     */
    private ArrayList<AdRequestItem> buildAdList(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean adBean) {
        ArrayList<AdRequestItem> items = new ArrayList<>();

        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : adBean.getUnits()) {
            if (unit == null) {
                continue;
            }
            if (unit.getType() == 2) {
                if (unit.getCustomBean().getContent_type() == 1
                        && !TimeFormatUtils.isToday(PreferenceUtils.getAlipacketUsedTime(activity))) {
                    items.add(new AdRequestItem(unit.getName(), "app", "exit", 0, adBean.getId(), unit.getId(),
                            AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("app", "exit", 0))) {
                        @Override
                        public void start(int index) {
                            currentAd = new OptionPicExitAdController(ExitAdManager.this,activity, adLoader, unit, index, adBean.getId());
                            currentAd.show();
                        }
                    });
                }
                continue;
            }

            int providerType = AdManager.getInstance().getProviderType(unit.getProvider_id());

            if (providerType == 2) { // 广点通
                items.add(new AdRequestItem(unit.getName(), "app", "exit", 2, adBean.getId(), unit.getId(),
                        AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("app", "exit", 2))) {
                    @Override
                    public void start(int index) {
                        currentAd = new GdtExitAd(ExitAdManager.this,activity, adLoader, unit, index, adBean.getId());
                        currentAd.show();
                    }
                });
                continue;
            }

            if (providerType == 4) { // 平台
                items.add(new AdRequestItem(unit.getName(), "app", "exit", 4, adBean.getId(), unit.getId(),
                        AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("app", "exit", 4))) {
                    @Override
                    public void start(int index) {
                        currentAd = new PlatformExitAdController(ExitAdManager.this,activity, adLoader, unit, index, adBean.getId());
                        currentAd.show();
                    }
                });
                continue;
            }

        }
        return items;
    }

    /**
     * Destroys only the controller set through setAdController. currentAd and any held dialog are
     * left as they are.
     */
    public void destroy() {
        if (adController != null) {
            adController.destroy();
        }
    }
}
