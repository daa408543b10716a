/*
 * Describes one step in a fallback chain of ad requests: its page, type, provider, ad and unit
 * ids, and its own timeout, with start supplied by a subclass to load the ad. The queue registers
 * itself through setListener and calls start with the item's position. The item reports back with
 * that same index, and the queue ignores reports whose index is no longer current.
 */
package unnamed;

public abstract class AdRequestItem {

    protected String name;
    protected String type;
    protected String page;
    protected int provider;
    protected String placementId;

    /**
     * Both default to 0. AdRequestQueue.reportEvent reports directly only when both ids are
     * non-zero, and otherwise looks the units up through AdManager.
     */
    protected int adId;
    protected int unitId;
    protected int placementType;
    /**
     * Per-item limit in ms. When it is 0 or less, the queue arms no timer for this item.
     */
    protected long timeoutMillis;
    protected int unitProviderId;
    protected AdRequestCallback listener;

    public AdRequestItem() {
    }

    public AdRequestItem(String name) {
        this.name = name;
    }

    public AdRequestItem(String name, String type, String page, int provider, long timeoutMillis) {
        this.name = name;
        this.type = type;
        this.page = page;
        this.provider = provider;
        this.timeoutMillis = timeoutMillis;
    }

    public AdRequestItem(String name, String type, String page, int provider, int adId, long timeoutMillis) {
        this.name = name;
        this.type = type;
        this.page = page;
        this.provider = provider;
        this.adId = adId;
        this.timeoutMillis = timeoutMillis;
    }

    public AdRequestItem(String name, String type, String page, int provider, int adId, int unitId, long timeoutMillis) {
        this.name = name;
        this.type = type;
        this.page = page;
        this.provider = provider;
        this.adId = adId;
        this.unitId = unitId;
        this.timeoutMillis = timeoutMillis;
    }

    public String getType() {
        return type;
    }

    public String getPage() {
        return page;
    }

    public int getProvider() {
        return provider;
    }

    public int getAdId() {
        return adId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setListener(AdRequestCallback listener) {
        this.listener = listener;
    }

    /**
     * index is this item's position in the queue. Passing it back on every callback lets the queue
     * tell current reports from stale ones.
     */
    public abstract void start(int index);

    /**
     * Without a listener, no index counts as current.
     */
    protected boolean isCurrent(int index) {
        return this.listener != null && this.listener.isCurrent(index);
    }

    /**
     * Success does not advance the queue. The queue stops its timers and keeps the current index.
     */
    protected void notifySucceeded(int index) {
        if (listener != null) listener.onItemSucceeded(index);
    }

    protected void notifyFailed(int index) {
        if (listener != null) {
            // Failure is reported before advancing because onItemFailed reports against the
            // queue's current item, and advancing would replace that item with the next one.
            listener.onItemFailed(index);
            listener.onItemAdvance(index);
        }
    }
}
