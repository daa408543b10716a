/*
 * Singleton store shared by the feed-ad classes: FIFO queues of ready NativeAd objects keyed by ad
 * id, plus one FIFO of feed slots waiting for an ad. FeedsAdRequest offers built ads through
 * getAdQueue and then polls a waiting slot. FeedsAdManager offers slots through getFeedQueue and
 * polls ads. Both poll methods return null when their queue is empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class FeedsAdDataSource {
    private Queue<NativeAd> adQueue;
    private HashMap<Integer, Queue<NativeAd>> adQueues;
    private Queue<AdIdPair> feedQueue;
    private static FeedsAdDataSource instance;

    public FeedsAdDataSource() {
        adQueue = new LinkedList<>();
        adQueues = new HashMap<>();
        feedQueue = new LinkedList<>();
    }

    public static FeedsAdDataSource getInstance() {
        if (instance == null) {
            instance = new FeedsAdDataSource();
        }
        return instance;
    }

    /**
     * Creates an empty queue on first access, so callers can offer to the result directly. pollAd
     * does not create a queue.
     */
    public Queue<NativeAd> getAdQueue(int adId) {
        if (!adQueues.containsKey(adId)) {
            adQueues.put(adId, new LinkedList<NativeAd>());
        }
        return adQueues.get(adId);
    }

    public Queue<AdIdPair> getFeedQueue() {
        return feedQueue;
    }

    public NativeAd pollAd(int adId) {
        if (hasAds(adId)) {
            LogUtil2.info("FeedsAdDataSource", "getAd()! adList size = " + adQueues.get(adId).size());
            return adQueues.get(adId).poll();
        }
        return null;
    }

    public AdIdPair pollFeed() {
        if (hasFeeds()) {
            return feedQueue.poll();
        }
        return null;
    }

    private boolean hasAds(int adId) {
        return adQueues.containsKey(adId) && adQueues.get(adId).size() > 0;
    }

    private boolean hasFeeds() {
        return feedQueue.size() > 0;
    }
}
