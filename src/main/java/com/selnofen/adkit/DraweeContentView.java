/*
 * Fills the view with one SimpleDraweeView whose picture loadImage replaces, while addLogo stacks
 * further images on top of it.
 */
package com.selnofen.adkit;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows an ad picture through Fresco, with room for the exchange's logo in its corner.
 */
public class DraweeContentView extends AdContentView {
    private final SimpleDraweeView imageView;

    public DraweeContentView(Context context) {
        this(context, null);
    }

    public DraweeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadImage(String url) {
        // A null URL is passed on as a null Uri rather than handed to Uri.parse.
        imageView.setImageURI(url == null ? null : Uri.parse(url));
    }

    /**
     * Each call adds another ImageView with bottom-left gravity, sized to its drawable; children
     * added later draw above the full-size picture.
     */
    void addLogo(int drawableId) {
        ImageView logo = new ImageView(getContext());
        logo.setImageResource(drawableId);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
    }
}
