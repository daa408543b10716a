/*
 * Drives a periodic tick stream and hands each tick, and the end of the stream, to a TickListener
 * on the Android main thread. A constructor builds the stream, either a bounded range or an
 * endless interval, in milliseconds. Nothing runs until start() subscribes, or until
 * bindLifecycle() limits the stream to the activity's life and then subscribes.
 */
package unnamed;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class CountdownTimer {
    private Observable<Long> ticker;
    private TickListener listener;
    private Disposable disposable;

    public CountdownTimer(int start, int count, final int initialDelay, int period, TickListener listener) {
        // Emits count values starting at start, then completes. For example start=10 and count=3
        // give ticks 10, 11 and 12, then onComplete.
        ticker = Observable.intervalRange(start, count, initialDelay, period, TimeUnit.MILLISECONDS);
        this.listener = listener;
    }

    public CountdownTimer(final int initialDelay, int period, TickListener listener) {
        // Emits 0, 1, 2 and so on and never completes by itself.
        ticker = Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS);
        this.listener = listener;
    }

    public void bindLifecycle(RxActivity activity) {
        // Must run before subscribing, because the transformer only affects subscriptions made
        // after it is composed; this is why start() is called here and callers using this path
        // don't call start() again.
        ticker = ticker.compose(activity.bindUntilEvent(ActivityEvent.DESTROY));
        start();
    }

    public boolean isDisposed() {
        // Reports true when the timer was never started.
        return disposable == null ? true : disposable.isDisposed();
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    public void start() {
        // Each call subscribes anew and overwrites the stored disposable, so cancel() only stops
        // the latest subscription.
        disposable = ticker.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long ticks) throws Exception {
                                   if (listener != null) {
                                       listener.onTick(ticks);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            // Errors are ignored, and after an error onComplete is not called.
                            @Override
                            public void accept(Throwable e) throws Exception {
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                        });
    }

    public interface TickListener {

        void onTick(Long tick);

        void onComplete();
    }

}
