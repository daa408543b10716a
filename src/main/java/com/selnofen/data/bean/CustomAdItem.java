/*
 * Wraps a server-configured custom ad unit as a NativeAd. The constructor copies the title,
 * description, image, jump settings, one show tracking URL and one click tracking URL from the
 * config. clickAd runs the click handler on every call, but sends report code 3 and the click URLs
 * only on the first click; reportAdShown likewise sends code 2 and the show URLs only once. mAdId
 * is not assigned in this class, so reports carry whatever value the base class holds.
 */
package com.selnofen.data.bean;

import android.view.View;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.AdUtils;
import unnamed.NativeAd;

/**
 * custom Ad Item
 *
 */
public class CustomAdItem extends NativeAd {

    private int unitId; // 自定义广告位ID
    private int jump_type;
    private String jump_url;
    private int action;
    private List<String> show_urls = new ArrayList<>(); // 曝光监测链接
    private List<String> click_urls = new ArrayList<>(); // 点击监测链接

    /**
     * customBean must not be null. Its show and click URLs are added as they are, so a null URL
     * becomes a null list entry.
     */
    public CustomAdItem(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean, int unitId) {
        this.mTitle = customBean.getName();
        this.mContent = customBean.getDescription();
        this.mImage = customBean.getContent_url();
        this.unitId = unitId;
        this.jump_type = customBean.getJump_type();
        this.action = customBean.getAction();
        this.jump_url = customBean.getJump_url();
        show_urls.add(customBean.getShow_url());
        click_urls.add(customBean.getClick_url());
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    @Override
    public void clickAd(View view) {
        // The click handler runs on every call, while the reporting below happens only once per
        // item.
        AdUtils.handleAdClick(this, SelnoFenTvApplication.getInstance());
        if (!hasClicked()) {
            AdManager.getInstance().sendReport(3, mAdId, unitId);
            AdUtils.sendCmUrls(click_urls);
            setReportClickEvent();
        }
    }

    @Override
    public void reportAdShown(View view) {
        if (!hasShown()) {
            AdManager.getInstance().sendReport(2, mAdId, unitId);
            AdUtils.sendPmUrls(show_urls);
            setReportShowEvent();
        }
    }
}
