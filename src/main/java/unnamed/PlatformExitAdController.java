/*
 * Shows an exit-time ad served by a third-party ad platform. show() sends request tracking and
 * asks a TimeoutAdController for a float ad. When data arrives, the queue item is marked
 * succeeded. Only if the item is still current does a dialog that cannot be cancelled show the ad
 * with quit and learn-more buttons, followed by an impression report. On onFinish, the item is
 * marked failed, and the queue advances unless a dialog is already showing. The image and confirm
 * clicks dismiss the dialog, run the ad's click handling and post a get_exit_ad event; quit
 * dismisses the dialog and finishes the activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdFinishEvent;
import com.selnofen.adkit.AdParams;
import com.selnofen.adkit.BaseAdController;
import com.selnofen.adkit.BaseAdControllerListener;
import com.selnofen.adkit.DraweeContentView;
import com.selnofen.adkit.TimeoutAdController;
import com.selnofen.main.MainActivity;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 平台广告退出控制类
 */

public class PlatformExitAdController extends BaseExitAd {
    private final String logTag = "AppPlatFormExitAd";
    /**
     * Set at the start of showAd, even when that method then returns for lack of data; it stays
     * null until showAd runs.
     */
    private BaseAdController adController;

    public PlatformExitAdController(ExitAdManager manager, MainActivity activity, AdRequestQueue adLoader,
                                    RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit, int adId, int configId) {
        super(manager, activity, adLoader, unit, adId, configId);
    }

    @Override
    public void show() {
        TimeoutAdController controller = new TimeoutAdController(activity);
        AdParams params = new AdParams();
        // providerId and placementId are inherited fields; the request asks for a float ad with
        // deeplink and HTML5 support turned on.
        params.appKey = AdManager.getInstance().getProviderKey(providerId);
        params.adPlacementId = placementId;
        params.adType = "float";
        params.gdt = true;
        params.html5 = true;
        params.isSupportDeeplink = true;
        controller.setAdParams(params);
        controller.setControllerListener(new BaseAdControllerListener() {
            @Override
            public void onReceiveData(Object info) {
                handleAd((Ad) info);
            }

            public void handleAd(final Ad adInfo) {
                LogUtil2.info(logTag, "[onReceiveData]");
                adLoader.onItemSucceeded(index);
                // An answer for an item that is no longer current still counts as success, but it
                // is neither shown nor given report 2.
                if (adLoader.isCurrent(index)) {
                    showAd(activity, controller, adId, configId);
                    AdManager.getInstance().sendReport(2, configId, adId);
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_platform_ad_show");
                }
            }

            @Override
            public void onFinish(AdFinishEvent adFinishEvent) {
                LogUtil2.info(logTag, "[onFinish] description=>" + adFinishEvent);
                adLoader.onItemFailed(index);
                // When a dialog is already up, the queue is not advanced, so the visible exit ad
                // stays in place.
                if (isDialogShowing())
                    return;
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_platform_ad_fail");
                adLoader.onItemAdvance(index);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_platform_ad_request");
        AdManager.getInstance().sendReport(1,configId,adId);
        controller.requestData();
    }

    public void showAd(final MainActivity mainActivity, BaseAdController adController, int adId, int configId) {
        this.adController = adController;
        manager.setAdController(adController);
        final Ad adInfo = adController.getAdData();
        // With no ad data, the method returns before any dialog is built, although handleAd still
        // sends report 2.
        if (adInfo == null)
            return;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_quit, null);
        dismissDialog();
        dialog = new Dialog(mainActivity, R.style.dialog);
        manager.setDialog(dialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(dismissListener);
        DraweeContentView adImageView = (DraweeContentView) contentView.findViewById(R.id.ad_content_view);
        // The controller renders its own ad into the image view.
        adController.setContentView(adImageView);
        // 设置图片的点击事件

        adImageView.setOnClickListener(v -> {
            onAdClick(configId, adId, adInfo, contentView, v);
        });
        // Only ads from that network turn the logo visible; other ads keep whatever logo state the
        // layout sets.
        if (AdUtils.isGdtAd(adInfo)) {
            ImageView adLogo = (ImageView) contentView.findViewById(R.id.ad_logo);
            adLogo.setVisibility(View.VISIBLE);
            adLogo.setImageDrawable(activity.getResources().getDrawable(R.drawable.gdt_logo));
        }
        Button cancelBut = (Button) contentView.findViewById(R.id.btn_left);
        cancelBut.setOnClickListener(v -> {
            onCloseClick(v);
        });
        cancelBut.setText(R.string.quit);
        Button confirmBut = (Button) contentView.findViewById(R.id.btn_right);
        confirmBut.setOnClickListener(v -> {
            onConfirmClick(v);
        });
        confirmBut.setText("了解一下");
        dialog.setOnKeyListener(keyListener);
        if (!mainActivity.isFinishing())
            dialog.show();
        // Impression URLs are reported even when the activity was finishing and the dialog was
        // never shown.
        AdUtils.reportImprUrls(adInfo);
        EventTracker.track(activity, "fun_exittips", null);
    }

    /**
     * An image click does everything a confirm click does, plus report 3 and, for that network,
     * the click position taken from the dialog's view.
     */
    private void onAdClick(int configId, int adId, Ad adInfo, View contentView, View v) {
        dismissDialog();
        handleProfitClick();
        EventBus.getDefault().post(new EventMessage<>("get_exit_ad"));
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_platform_ad_click");
        AdManager.getInstance().sendReport(3, configId, adId);
        // gdt click
        if (AdUtils.isGdtAd(adInfo)) {
            AdUtils.reportGdtClickPosition(contentView);
        }
    }

    private void onCloseClick(View v) {
        MobclickAgent.onEvent(activity, "ad_close");// 埋点
        dismissDialog();
        finishActivity();
    }

    private void onConfirmClick(View v) {
        dismissDialog();
        handleProfitClick();
        EventBus.getDefault().post(new EventMessage<>("get_exit_ad"));
    }

    private void handleProfitClick() {
        LogUtil2.info(logTag, "enter [handleExitAdDialogProfitClick]");
        // Does nothing unless showAd has run and the controller still holds ad data.
        if (adController != null && adController.getAdData() != null) {
            MobclickAgent.onEvent(activity, "ad_click");// 埋点
            Ad adInfo = adController.getAdData();
            AdUtils.reportClickUrls(adInfo);
            AdUtils.handleAdClick(adInfo, activity);
        }
    }
}
