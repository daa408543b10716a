/*
 * Loads one native ad from the GDT SDK for the splash slot at the given index, and reports success
 * or failure for that index to the base class. A loaded ad is shown only while its index is still
 * current. Showing binds the ad layout, loads the image, marks the exposure and sends report 2;
 * report 1 is sent when loading starts.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.selnofen.service.response.RspConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import valtalio.mobile.R;

/**
 * GDT's native ad shown as the splash; a click goes to the SDK, and the splash screen moves on
 * when the user comes back.
 */
public class GdtSplashItem extends SplashAdItem {

    public GdtSplashItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean, int adId, RelativeLayout adContainer, boolean rebootLoading) {
        super(unitsBean, adId, adContainer, rebootLoading, 2);
    }

    @Override
    public void start(final int index) {
        // Every failure path ends in notifyFailed for this index: no ad, a null first item, or an
        // ad error.
        NativeAD nativeAD = new NativeAD(context, AdManager.getInstance().getProviderKey(unitProviderId), placementId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                NativeADDataRef ref = AdUtils.getGdtNativeAdRef(list, 0);
                if (ref == null) {
                    notifyFailed(index);
                    return;
                }
                notifySucceeded(index);
                // Success is reported even when another index has become current; the ad is then
                // not shown.
                if (isCurrent(index)) {
                    show(ref);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                notifyFailed(index);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ref) {
            }

            @Override
            public void onADError(NativeADDataRef ref, AdError adError) {
                notifyFailed(index);
            }
        });
        AdManager.getInstance().sendReport(1, adId, unitId);
        nativeAD.loadAD(1);
    }

    private void show(NativeADDataRef ref) {
        SplashAdBinding binding = bindAdLayout();
        binding.adContentView.loadImage(ref.getImgUrl());
        binding.adLogo.setImageResource(R.drawable.gdt_logo);
        binding.adContentView.setOnClickListener(v -> {
            // The countdown stops first, so the splash does not move on while the SDK handles the
            // click.
            stopCountdown();
            ref.onClicked(v);
            AdManager.getInstance().sendReport(3, adId, unitId);
            EventBus.getDefault().post(new EventMessage<>("on_click_sdk_ad"));
        });
        showAd(0);
        ref.onExposured(binding.adContentView);
        AdManager.getInstance().sendReport(2, adId, unitId);
    }
}
