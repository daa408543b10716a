/*
 * Tries a list of ad requests one at a time until one succeeds, all fail, or an overall time limit
 * passes. start arms the overall timer, then requestNext moves to the next item, arms that item's
 * own timer and starts it. A failed or timed-out item leads to the next one. A success of the
 * current item cancels both timers and calls the succeed listener, and running out of items calls
 * the fail listener. Callbacks carry the item index, and only the current index counts, so late
 * results from abandoned items are reported but change nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AdRequestQueue implements AdRequestCallback {

    /**
     * Static and shared by all queues. Each queue posts and removes its own Runnable instances, so
     * one queue does not cancel another's timers.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * -1 means no item has started, and requestNext increments the index before use, so the first
     * item is 0. The overall timeout sets it to Integer.MAX_VALUE, which makes every index stale.
     */
    private int currentIndex = -1;
    private ArrayList<AdRequestItem> items;
    private long timeoutMillis;
    private AdRequestItem currentItem;

    private FailListener failListener;
    private SucceedListener succeedListener;

    public AdRequestQueue() {
    }

    public AdRequestQueue(long timeoutMillis) {
        setTimeout(timeoutMillis);
    }

    /**
     * Resets the index and makes this queue the listener of every item, so callbacks reach
     * isCurrent and the advance logic.
     */
    public void setItems(ArrayList<AdRequestItem> items) {
        this.items = items;
        LogUtil2.info("jdoe", "setAdEvents mAdEvents size = " + items.size());
        currentIndex = -1;
        if (!DeviceUtils.isCollectionEmpty(this.items)) {
            for (AdRequestItem item : items) {
                item.setListener(this);
            }
        }
    }

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Starting again restarts from the first item. The overall timer is armed only when the
     * timeout is above 0.
     */
    public void start() {
        LogUtil2.info("AdRequest", "----- Ad request start ----- ");
        currentIndex = -1;
        if (timeoutMillis > 0) {
            mainHandler.removeCallbacks(requestTimeoutTask);
            mainHandler.postDelayed(requestTimeoutTask, timeoutMillis);
        }
        requestNext();

    }

    @Override
    public void onItemAdvance(int index) {
        // A stale index, such as an item that fails after its timer already moved the queue on, is
        // ignored so it cannot skip the item now running.
        if (!isCurrent(index)) {
            LogUtil2.info("AdRequest", "requestNextAd: invalid ");
            return;
        }
        requestNext();
    }

    private void requestNext() {
        // With no item left, the overall timer is cancelled so it cannot call the fail listener a
        // second time.
        if (isLastItem()) {
            mainHandler.removeCallbacks(requestTimeoutTask);
            if (failListener != null) failListener.onFailed();
            return;
        }
        // Event 9 is reported for the item being left, before currentItem changes. On a queue's
        // first run currentItem is null, so nothing is reported.
        reportEvent(9);
        currentIndex++;
        currentItem = items.get(currentIndex);

        LogUtil2.debug("AdRequest", "requestNextAd: " + currentItem.name);
        // Records the start time under the key from buildAdKey, and onItemSucceeded records the
        // end time under the same key.
        AdRequestTimeManager.getInstance().recordStart(AdManager.getInstance().buildAdKey(currentItem.getType(), currentItem.getPage(), currentItem.getProvider()));
        // The previous item's timer is removed before a new one is armed, so an old timer cannot
        // skip this item.
        mainHandler.removeCallbacks(itemTimeoutTask);
        if (currentItem.timeoutMillis > 0) {
            mainHandler.postDelayed(itemTimeoutTask, currentItem.timeoutMillis);
        }
        currentItem.start(currentIndex);
    }

    public boolean isLastItem() {
        // For example, with 3 items, index -1 or 1 gives false and index 2 gives true. After the
        // overall timeout, Integer.MAX_VALUE also gives true.
        boolean end = DeviceUtils.isCollectionEmpty(items) || (currentIndex >= (items.size() - 1));
        LogUtil2.info("AdRequest", "noNext " + end);
        return end;
    }

    private Runnable itemTimeoutTask = () -> onTimeout();

    /**
     * Marks every index stale, stops the item timer, reports event 10 and calls the fail listener.
     * It does not stop the load that is running.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil2.info("AdRequest", "request time out");
            currentIndex = Integer.MAX_VALUE;
            mainHandler.removeCallbacks(itemTimeoutTask);
            reportEvent(10);
            if (failListener != null) failListener.onFailed();
        }
    };

    public void setFailListener(FailListener failListener) {
        this.failListener = failListener;
    }

    public void setSucceedListener(SucceedListener succeedListener) {
        this.succeedListener = succeedListener;
    }

    @Override
    public boolean isCurrent(int index) {
        boolean isCurrent = (currentIndex == index);
        return isCurrent;
    }

    @Override
    public void onItemSucceeded(int index) {
        // The end time and event 4 are recorded for every success, including stale ones. Only a
        // current success reports 11, cancels both timers and calls the succeed listener.
        AdRequestTimeManager.getInstance().recordEnd(AdManager.getInstance().buildAdKey(items.get(index).getType(), items.get(index).getPage(), items.get(index).getProvider()));
        reportEvent(4);
        if (isCurrent(index)) {
            reportEvent(11);
            LogUtil2.info("AdRequest", "onSucceed: valid - " + items.get(index).name);
            mainHandler.removeCallbacks(itemTimeoutTask);
            mainHandler.removeCallbacks(requestTimeoutTask);
            if (succeedListener != null) succeedListener.onSucceed();
        } else {
            LogUtil2.info("AdRequest", "onSucceed: invalid");
            reportEvent(7);
        }
    }

    @Override
    public void onItemFailed(int index) {
        // Reports only and never advances, so callers must follow with onItemAdvance, as
        // AdRequestItem.notifyFailed and AdSlotController do.
        reportEvent(5);
        if (isCurrent(index)) {
            reportEvent(12);
        } else {
            reportEvent(8);
        }
    }

    /**
     * Runs when an item's own timer fires: event 6 is reported and the next item starts, so a
     * later reply from the timed-out item carries a stale index.
     */
    private void onTimeout() {
        reportEvent(6);
        requestNext();
    }

    /**
     * Events always refer to currentItem, not to the index that raised them. Known ad and unit ids
     * are reported directly, "feed" items are looked up by ad id, and all other items are looked
     * up by page.
     */
    private void reportEvent(int event) {
        if (currentItem != null) {
            if (currentItem.getAdId() != 0 && currentItem.getUnitId() != 0) {
                AdManager.getInstance().sendReport(event, currentItem.getAdId(), currentItem.getUnitId());
            } else if ("feed".equals(currentItem.getPage())) {
                AdManager.getInstance().reportAdEventByAdId(currentItem.getAdId(), event, currentItem.getProvider());
            } else {
                AdManager.getInstance().reportAdEventByPage(currentItem.getType(), currentItem.getPage(), event, currentItem.getProvider());
            }
        }
    }

    public interface FailListener {
        void onFailed();
    }

    public interface SucceedListener {
        void onSucceed();
    }
}
