/*
 * Callback by which a queued ad request reports back to its queue.
 */
package unnamed;

public interface AdRequestCallback {
    void onItemAdvance(int index);

    boolean isCurrent(int index);

    void onItemSucceeded(int index);

    void onItemFailed(int index);
}
