package com.selnofen.adkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view an ad controller shows its material in.
 */
public abstract class AdContentView extends FrameLayout {

    public AdContentView(Context context) {
        super(context);
    }

    public AdContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void loadImage(String url);
}
