/*
 * Base for video ad controllers. handleMaterial checks that the fetched ad has a video URL,
 * reports a material statistic and downloads the video into app storage. Subclasses learn when the
 * download starts through notifyDownloadStart and receive the local path through getExternalDir
 * when it completes. Click and close reporting read the ad held in `ad`. onAdClicked dereferences
 * it without a check, while onClose treats a missing ad as a failure.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.admodule.type.Ad;
import com.selnofen.sdk.player.ThinkoPlayerAdView;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public abstract class VideoAdController extends BaseAdController2 {

    protected FullscreenAd ad;

    public VideoAdController(int type, int adId) {
        super(type, adId);
    }

    protected abstract void notifyDownloadStart();
    protected abstract void getExternalDir(String path);

    protected void handleMaterial(FullscreenAd videoAd) {
        // A missing ad or URL reports material status "0" and fails without downloading. Otherwise
        // status "1" is reported with the ad's statistics and order id.
        if (videoAd == null || TextUtils.isEmpty(videoAd.videoUrl)) {
            AdStatsReporter.reportSuccess(SelnoFenTvApplication.getInstance(),
                    "ad_preplay_getmaterial", "0", null, null);
            dispatchFailed();
            return;
        }
        AdStatsReporter.reportAdStats(SelnoFenTvApplication.getInstance(),
                "ad_preplay_getmaterial", "1", videoAd.statsParams, videoAd.orderId);
        ensureDir(videoAd.videoUrl);
    }

    private void ensureDir(final String url) {
        String guessFileName = URLUtil.guessFileName(url, null, null);
        File dir = getDownloadDir(SelnoFenTvApplication.getInstance(), "ThinkoSdk/video");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The extension is dropped, so a guessed name of "clip.mp4" gives
        // ".../ThinkoSdk/video/clip", and getExternalDir receives that path.
        final String path = dir.getPath() + "/" + stripExtension(guessFileName);
        LogUtils.info("BaseAdController", "video ad file name:" + guessFileName + "-----" + path);
        LogUtils.info("BaseAdController", "video ad url:" + url);
        downloadFile(url, guessFileName, path, new ThinkoPlayerAdView.AdCallback() {
            @Override
            public void onAdStart() {
                notifyDownloadStart();
            }

            @Override
            public void onAdComplete() {
                getExternalDir(path);
            }
        });
    }

    /**
     * Cuts at the last dot, so "a.b.mp4" becomes "a.b". A name without a dot is returned
     * unchanged, and null stays null.
     */
    private static String stripExtension(String str) {
        if (str == null) return null;
        int pos = str.lastIndexOf(".");
        return pos == -1 ? str : str.substring(0, pos);
    }

    @Override
    public void onAdClicked(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("position", "pre_video_ad");
        StatsUtils.fillMapFromJson(map, ad.statsParams);
        EventTracker.onEvent(SelnoFenTvApplication.getInstance(), "adclick", map, ad.statsUrl);
        AdManager.getInstance().sendReport(3, slotId, adType);
        // Every click URL is fetched in list order, and an empty or null list fetches none.
        if (ad.click_url != null && ad.click_url.size() > 0) {
            for (int i = 0; i < ad.click_url.size(); i++) {
                openClickUrl(ad.click_url.get(i));
            }
        }
    }

    private void openClickUrl(String click_url) {
        UrlServiceHelper.fetchUrl(click_url);
    }

    /**
     * Without an ad, closing counts as a failure. Otherwise a close event is tracked and an Ad
     * holding the order id and type "3" is posted on the default EventBus.
     */
    public void onClose() {
        if (this.ad == null) {
            dispatchFailed();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("position", "pre_video_ad");
        StatsUtils.fillMapFromJson(map, this.ad.statsParams);
        EventTracker.onEvent(SelnoFenTvApplication.getInstance(), "ad_close", map, this.ad.statsUrl);
        Ad ad = new Ad();
        ad.orderId = this.ad.orderId;
        ad.type = "3";
        EventBus.getDefault().post(new EventMessage<>(5242928, ad));
    }
}
