package com.selnofen.data.bean;

import android.view.View;

/**
 * A native ad as the feed shows it: its texts and image, where a click lands, and whether it has
 * been shown and clicked.
 */
public interface AdNativeInterface {

    void reportAdShown(View view);

    void clickAd(View view);

    int getLandingType();

    String getAdNativeType();

    String getTitle();

    String getContent();

    String getImage();

    boolean hasShown();

    boolean hasClicked();
}
