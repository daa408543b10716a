/*
 * A NativeAd whose landing URL, tracking URL lists, ad type, deep links and landing type are
 * filled in through setters and then used by the click and show handlers. Reports go to AdManager
 * with source code 4 and to analytics. The tracking URLs are sent by AdUtils, which receives this
 * item.
 */
package com.selnofen.data.bean;

import android.view.View;

import com.selnofen.SelnoFenTvApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.AdManager;
import unnamed.AdUtils;
import unnamed.NativeAd;

public class PlatformAdItem extends NativeAd {

    private String ldp;
    private List<String> pms;
    private List<String> cms;
    private String adType;
    private List<String> deepLink;
    private int landingType;

    public String getLdp() {
        return ldp;
    }

    public List<String> getPms() {
        return pms;
    }

    public List<String> getCms() {
        return cms;
    }

    @Override
    public String getAdNativeType() {
        return adType;
    }

    public void setLdp(String ldp) {
        this.ldp = ldp;
    }

    public void setPms(List<String> pms) {
        this.pms = pms;
    }

    public void setCms(List<String> cms) {
        this.cms = cms;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    public void setDeepLink(List<String> deepLink) {
        this.deepLink = deepLink;
    }

    public List<String> getDeepLink() {
        return deepLink;
    }

    @Override
    public int getLandingType() {
        return landingType;
    }

    @Override
    public void clickAd(View view) {
        // The click handler runs on every call; reporting, tracking and the click flag below run
        // only on the first click.
        AdUtils.handleAdClick(this, SelnoFenTvApplication.getInstance());
        if (!hasClicked()) {
            AdManager.getInstance().reportAdEventByAdId(mAdId, 3, 4);
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(),
                    "feeds_platform_ad_click");
            AdUtils.reportCmUrls(this);
            // Only items whose adType is gdt also report the click position taken from the view.
            // Putting the literal first keeps a null adType from throwing.
            if ("gdt".equals(adType)) {
                AdUtils.reportGdtClickPosition(view);
            }
            setReportClickEvent();
        }
    }

    @Override
    public void reportAdShown(View view) {
        // Second and later shows are ignored once setReportShowEvent has marked the item.
        if (!hasShown()) {
            AdManager.getInstance().reportAdEventByAdId(mAdId, 2, 4);
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(),
                    "feeds_platform_ad_show");
            AdUtils.reportPmUrls(this);
            setReportShowEvent();
        }
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }
}
