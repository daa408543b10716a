/*
 * Wraps a TTFeedAd as a NativeAd, copying its title, description and first image URL. It reports
 * clicks, and the first exposure, to AdManager with source code 6 only when a view is given.
 */
package com.selnofen.data.bean;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import unnamed.AdManager;
import unnamed.NativeAd;

/**
 * TT Ad Item
 */
public class TTAdItem extends NativeAd {
    private TTFeedAd mTTFeedAd;

    /**
     * TTFeedAd must not be null, since its title is read at once.
     */
    public TTAdItem(TTFeedAd TTFeedAd) {
        mTTFeedAd = TTFeedAd;
        mTitle = TTFeedAd.getTitle();
        mContent = TTFeedAd.getDescription();
        // Any failure while reading the first image, such as an empty or null list, is swallowed
        // and leaves mImage unchanged.
        try {
            mImage = TTFeedAd.getImageList().get(0).getImageUrl();
        } catch (Exception e) {
        }
    }

    public TTFeedAd getTTFeedAd() {
        return mTTFeedAd;
    }

    public void setTTFeedAd(TTFeedAd TTFeedAd) {
        this.mTTFeedAd = TTFeedAd;
    }

    @Override
    public void clickAd(View view) {
        if (view != null) {
            AdManager.getInstance().reportAdEventByAdId(mAdId, 3, 6);
        }
    }

    @Override
    public void reportAdShown(View view) {
        if (view != null && !isReportShowEvent) {
            AdManager.getInstance().reportAdEventByAdId(mAdId, 2, 6);
            setReportShowEvent();
        }
    }
}
