package com.tortavik.sdk;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the P2P SDK's native library "p2p", which can't be had: a test's @Config(shadows)
 * puts it in place of SdkApi's native calls. A resource id is its stream's address without the
 * scheme; startPlay answers that address over http from the position asked (seconds since the
 * epoch, 0 for live), and getPosition counts on from there on the clock.
 */
@Implements(className = "com.tortavik.sdk.SdkApi", isInAndroidSdk = false)
public class ShadowSdkApi {
    private static long position;
    private static long startedAt;

    @Implementation
    protected static String startPlay(String streamId, String videoId, String p2pId, String srcUrl,
                                      int maxDelay, long position, int realTime) {
        ShadowSdkApi.position = position > 0 ? position : System.currentTimeMillis() / 1000;
        startedAt = SystemClock.uptimeMillis();
        return "http://" + p2pId + (position > 0 ? (p2pId.contains("?") ? "&" : "?") + "start=" + position : "");
    }

    @Implementation
    protected static long getPosition() {
        return position + (SystemClock.uptimeMillis() - startedAt) / 1000;
    }
}
