/*
 * Drives the video-ad countdown. Each tick stores the remaining time on the overlay, shows it as
 * whole seconds in the countdown label, and periodically shows the skip button when the ad's
 * closeMode is above 0. The overlay field must be set before the timer starts, because every tick
 * reads it.
 */
package com.selnofen.sdk.player;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

class AdCountDownTimer extends CountDownTimer {
    VideoAdOverlayView overlay;

    protected AdCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (VideoAdOverlayView.debug) Log.i(VideoAdOverlayView.logTag, "[startTimer.onTick] millisUntilFinished: " + millisUntilFinished);
        overlay.remainingMillis = millisUntilFinished;
        // Integer division truncates, so 4999 ms shows "4".
        String secondsRemaining = String.valueOf(millisUntilFinished / 1000);
        if (VideoAdOverlayView.debug) Log.i(VideoAdOverlayView.logTag, "[startTimer.onTick] secondsRemaining: " + secondsRemaining);
        overlay.countdownView.setText(secondsRemaining);
        // The post-increment compares the old count. Starting from 0, the sixth tick (old value 5)
        // passes; the count then resets, so the check runs every six ticks.
        if (overlay.tickCount++ > 4) {
            if (VideoAdOverlayView.debug) Log.i(VideoAdOverlayView.logTag, "[startTimer ] mAd.closeMode: " + overlay.adInfo.closeMode);
            // 关闭模式大于0时显示跳过按钮
            if (overlay.adInfo.closeMode > 0) {
                overlay.skipButton.setVisibility(View.VISIBLE);
            }
            overlay.tickCount = 0;
        }
    }

    @Override
    public void onFinish() {
        if (VideoAdOverlayView.debug) Log.i(VideoAdOverlayView.logTag, "[startTimer.onFinish]");
    }
}
