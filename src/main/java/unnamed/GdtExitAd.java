/*
 * Shows an exit ad from the native-ad SDK inside the quit dialog. show registers a listener, sends
 * a request report and asks for one ad. The callbacks tell the shared AdRequestQueue whether this
 * index succeeded or failed. On success, and only while the queue reports this index as current,
 * showDialog builds the dialog, registers exposure and click handling with the ad reference, and
 * gives the dialog to the manager. Its buttons either finish the activity or open the ad, and the
 * inherited listeners handle back presses and cleanup.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.DraweeContentView;
import com.selnofen.main.MainActivity;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.List;
import java.util.Map;

public class GdtExitAd extends BaseExitAd {

    private final String tag = "AppGDTExitAd";

    public GdtExitAd(ExitAdManager manager,MainActivity activity, AdRequestQueue adLoader, RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit, int index, int configId) {
        super(manager,activity, adLoader, unit, index, configId);
    }

    @Override
    public void show() {
        NativeAD nativeAD = new NativeAD(SelnoFenTvApplication.getInstance().getApplicationContext() , AdManager.getInstance().getProviderKey(providerId), placementId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // When the first list entry cannot be read, this is treated like onNoAD: the queue
                // is told the item failed and then to advance past it, in that order.
                if (AdUtils.getGdtNativeAdRef(list, 0) == null) {
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_gdt_ad_fail");
                    adLoader.onItemFailed(index);
                    adLoader.onItemAdvance(index);
                    return;
                }
                LogUtil2.info(tag, "initGDTAd, onADLoaded! listSize = " + list.size());

                // Success is reported before the current check, so it still counts for the queue
                // even when isCurrent is false and no dialog follows.
                adLoader.onItemSucceeded(index);

                if (!adLoader.isCurrent(index)) {
                    return;
                }

                // Report 2 goes out only after the dialog is built. Report 1 is sent at request
                // time and report 3 in onAdClicked.
                showDialog(list, adId, configId);

                AdManager.getInstance().sendReport(2, configId, adId);

                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_gdt_ad_show");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info(tag, "initGDTAd, onNoAD! messageId = " + adError.getErrorCode());
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_gdt_ad_fail");
                adLoader.onItemFailed(index);
                adLoader.onItemAdvance(index);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                LogUtil2.info(tag, "initGDTAd, onADStatusChanged!");

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                LogUtil2.info(tag, "initGDTAd, onADError!");
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_gdt_ad_fail");
                adLoader.onItemFailed(index);
                adLoader.onItemAdvance(index);
            }
        });

        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_gdt_ad_request");
        AdManager.getInstance().sendReport(1, configId, adId);
        // Asks for a single ad, and only entry 0 of the returned list is ever used.
        nativeAD.loadAD(1);

    }

    /**
     * Any dialog the manager still holds is dismissed before the new one is created and stored, so
     * an earlier exit dialog closes first. Setting it non-cancelable routes back presses through
     * keyListener only. If the activity is finishing the dialog is not shown, but the manager
     * still holds it and the tracking event still fires.
     */
    private void showDialog(List<NativeADDataRef> list, int adId, int configId) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_quit, null);
        dismissDialog();
        dialog = new Dialog(activity, R.style.dialog);
        manager.setDialog(dialog);
        dialog.setContentView(contentView);

        dialog.setCancelable(false);
        dialog.setOnDismissListener(dismissListener);

        //显示广告内容部分
        //图片内容
        DraweeContentView contentView2 = (DraweeContentView) contentView.findViewById(R.id.ad_content_view);
        NativeADDataRef nativeADDataRef = AdUtils.getGdtNativeAdRef(list, 0);
        contentView2.loadImage(nativeADDataRef.getImgUrl());
        // 注册曝光事件 必须！
        nativeADDataRef.onExposured(contentView2);

        // Tapping the image closes the dialog, forwards the click to the SDK and sends report 3.
        // The detail button does the same without the report.
        contentView2.setOnClickListener( (v) -> onAdClicked(nativeADDataRef, configId, adId, v));


        // 显示AD Logo部分
        ImageView adLogoView = (ImageView) contentView.findViewById(R.id.ad_logo);
        adLogoView.setVisibility(View.VISIBLE);
        adLogoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.gdt_logo));

        //取消按钮
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_left); //退出
        cancelButton.setOnClickListener((v) ->onQuitClicked(v));
        cancelButton.setText(R.string.quit);

        //点击详情按钮
        Button detailButton = (Button) contentView.findViewById(R.id.btn_right); //了解一下
        detailButton.setOnClickListener((v)-> onDetailClicked(nativeADDataRef, v));
        detailButton.setText("了解一下");
        dialog.setOnKeyListener(keyListener);

        if (!activity.isFinishing()) {
            dialog.show();
        }

        EventTracker.track((Context) activity, "fun_exittips", (Map) null);
    }

    private void onAdClicked(NativeADDataRef nativeADDataRef, int configId, int adId, View v1) {
        dismissDialog();
        nativeADDataRef.onClicked(v1);
        AdManager.getInstance().sendReport(3, configId, adId);
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_app_gdt_ad_click");
    }

    /**
     * Quit closes the dialog and finishes MainActivity, which completes the exit.
     */
    private void onQuitClicked(View v) {
        dismissDialog();
        finishActivity();
    }

    private void onDetailClicked(NativeADDataRef nativeADDataRef, View v) {
        dismissDialog();
        nativeADDataRef.onClicked(v);
    }
}
