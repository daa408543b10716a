/*
 * Makes the left and right control buttons repeat while held. A long press starts a 100 ms
 * interval whose ticks call pressLeft or pressRight on the owning PlayControlViewModel, and the
 * touch listener disposes it on down, up or cancel. Both listeners must be on the same view for
 * the repeat to stop.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import valtalio.mobile.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RepeatPressListener {

    /**
     * Only the latest interval is kept; a second long press before release would replace this
     * reference.
     */
    private Disposable repeatSubscription;
    private PlayControlViewModel owner;

    private View.OnLongClickListener longClickListener = this::onLongClick;
    private View.OnTouchListener touchListener = this::onTouch;

    public RepeatPressListener(PlayControlViewModel owner) {
        this.owner = owner;
    }

    private boolean onLongClick(View v) {
        if (owner != null) {
            // Ticks are delivered on the main thread, where the owner's commands are sent.
            repeatSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> onRepeatTick(v, tick));
        }
        // Returning true consumes the long click, so no normal click fires on release.
        return true;
    }

    private void onRepeatTick(View v, Long tick) throws Exception {
        // Views with other ids tick without effect.
        if (v.getId() == R.id.control_left) {
            owner.pressLeft();
        } else if (v.getId() == R.id.control_right) {
            owner.pressRight();
        }
    }

    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // ACTION_DOWN also stops any leftover repeat before a new press; returning false lets
            // the view keep handling the touch, so the long press can still be detected.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopRepeat();
                return false;
        }
        return false;
    }

    private void stopRepeat() {
        if (repeatSubscription != null && !repeatSubscription.isDisposed()) {
            repeatSubscription.dispose();
        }
    }

    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }
}
