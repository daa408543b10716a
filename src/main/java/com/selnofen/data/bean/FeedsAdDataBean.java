/*
 * Holds one feed ad slot's content from any of several sources so callers can handle them
 * uniformly: GDT native or express lists, a generic Ad, a custom unit config with its unit id, or
 * a TTFeedAd. The fields are set independently and may coexist. hasAd reports whether at least one
 * source has content.
 */
package com.selnofen.data.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.selnofen.adkit.Ad;
import com.selnofen.service.response.RspConfig;

import java.util.List;

import unnamed.DeviceUtils;

/**
 * 信息流广告数据类，用来封装其它的信息流广告及自定义信息流的数据，以统一操作。
 */
public class FeedsAdDataBean {
    private List<NativeADDataRef> mGDTNativeList;
    private List<NativeExpressADView> mGDTNativeExpressADViewList;
    private Ad informationStreamAdBean; // 信息流
    private RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean; // 自定义广告位
    private TTFeedAd mTTFeedAd;
    private int unitId; // 自定义广告位的广告位 id

    public FeedsAdDataBean() {
    }

    public Ad getInformationStreamAdBean() {
        return informationStreamAdBean;
    }

    public void setInformationStreamAdBean(Ad adBean) {
        this.informationStreamAdBean = adBean;
    }

    public void setGDTNativeExpressADViewList(List<NativeExpressADView> nativeExpressADViewList) {
        mGDTNativeExpressADViewList = nativeExpressADViewList;
    }

    public List<NativeExpressADView> getGDTNativeExpressADViewList() {
        return mGDTNativeExpressADViewList;
    }

    public List<NativeADDataRef> getGDTNativeList() {
        return mGDTNativeList;
    }

    public void setGDTNativeList(List<NativeADDataRef> list) {
        mGDTNativeList = list;
    }

    public RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean getCustomBean() {
        return customBean;
    }

    /**
     * The custom bean and its unit id are set together so that reports for a custom unit can carry
     * the id; getUnitId returns 0 until this is called.
     */
    public void setCustomBean(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean, int unitId) {
        this.customBean = customBean;
        this.unitId = unitId;
    }

    public TTFeedAd getTTFeedAd() {
        return mTTFeedAd;
    }

    public void setTTFeedAd(TTFeedAd TTAdBean) {
        this.mTTFeedAd = TTAdBean;
    }

    public int getUnitId() {
        return unitId;
    }

    /**
     * The two lists count only when DeviceUtils.isCollectionEmpty says they are not empty. For
     * example, an empty GDT list with every other field null yields false, while a custom bean
     * alone yields true.
     */
    public boolean hasAd() {
        if (!DeviceUtils.isCollectionEmpty(mGDTNativeList) || informationStreamAdBean != null
                || customBean != null || mTTFeedAd != null || !DeviceUtils.isCollectionEmpty(mGDTNativeExpressADViewList)) {
            return true;
        }

        return false;
    }
}
