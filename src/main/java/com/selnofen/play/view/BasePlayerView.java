/*
 * Player view base that adds progress reporting and EventBus notifications on top of
 * IjkPlayerView. start begins a 500 ms timer on the main thread. While playing, each tick stores
 * the position in lastPosition and posts an IntPair of position and duration. stop, pause and
 * release dispose the timer and record the position. play, prepared, error and completion each
 * post an EventMessage with their own code before handing on to the parent. switchAspectRatio
 * reports the new mode in a toast, and subclasses supply handlePlayData.
 */
package com.selnofen.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import com.selnofen.sdk.player.IjkPlayerView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.EventMessage;
import unnamed.IntPair;
import unnamed.ShowChannelInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePlayerView extends IjkPlayerView {
    /**
     * The states are consecutive ints from 0 (idle) to 4 (prepared).
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAY = STATE_IDLE + 1;
    public static final int STATE_STOP = STATE_PLAY + 1;
    public static final int STATE_PAUSE = STATE_STOP + 1;
    public static final int STATE_PREPARED = STATE_PAUSE + 1;

    /**
     * Null until the first start and still non-null after disposal, which is why
     * startProgressUpdates also checks isDisposed.
     */
    private Disposable progressDisposable;
    /**
     * Starts at 0 and is updated on each playing tick and whenever updates stop.
     */
    protected int lastPosition = 0;

    public BasePlayerView(Context context) {
        super(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void handlePlayData(ShowChannelInfo showChannelInfo);

    @Override
    public void start() {
        super.start();
        startProgressUpdates();
    }

    @Override
    public void stop() {
        stopProgressUpdates();
        super.stop();
    }

    @Override
    public void pause() {
        stopProgressUpdates();
        super.pause();
    }

    private void stopProgressUpdates() {
        if (progressDisposable != null) progressDisposable.dispose();
        lastPosition = getCurrentPosition();
    }

    public void startProgressUpdates() {
        // Calling start while a timer is running does nothing, so repeated start calls never stack
        // timers.
        if (progressDisposable == null || progressDisposable.isDisposed()) {
            progressDisposable = Observable
                    .interval(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onProgressTick, BasePlayerView::ignoreProgressError);
        }
    }

    private void onProgressTick(Long aLong) throws Exception {
        // Ticks keep firing while playback is not running but post nothing. The timer only stops
        // through stop, pause or release.
        if (!isPlaying()) return;
        lastPosition = getCurrentPosition();
        EventBus.getDefault().post(new IntPair(getCurrentPosition(), getDuration()));
    }

    // Errors of the progress timer are ignored.
    private static void ignoreProgressError(Throwable throwable) throws Exception {
    }

    @Override
    public void release() {
        // The parent is released before the timer stops, so the position read in
        // stopProgressUpdates is taken after release.
        super.release();
        stopProgressUpdates();
    }

    @Override
    public void play(String playUrl) {
        Log.i("BasePlayerView", "play url = " + playUrl);
        // The URL event is posted before the parent begins loading, so subscribers see it first.
        EventBus.getDefault().post(new EventMessage<>(393265, playUrl));
        super.play(playUrl);
    }

    @Override
    public void onPrepared() {
        EventBus.getDefault().post(new EventMessage<>(393266));
        super.onPrepared();
    }

    @Override
    public boolean onError(int what, int extra) {
        Log.i("BasePlayerView", "onError what " + what + " extra" + extra);
        EventBus.getDefault().post(new EventMessage<>(393267));
        return super.onError(what, extra);
    }

    @Override
    public void onCompletion() {
        EventBus.getDefault().post(new EventMessage<>(393268));
        super.onCompletion();
    }

    @Override
    public int switchAspectRatio() {
        int currentAspectRatio = super.switchAspectRatio();
        // For codes 0, 1, 4 and 5 the toast names the mode the parent switched to. Any other code
        // shows an unknown label. The code is returned unchanged in every case.
        switch (currentAspectRatio) {
            case 0:
                Toast.makeText(mContext, "画面比例：原始", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(mContext, "画面比例：全屏", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(mContext, "画面比例：16:9", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(mContext, "画面比例：4:3", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(mContext, "画面比例：未知", Toast.LENGTH_SHORT).show();
        }
        return currentAspectRatio;
    }
}
