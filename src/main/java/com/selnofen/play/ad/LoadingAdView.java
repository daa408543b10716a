/*
 * Extends the player ad view and keeps its context, a request queue created with a 5000 ms
 * argument, an ad slot that starts as null and an optional channel listener. The listener is set
 * through setChannelListener, and its interface declares no methods.
 */
package com.selnofen.play.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.selnofen.admodule.type.Ad;
import com.selnofen.sdk.player.ThinkoPlayerAdView;

import unnamed.AdRequestQueue;

public class LoadingAdView extends ThinkoPlayerAdView {
    LoadingAdView.ChannelListener channelListener;
    private final Context context;
    private AdRequestQueue requestQueue = new AdRequestQueue(5000L);
    private Ad ad = null;

    public LoadingAdView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoadingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setChannelListener(ChannelListener channelListener) {
        this.channelListener = channelListener;
    }

    interface ChannelListener {

    }
}
