/*
 * Hands out queued feed ads and starts new fetches when none is ready. getAd records the slot,
 * returns an ad from FeedsAdDataSource if one is waiting, and otherwise queues the slot and starts
 * a FeedsAdRequest, subject to throttling. adId, adType and contentId are overwritten on each
 * getAd call, so a request started afterwards uses the latest call's values.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedsAdManager {
    private final String tag = "FeedsAdManager";
    private List<AdIdPair> feedAds = new ArrayList<>();
    private HashMap<AdIdPair, Long> lastRequestTimes = new HashMap<>();
    private String contentId;
    private int pendingCount;
    private int adType;
    private int adId;

    public NativeAd getAd(AdIdPair feedAd, int adType, int adId, String contentId) {
        this.adId = adId;
        this.adType = adType;
        this.contentId = contentId;

        addFeedAd(feedAd);

        NativeAd nativeAd = FeedsAdDataSource.getInstance().pollAd(this.adId);
        if (nativeAd != null) {
            return nativeAd;
        }

        requestAd(feedAd);
        return null;
    }

    private void requestAd(AdIdPair feedAdPair) {
        // Skips the request while more than 5 are pending, which allows up to 6 at once.
        if (pendingCount > 5) {
            return;
        }

        long now = System.currentTimeMillis();
        if (lastRequestTimes.containsKey(feedAdPair)) {
            long lastTime = lastRequestTimes.get(feedAdPair);
            // Repeats for the same slot within 1500 ms are skipped only when contentId is
            // non-empty. Example: requests at t=0 and t=1000 with contentId "abc" send one
            // request, while an empty contentId lets both through.
            if (now - lastTime < 1500) {
                if (!TextUtils.isEmpty(contentId)) return;
            }
        }
        lastRequestTimes.put(feedAdPair, now);

        FeedsAdDataSource.getInstance().getFeedQueue().offer(feedAdPair);
        // Decremented again by onRequestDone through the listener passed to FeedsAdRequest.
        pendingCount++;
        startRequest();
    }

    private void startRequest() {
        new FeedsAdRequest(this.adId, this.adType, new FeedsAdRequest.OnResponseListener() {
            @Override
            public void onResponse() {
                onRequestDone();
            }
        }).start();
    }

    private void onRequestDone() {
        pendingCount--;
    }

    public void refreshAds() {
        for (AdIdPair feedAd : feedAds) {
            // Posts one refresh event per tracked slot, each carrying the current adType.
            EventBus.getDefault().post(new EventMessage("refresh_ad_data", adType, feedAd));
        }
    }

    public void removeFeedAd(AdIdPair feedAdPair) {
        feedAds.remove(feedAdPair);
    }

    public void addFeedAd(AdIdPair feedAdPair) {
        if (!feedAds.contains(feedAdPair))
            feedAds.add(feedAdPair);
    }
}
