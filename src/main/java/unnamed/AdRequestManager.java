/*
 * Runs ad requests one item at a time on the main thread. startRequest resets state, arms an
 * overall timeout and calls requestNextAd, which advances currentIndex, arms a per-item timeout
 * and starts the item. Items call back through the AdRequestCallback methods with their own index:
 * only the current index may advance the chain, while a success from any index updates
 * minSucceededIndex and notifies the succeed listener. The failed listener fires when the list
 * runs out or the overall timeout runs, and canRequestMore and getPrice read the shared index
 * state afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad Manager
 */

public class AdRequestManager implements AdRequestCallback {

    /**
     * Static, so every manager posts on the same main-thread handler; the timeout Runnables are
     * instance fields, so removeCallbacks removes only this manager's tasks.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    private long timeoutMillis;     // request time out
    private FailedListener failedListener;
    private SucceedListener succeedListener;

    private ArrayList<AdRequestItem> adEvents;

    private AdRequestItem currentEvent;

    /**
     * -1 means nothing has started; requestNextAd increments before use, so the first item is
     * index 0. The overall timeout sets it to Integer.MAX_VALUE, so hasNoNext holds and later
     * callbacks no longer match isCurrent.
     */
    private int currentIndex = -1;
    /**
     * Indices that were started and have not yet reported success or failure; canRequestMore scans
     * it.
     */
    private List<Integer> requestedIndices = new ArrayList<>();
    /**
     * Lowest index that has succeeded in this round, or -1 if none has.
     */
    private int minSucceededIndex = -1;
    private boolean cancelled = false;

    public AdRequestManager() {
    }

    public AdRequestManager(long timeoutMillis) {
        setTimeout(timeoutMillis);
    }


    /**
     * Resets the position and registers this manager as the callback of each item, so items must
     * be set before startRequest. An empty list registers nothing, and hasNoNext then makes the
     * next start fail at once.
     */
    public void setAdEvents(ArrayList<AdRequestItem> adEvents) {
        this.adEvents = adEvents;
        LogUtil2.info("zym", "setAdEvents mAdEvents size = " + adEvents.size());

        currentIndex = -1;
        if (!DeviceUtils.isCollectionEmpty(this.adEvents)) {
            for (AdRequestItem mEvent : this.adEvents) {
                mEvent.setListener(this);
            }
        }
    }

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * execute ad event
     */
    public void startRequest() {
        LogUtil2.info("AdRequest", "----- Ad request start ----- ");
        currentIndex = -1;
        requestedIndices.clear();
        minSucceededIndex = -1;
        cancelled = false;
        // A value of 0 or less disables the overall deadline. Removing the task first leaves only
        // one pending copy when startRequest is called again.
        if (timeoutMillis > 0) {
            mainHandler.removeCallbacks(requestTimeoutTask);
            mainHandler.postDelayed(requestTimeoutTask, timeoutMillis);
        }
        requestNextAd();
    }

    // moves on to the next ad only if the given index is still the current one
    @Override
    public void onItemAdvance(int index) {
        if (!isCurrent(index)) {
            LogUtil2.info("AdRequest", "requestNextAd: invalid ");
            return;
        }
        requestNextAd();
    }

    private void requestNextAd() {
        if (hasNoNext()) {
            mainHandler.removeCallbacks(requestTimeoutTask);
            if (failedListener != null) {
                failedListener.onFailed();
            }
            return;
        }
        // reportEvent uses currentEvent, which here still refers to the previous item; on the
        // first call it is null and nothing is sent.
        reportEvent(9);
        currentIndex++;
        currentEvent = adEvents.get(currentIndex);
        LogUtil2.debug("AdRequest", "requestNextAd: " + currentEvent.name);

        AdRequestTimeManager.getInstance().recordStart(AdManager.getInstance().buildAdKey(currentEvent.getType(), currentEvent.getPage(), currentEvent.getProvider()));
        // Cancelling the previous item's timeout before arming this one keeps a single per-item
        // deadline pending.
        mainHandler.removeCallbacks(eventTimeoutTask);
        if (currentEvent.timeoutMillis > 0) {
            mainHandler.postDelayed(eventTimeoutTask, currentEvent.timeoutMillis);
        }

        requestedIndices.add(currentIndex);

        // The item receives its index and passes it back in its callbacks, which is how stale
        // reports are told apart.
        currentEvent.start(currentIndex);
    }

    public boolean hasNoNext() {
        // Example: with 3 items, currentIndex 2 gives 2 >= 2, so there is no next item; after the
        // overall timeout, MAX_VALUE also gives true.
        boolean noNext = DeviceUtils.isCollectionEmpty(adEvents) || (currentIndex >= adEvents.size() - 1);
        LogUtil2.info("AdRequest", "noNext " + noNext);
        return noNext;
    }

    public void setFailedListener(FailedListener failedListener) {
        this.failedListener = failedListener;
    }

    public void setSucceedListener(SucceedListener succedListener) {
        this.succeedListener = succedListener;
    }

    @Override
    public boolean isCurrent(int index) {
        return currentIndex == index;
    }

    @Override
    public void onItemSucceeded(int index) {
        // Timed under the key of the item at index rather than currentEvent, so a late success is
        // recorded against its own item.
        AdRequestTimeManager.getInstance().recordEnd(AdManager.getInstance().buildAdKey(adEvents.get(index).getType(), adEvents.get(index).getPage(), adEvents.get(index).getProvider()));
        requestedIndices.remove(Integer.valueOf(index));
        // Keeps the lowest index; successes at 2 and then 1 leave 1.
        if (minSucceededIndex == -1 || index < minSucceededIndex) {
            minSucceededIndex = index;
        }
        reportEvent(4);
        // Both branches notify the succeed listener. Only a success from the current item clears
        // both timeouts, and a late success reports 7 instead of 11.
        if (isCurrent(index)) {
            reportEvent(11);
            LogUtil2.info("AdRequest", "onSucceed: valid - " + adEvents.get(index).name);
            mainHandler.removeCallbacks(eventTimeoutTask);
            mainHandler.removeCallbacks(requestTimeoutTask);
            //expose success
            if (succeedListener != null) {
                succeedListener.onSucceed();
            }
        } else {
            LogUtil2.info("AdRequest", "onSucceed: invalid");
            reportEvent(7);
            if (succeedListener != null) {
                succeedListener.onSucceed();
            }
        }
    }

    @Override
    public void onItemFailed(int index) {
        // A failure never advances the chain here; advancing comes through onItemAdvance or the
        // per-item timeout.
        requestedIndices.remove(Integer.valueOf(index));
        reportEvent(5);
        if (isCurrent(index)) {
            reportEvent(12);
        } else {
            reportEvent(8);
        }
    }

    /**
     * Events for the feed page are reported by ad id and all others by type and page; nothing is
     * sent before the first item starts.
     */
    private void reportEvent(int eventType) {
        if (currentEvent != null) {
            if("feed".equals(currentEvent.getPage())) {
                AdManager.getInstance().reportAdEventByAdId(currentEvent.getAdId(),eventType, currentEvent.getProvider());
            }else {
                AdManager.getInstance().reportAdEventByPage(currentEvent.getType(), currentEvent.getPage(), eventType, currentEvent.getProvider());
            }
        }
    }

    /**
     * Example: with minSucceededIndex 2 and index 1 still running the result is false; once 1
     * reports, only indices above 2 remain and the result is true. It is also false with no
     * success yet or after cancel.
     */
    public boolean canRequestMore() {
        // false while a request with a lower index than the best success is still running
        boolean canRequest = true;
        boolean timeOut = true;
        for (Integer runningIndex : requestedIndices) {
            if (minSucceededIndex > runningIndex) {
                timeOut = false;
            }
        }
        if (!timeOut || minSucceededIndex == -1 || cancelled) {
            canRequest = false;
        }
        return canRequest;
    }

    /**
     * Returns the provider value of the lowest successful item; with no success, get(-1) throws
     * and the catch returns 0.
     */
    public int getPrice() {
        try {
            return adEvents.get(minSucceededIndex).getProvider();
        } catch (Exception e) {
            return 0;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Per-item deadline: moves on to the next item unless cancelled. Event 6 is reported even when
     * cancelled.
     */
    Runnable eventTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil2.info("AdRequest", "Event request time out");
            reportEvent(6);
            if (cancelled) {
                return;
            }
            requestNextAd();
        }
    };

    Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil2.info("AdRequest", "request time out");
            // Forcing the index to MAX_VALUE makes every later onItemAdvance and onItemSucceeded
            // treat its index as stale.
            currentIndex = Integer.MAX_VALUE;
            reportEvent(10);
            if (cancelled) {
                return;
            }
            mainHandler.removeCallbacks(eventTimeoutTask);
            if (failedListener != null) {
                failedListener.onFailed();
            }
        }
    };

    public interface FailedListener {
        void onFailed();
    }

    public interface SucceedListener {
        void onSucceed();
    }
}
