/*
 * A NativeAd whose overrides all do nothing: clicks and shown reports are ignored, landing type is
 * 0 and the native type is null.
 */
package com.selnofen.data.bean;

import android.view.View;

import unnamed.NativeAd;

/**
 * Baidu Ad Item
 *
 */
public class BaiduAdItem extends NativeAd {

    @Override
    public void clickAd(View view) {
        return;
    }

    @Override
    public void reportAdShown(View view) {
        return;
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
