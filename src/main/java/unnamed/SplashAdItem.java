/*
 * Base for splash ad items. The constructor fills the request fields, picking page "rebootloading"
 * or "loading" from the flag. Subclasses then call bindAdLayout to place a hidden layout in the
 * container, and showAd to reveal it and start a one-second countdown. The countdown runs on a
 * main-looper Handler. Both the timer reaching zero and the skip button end in dismiss, which
 * posts "on_ad_dismiss" on EventBus.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnofen.service.response.RspConfig;

import org.greenrobot.eventbus.EventBus;

import valtalio.mobile.R;

public abstract class SplashAdItem extends AdRequestItem {

    protected RelativeLayout container;
    protected Context context;
    protected boolean rebootLoading;

    public SplashAdItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, RelativeLayout adContainer, boolean rebootLoading, int providerId) {
        this.container = adContainer;
        this.rebootLoading = rebootLoading;
        context = adContainer.getContext();
        name = unitsBean.getName();
        type = "app";
        provider = providerId;
        unitProviderId = unitsBean.getProvider_id();
        this.adId = adId;
        unitId = unitsBean.getId();
        placementId = unitsBean.getPlacement_id();
        page = rebootLoading ? "rebootloading" : "loading";
        timeoutMillis = AdRequestTimeManager.getInstance().getWaitTime(AdManager.getInstance().buildAdKey(type, page, provider));
    }

    /**
     * Seconds an ad stays up when it names no duration.
     */
    static final int DEFAULT_SECONDS = 3;

    protected SplashAdBinding binding;
    /**
     * Bound to the main looper so the countdown and its text updates run on the UI thread whatever
     * thread calls showAd.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Example: showAd(2) shows "2秒" at once and "1秒" after one second, then dismisses
            // after two seconds.
            if (secondsLeft <= 0) {
                dismiss();
                return;
            }
            binding.timerText.setText(secondsLeft-- + "秒");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Puts the splash ad layout into the container, hidden until showAd; its skip button
     * dismisses the ad.
     */
    protected SplashAdBinding bindAdLayout() {
        // Clears the container so only one splash layout is present.
        container.removeAllViews();
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.splash_ad, container, true);
        binding.getRoot().setVisibility(View.INVISIBLE);
        binding.skipContainer.setOnClickListener(v -> dismiss());
        return binding;
    }

    /**
     * Shows the ad for its seconds (DEFAULT_SECONDS for 0), counting down in the timer, and then
     * dismisses it.
     */
    protected void showAd(int seconds) {
        binding.getRoot().setVisibility(View.VISIBLE);
        secondsLeft = seconds > 0 ? seconds : DEFAULT_SECONDS;
        // Cleared before running so a repeated showAd does not leave two countdown chains posting
        // at once. binding must already have been set by bindAdLayout.
        handler.removeCallbacks(countdownTask);
        countdownTask.run();
    }

    protected void stopCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    private void dismiss() {
        stopCountdown();
        EventBus.getDefault().post(new EventMessage<>("on_ad_dismiss"));
    }
}
