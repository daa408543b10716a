/*
 * Shows an ad dialog when the user leaves playback, or finishes the activity when no ad can be
 * shown. tryShowExitAd checks for exit ad units. showExitAd then turns each usable unit into an
 * AdRequestItem for an AdRequestQueue with a 3000 ms timeout. Each item loads either a NativeAD or
 * a TimeoutAdController ad and reports success or failure back to the queue by its index. Only the
 * queue's current item opens a dialog. Both dialog variants share quitDialog and exitHandled,
 * which their dismiss listeners reset. Close and click actions travel as EventBus messages to
 * onEventFromRepository, which is why the constructor registers the panel.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdFinishEvent;
import com.selnofen.adkit.AdParams;
import com.selnofen.adkit.BaseAdController;
import com.selnofen.adkit.BaseAdControllerListener;
import com.selnofen.adkit.DraweeContentView;
import com.selnofen.adkit.TimeoutAdController;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 退出播放广告弹窗，用来展示退出广告
 */
public class ExitPlayAdPanel {

    private static final String TAG = "ExitPlayAdPanel";
    private final Context context;
    private Dialog quitDialog;
    /**
     * Shared by every ad callback; each one reports back with the index its item was started with.
     */
    private AdRequestQueue adQueue = new AdRequestQueue();
    // 用来防止用户著急点击
    private boolean exitHandled = false;
    private Activity activity;
    /**
     * Set by showPlatformDialog and read by reportAdClick. On the NativeAD path it is never set.
     */
    private BaseAdController adController;

    public ExitPlayAdPanel(Activity aty) {
        activity = aty;
        this.context = aty;
        EventBusUtil.register(this);
    }

    /**
     * 尝试显示退出广告
     */
    public boolean tryShowExitAd() {
        // Without exit units the method returns false and leaves the back action to the caller.
        final boolean hasExitAd = ChildAdManager.getInstance().hasAdUnits("player", "exit");
        if (!hasExitAd) {
            return false;
        }
        // A repeated call while an exit flow is running still returns true but starts no second
        // queue. The flag is cleared only by the dialogs' dismiss listeners.
        if (!exitHandled) {
            exitHandled = true;
            showExitAd();
        }
        return true;
    }

    private void showExitAd() {
        final RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean ad = ChildAdManager.getInstance().getAd("player", "exit");
        // Units were reported present but no ad config came back, so any dialog is closed and the
        // activity finishes at once.
        if (ad == null) {
            dismissDialog();
            activity.finish();
            return;
        }

        adQueue.setItems(buildAdItems(ad));
        // When the queue reports failure, any dialog is dismissed and the activity finishes.
        adQueue.setFailListener(this::onExitAdFailed);
        // 设置广告超时
        adQueue.setTimeout(3000);
        adQueue.start();
    }

    private void onExitAdFailed() {
        LogUtil2.info(TAG, "PlayActivity setOnFailedListener onFailed()!");
        dismissDialog();
        activity.finish();
    }

    private ArrayList<AdRequestItem> buildAdItems(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean ad) {
        final ArrayList<AdRequestItem> items = new ArrayList<>();

        // Units keep their config order. Null units and units whose provider type is neither 2 nor
        // 4 are skipped, so the list can end up empty.
        for (RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unit : ad.getUnits()) {
            if (unit == null) {
                continue;
            }
            switch (AdManager.getInstance().getProviderType(unit.getProvider_id())) {
                case 2:
                    // Each item carries a wait time looked up by a key built from the slot and
                    // provider type. start(index) passes its index on to the ad callbacks, which
                    // report back with it.
                    items.add(new AdRequestItem(unit.getName(), "player", "exit", 2, ad.getId(), unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "exit", 2))) {
                        @Override
                        public void start(final int index) {
                            showGdtAd(activity, index, unit.getPlacement_id(), unit.getProvider_id(), unit.getId(), ad.getId());
                        }
                    });
                    break;
                case 4:
                    items.add(new AdRequestItem(unit.getName(), "player", "exit", 4, ad.getId(), unit.getId(), AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey("player", "exit", 4))) {
                        @Override
                        public void start(final int index) {
                            showPlatformAd(activity, index, unit.getPlacement_id(), unit.getProvider_id(), unit.getId(), ad.getId());
                        }
                    });
                    break;
            }

        }

        return items;
    }

    /**
     * Returns whether a dialog object existed. Dismissing it lets the dismiss listener clear
     * quitDialog and exitHandled.
     */
    public boolean dismissDialog() {
        if (quitDialog != null) {
            quitDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The analytics event is always sent. URL reporting and click handling happen only when a
     * platform controller with ad data is present.
     */
    private void reportAdClick() {
        MobclickAgent.onEvent(context, "ad_click");
        if (adController == null) {
            return;
        }
        Ad adData = adController.getAdData();
        if (adData == null) {
            return;
        }
        AdUtils.reportClickUrls(adData);
        AdUtils.handleAdClick(adData, context);
    }

    public void dismissQuitDialog() {
        if (quitDialog != null) {
            quitDialog.dismiss();
        }
    }

    /**
     * True from the moment a dialog object is created until its dismiss listener runs. This
     * includes the case where show() was skipped because the activity was finishing.
     */
    public boolean isDialogShowing() {
        return quitDialog != null;
    }

    /**
     * 展示自己对接的广告
     */
    public void showPlatformAd(final Activity activity, final int index, String placementId, int providerId, final int unitId, final int adId) {
        // Requests a float-type ad with the html5, gdt and deep-link flags set. On success the
        // controller is handed to showPlatformDialog, which shows the loaded ad.
        final TimeoutAdController timeoutController = new TimeoutAdController(context);
        AdParams adParams = new AdParams();
        adParams.appKey = AdManager.getInstance().getProviderKey(providerId);
        adParams.adPlacementId = placementId;
        adParams.adType = "float";
        adParams.html5 = true;
        adParams.gdt = true;
        adParams.isSupportDeeplink = true;
        timeoutController.setAdParams(adParams);
        // A content view is attached before the request; showPlatformDialog later gives the
        // controller the dialog's own view.
        DraweeContentView view = new DraweeContentView(context);
        timeoutController.setContentView(view);
        timeoutController.setControllerListener(new BaseAdControllerListener() {
            @Override
            public void onReceiveData(Object o) {
                Ad ad = (Ad) o;
                LogUtil2.info(TAG, "[onReceiveData]");
                onAdReceived(ad);
            }

            public void onAdReceived(Ad ad) {
                // Success is recorded before the isCurrent check, so a result for an index that is
                // not current is noted but shows nothing.
                adQueue.onItemSucceeded(index);
                if (adQueue.isCurrent(index)) {
                    showPlatformDialog(timeoutController, activity, unitId, adId);
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_platform_ad_show");
                    AdManager.getInstance().sendReport(2, adId, unitId);
                }
            }

            @Override
            public void onFinish(AdFinishEvent adFinishEvent) {
                LogUtil2.info(TAG, "[onFinish] description=>" + adFinishEvent);
                // Failure is always recorded. While a dialog object exists the queue is not
                // advanced, so an open dialog stays in place.
                adQueue.onItemFailed(index);
                if (isDialogShowing()) {
                    return;
                }
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_platform_ad_fail");
                adQueue.onItemAdvance(index);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_platform_ad_request");
        // Report type 1 is sent on request, 2 when a dialog is opened and 3 on an image click, for
        // both providers.
        AdManager.getInstance().sendReport(1, adId, unitId);
        timeoutController.requestData();
    }

    /**
     * 广点通原生广告
     */
    public void showGdtAd(final Activity activity, final int index, String placementId, int providerId, final int unitId, final int adId) {
        NativeAD mAdManager;
        mAdManager = new NativeAD(SelnoFenTvApplication.getInstance().getApplicationContext(), AdManager.getInstance().getProviderKey(providerId), placementId, new NativeAD.NativeAdListener() {

            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // A list with no usable first entry counts as failure and advances right away.
                // onADError, by contrast, advances only when no dialog exists.
                if (AdUtils.getGdtNativeAdRef(list, 0) == null) {
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_gdt_ad_fail");
                    adQueue.onItemFailed(index);
                    adQueue.onItemAdvance(index);
                    return;
                }
                LogUtil2.info(TAG, "initGDTAd, onADLoaded! listSize = " + list.size());
                adQueue.onItemSucceeded(index);
                if (adQueue.isCurrent(index)) {
                    showGdtDialog(list, activity, unitId, adId);
                    MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_gdt_ad_show");
                    AdManager.getInstance().sendReport(2, adId, unitId);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil2.info(TAG, "initGDTAd, onNoAD! messageId = " + adError.getErrorCode());
                adQueue.onItemFailed(index);
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_gdt_ad_fail");
                adQueue.onItemAdvance(index);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                LogUtil2.info(TAG, "initGDTAd, onADStatusChanged!");
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                LogUtil2.info(TAG, "initGDTAd, onADError!");
                adQueue.onItemFailed(index);
                if (isDialogShowing()) {
                    return;
                }
                MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_gdt_ad_fail");
                adQueue.onItemAdvance(index);
            }
        });
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_gdt_ad_request");
        AdManager.getInstance().sendReport(1, adId, unitId);
        // Requests one ad; the dialog uses only entry 0.
        mAdManager.loadAD(1);
    }

    private void showGdtDialog(List<NativeADDataRef> refList, Activity activity, int unitId, int adId) {
        View dialogView = (LayoutInflater.from(context)).inflate(R.layout.dialog_quit, null);
        // Any earlier dialog is dismissed before the field is pointed at the new one.
        dismissQuitDialog();
        quitDialog = new Dialog(activity, R.style.dialog);
        quitDialog.setContentView(dialogView);
        // Not cancelable, so back presses reach only the key listener below.
        quitDialog.setCancelable(false);
        quitDialog.setOnDismissListener(this::onDialogDismiss);

        DraweeContentView imageView = (DraweeContentView) dialogView.findViewById(R.id.ad_content_view);
        final NativeADDataRef nativeADDataRef = AdUtils.getGdtNativeAdRef(refList, 0);
        imageView.loadImage(nativeADDataRef.getImgUrl());
        // Exposure is reported while the dialog is being built, whether or not show() runs below.
        nativeADDataRef.onExposured(imageView);

        imageView.setOnClickListener(v -> onGdtAdClicked(nativeADDataRef, adId, unitId, v));

        ImageView logoIcon = (ImageView) dialogView.findViewById(R.id.ad_logo);
        logoIcon.setVisibility(View.VISIBLE);
        logoIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.gdt_logo));

        Button quitBtn = (Button) dialogView.findViewById(R.id.btn_left);
        // The left button dismisses and posts the close event. The right button dismisses and
        // forwards the click to the ad. The corner button posts a message that
        // onEventFromRepository turns into a dismissal.
        quitBtn.setOnClickListener(v -> onCloseClicked(v));
        quitBtn.setText(R.string.quit);
        Button continueBtn = (Button) dialogView.findViewById(R.id.btn_right);
        continueBtn.setOnClickListener((v)->onGdtQuitClicked(nativeADDataRef, v));
        continueBtn.setText("\u4e86\u89e3\u4e00\u4e0b");
        ImageButton closeBtn = (ImageButton) dialogView.findViewById(R.id.ad_close_btn);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener((v)->onQuitClicked(v));
        // Returns true for every key, so while the dialog is open back dismisses it and all other
        // keys are consumed.
        quitDialog.setOnKeyListener(this::onDialogKey);

        // Skipped while the activity is finishing. quitDialog stays set in that case, so
        // isDialogShowing still returns true.
        if (!activity.isFinishing()) {
            quitDialog.show();
        }
        EventTracker.track(context, "fun_exittips", (Map) null);
    }

    /**
     * Reopens the exit flow, so the next tryShowExitAd can start a new queue.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        exitHandled = false;
        quitDialog = null;
    }

    /**
     * The dialog is closed before the click is forwarded to the ad and reported as type 3.
     */
    private void onGdtAdClicked(NativeADDataRef nativeADDataRef, int adId, int unitId, View view) {
        dismissQuitDialog();
        nativeADDataRef.onClicked(view);
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_gdt_ad_click");
        AdManager.getInstance().sendReport(3, adId, unitId);
    }

    private void onQuitClicked(View v) {
        // Does not dismiss directly; the posted message makes onEventFromRepository call
        // dismissDialog.
        EventBus.getDefault().post(new EventMessage<>(5247008));
        MobclickAgent.onEvent(context, "ad_close");
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (quitDialog != null && quitDialog.isShowing()) {
                dismissQuitDialog();
            }
        }
        return true;
    }

    /**
     * Forwards the click to the ad but, unlike an image click, sends no analytics event and no
     * type-3 report.
     */
    private void onGdtQuitClicked(NativeADDataRef nativeADDataRef, View view) {
        dismissQuitDialog();
        nativeADDataRef.onClicked(view);
    }

    private void onCloseClicked(View v) {
        dismissQuitDialog();
        postAdCloseEvent();
    }

    //START DIALOG ABOUT PLATFORM AD

    public void showPlatformDialog(BaseAdController adController, Activity activity, int unitId, int adId) {
        LogUtil2.info(TAG, "[showQuitPlayingDialog] mExitPlayerAd=>");
        // Kept before the null check so reportAdClick can use it later. With no ad data nothing is
        // shown and the exit goes ahead at once.
        this.adController = adController;
        Ad adData = adController.getAdData();
        if (adData == null) {
            activity.finish();
            return;
        }
        View dialogView = (LayoutInflater.from(context)).inflate(R.layout.dialog_quit, null);
        dismissQuitDialog();
        quitDialog = new Dialog(activity, R.style.dialog);
        quitDialog.setContentView(dialogView);
        quitDialog.setCancelable(false);
        // The listener body matches onDialogDismiss: it reopens the exit flow and clears the
        // field.
        quitDialog.setOnDismissListener(this::onPlatformDismiss);

        DraweeContentView imageView = (DraweeContentView) dialogView.findViewById(R.id.ad_content_view);
        // The controller that already holds the loaded ad is given the dialog's view to render
        // into.
        adController.setContentView(imageView);
        // The dialog view is passed along so the click position can be reported for ads that
        // isGdtAd accepts.
        imageView.setOnClickListener(v -> onPlatformAdClicked(adId, unitId, adData, dialogView, v));

        if (AdUtils.isGdtAd(adData)) {
            ImageView logoIcon = (ImageView) dialogView.findViewById(R.id.ad_logo);
            logoIcon.setVisibility(View.VISIBLE);
            logoIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.gdt_logo));
        }

        Button quitBtn = (Button) dialogView.findViewById(R.id.btn_left);
        quitBtn.setOnClickListener(this::onPlatformQuitClicked);
        quitBtn.setText(R.string.quit);

        Button continueBtn = (Button) dialogView.findViewById(R.id.btn_right);
        continueBtn.setOnClickListener(this::onPlatformRightClicked);
        continueBtn.setText("\u4e86\u89e3\u4e00\u4e0b");

        ImageButton closeBtn = (ImageButton) dialogView.findViewById(R.id.ad_close_btn);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this::onPlatformCloseClicked);

        quitDialog.setOnKeyListener(this::onPlatformKey);

        if (!activity.isFinishing()) {
            quitDialog.show();
        }
        // Impression URLs are reported after the dialog is built, whether or not show() ran.
        AdUtils.reportImprUrls(adData);
    }

    private void onPlatformDismiss(DialogInterface dialog) {
        exitHandled = false;
        quitDialog = null;
    }

    //广告图片点击事件
    private static void onPlatformAdClicked(int adId, int unitId, Ad adData, View dialogView, View v1) {
        EventBus.getDefault().post(new EventMessage<>(5247009));
        MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "exit_play_platform_ad_click");
        AdManager.getInstance().sendReport(3, adId, unitId);
        if (AdUtils.isGdtAd(adData)) {
            AdUtils.reportGdtClickPosition(dialogView);
        }
    }

    //退出按钮
    private void onPlatformQuitClicked(View buttonQuit) {
        dismissQuitDialog();
        postAdCloseEvent();
    }

    //右侧按钮
    private void onPlatformRightClicked(View v) {
        dismissQuitDialog();
        // Posts the same message as an image click, so reportAdClick runs, but without the click
        // analytics event or the type-3 report.
        EventBus.getDefault().post(new EventMessage<>(5247009));

    }

    //关闭按钮
    private void onPlatformCloseClicked(View v) {
        // Like the NativeAD close button, it dismisses only through the EventBus subscriber.
        EventBus.getDefault().post(new EventMessage<>(5247008));
        MobclickAgent.onEvent(context, "ad_close");
    }

    //按键处理
    private boolean onPlatformKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (quitDialog != null && quitDialog.isShowing()) {
                dismissQuitDialog();
            }
        }
        return true;
    }

    /**
     * Used by both left quit buttons. It posts a different code from the close buttons and carries
     * true.
     */
    private void postAdCloseEvent() {
        EventBus.getDefault().post(new EventMessage<>(5242881, true));
        MobclickAgent.onEvent(context, "ad_close");
    }

    //END DIALOG ABOUT PLATFORM AD

    @Subscribe
    public void onEventFromRepository(EventMessage message) {
        // With no thread mode given on @Subscribe, EventBus delivers on the posting thread.
        switch (message.code) {
            case 5247008:
                //关闭dialog
                dismissDialog();
                break;
            case 5247009:
                //上报退出播放广告点击
                dismissDialog();
                // Runs after dismissal; dismissing does not clear adController, so the click can
                // still be reported.
                reportAdClick();
                break;
        }
    }
}
