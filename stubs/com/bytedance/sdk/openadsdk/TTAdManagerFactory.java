// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. Ad
// services are not rebuilt: the one manager keeps its settings, and every loader it makes answers
// each request through the listener, on the main thread, that there is no ad, so the app's own
// waterfall and fallbacks run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManagerFactory {
    /** The error code of an answer with no ad. */
    public static final int NO_AD = 20001;

    private static TTAdManager instance;

    public static synchronized TTAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new Manager();
        }
        return instance;
    }

    private static class Manager implements TTAdManager {
        private String appId;
        private String name;
        private int titleBarTheme;

        @Override
        public TTAdManager setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        @Override
        public TTAdManager setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public TTAdManager setTitleBarTheme(int theme) {
            this.titleBarTheme = theme;
            return this;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoAdNative();
        }
    }

    private static class NoAdNative implements TTAdNative {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "没有广告");
                }
            });
        }

        @Override
        public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "没有广告");
                }
            });
        }
    }
}
