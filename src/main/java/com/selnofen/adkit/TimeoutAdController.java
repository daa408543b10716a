/*
 * Arms a main-thread timer with each request and disarms it on each path that ends the request: an
 * answer, any finish, or destroy. requestData clears a pending timer before posting, so only one
 * is ever queued.
 */
package com.selnofen.adkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An ad request that gives up after TIMEOUT_MILLIS: the listener then hears ERROR_TIMEOUT and a
 * later answer is dropped.
 */
public class TimeoutAdController extends BaseAdController {

    static final long TIMEOUT_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = () -> {
        // Disposing first keeps a late answer from reaching the listener after ERROR_TIMEOUT.
        cancelRequest();
        finish(AdFinishEvent.ERROR_TIMEOUT);
    };

    public TimeoutAdController(Context context) {
        super(context);
    }

    @Override
    public void requestData() {
        handler.removeCallbacks(timeoutTask);
        // Posted before super.requestData, so a finish called inside it, as with null params,
        // already removes the timer.
        handler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
        super.requestData();
    }

    @Override
    protected void onResponse(String json) {
        handler.removeCallbacks(timeoutTask);
        super.onResponse(json);
    }

    @Override
    protected void finish(AdFinishEvent event) {
        handler.removeCallbacks(timeoutTask);
        super.finish(event);
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(timeoutTask);
        super.destroy();
    }
}
