/*
 * Adapts a GDT NativeADDataRef to NativeAd. Clicks and exposures are reported to AdManager with
 * source code 2 and logged as analytics events, then passed on to the GDT ref.
 */
package com.selnofen.data.bean;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;
import com.selnofen.SelnoFenTvApplication;
import com.umeng.analytics.MobclickAgent;

import unnamed.AdManager;
import unnamed.NativeAd;

/**
 * Gdt Ad Item
 *
 */
public class GdtAdItem extends NativeAd {

    public NativeADDataRef nativeADDataRef;

    @Override
    public void clickAd(View view) {
        // A null view skips everything. nativeADDataRef must be assigned before a click with a
        // view, or the forward call throws.
        if (view != null) {
            AdManager.getInstance().reportAdEventByAdId(mAdId, 3, 2);
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(),
                    "feeds_gdt_ad_click");
            nativeADDataRef.onClicked(view);
        }
    }

    @Override
    public void reportAdShown(View view) {
        // isReportShowEvent limits the exposure report to one; clicks have no such guard and
        // report on every call.
        if (view != null && !isReportShowEvent) {
            AdManager.getInstance().reportAdEventByAdId(mAdId, 2, 2);
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(),
                    "feeds_gdt_ad_show");
            nativeADDataRef.onExposured(view);
            setReportShowEvent();
        }
    }

    @Override
    public int getLandingType() {
        return 0;
    }

    @Override
    public String getAdNativeType() {
        return null;
    }
}
