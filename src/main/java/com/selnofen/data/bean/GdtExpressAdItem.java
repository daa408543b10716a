package com.selnofen.data.bean;

import com.qq.e.ads.nativ.NativeExpressADView;

import unnamed.NativeAd;

/**
 * 广点通个性化模板信息流广告封装类
 * GDT native Ad express Item
 *
 */
public class GdtExpressAdItem extends NativeAd {

    /**
     * Assigned directly by callers. This class overrides none of NativeAd's methods.
     */
    public NativeExpressADView nativeExpressADView;
}
