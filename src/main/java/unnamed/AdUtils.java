package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.adkit.Ad;
import com.selnofen.adkit.AdBean;
import com.selnofen.data.bean.CustomAdItem;
import com.selnofen.data.bean.FeedsAdDataBean;
import com.selnofen.data.bean.GdtAdItem;
import com.selnofen.data.bean.GdtExpressAdItem;
import com.selnofen.data.bean.PlatformAdItem;
import com.selnofen.data.bean.TTAdItem;
import com.selnofen.service.response.RspConfig;
import com.selnofen.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ad helpers shared by the ad views: what an ad is, where a click on it leads, its tracking
 * links, and the feed item each ad source becomes.
 */
public class AdUtils {

    /**
     * Landing and jump type that downloads the app the URL points at; every other type opens the
     * URL as a web page.
     */
    public static final int JUMP_DOWNLOAD = 2;

    public static boolean isGdtAd(Ad ad) {
        AdBean.SeatbidBean.BidBean bid = getBidBean(ad, 0);
        return bid != null && bid.getExt() != null && isGdtAdType(bid.getExt().getAdxFlag());
    }

    public static boolean isGdtAdType(String adType) {
        return "gdt".equals(adType);
    }

    /**
     * The index-th bid of the first seat; null when the ad has none.
     */
    public static AdBean.SeatbidBean.BidBean getBidBean(Ad ad, int index) {
        try {
            return ad.getAdBean().getSeatbid().get(0).getBid().get(index);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static List<String> getAdBidDeepLink(AdBean.SeatbidBean.BidBean bid) {
        return bid == null ? null : bid.getDeepLink();
    }

    public static boolean canHandleUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static NativeADDataRef getGdtNativeAdRef(List<NativeADDataRef> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    /**
     * Opens the ad's deep link when an installed app takes it, else its landing page by type.
     */
    public static void handleAdClick(Ad ad, Context context) {
        if (ad == null) {
            return;
        }
        if (!openDeepLink(getAdBidDeepLink(getBidBean(ad, 0)), context)) {
            handleJumpByType(ad.getLandingUrl(), ad.getLandingType(), context);
        }
    }

    public static void handleAdClick(PlatformAdItem item, Context context) {
        if (!openDeepLink(item.getDeepLink(), context)) {
            handleJumpByType(item.getLdp(), item.getLandingType(), context);
        }
    }

    public static void handleAdClick(CustomAdItem item, Context context) {
        handleJumpByType(item.getJump_url(), item.getJump_type(), context);
    }

    private static boolean openDeepLink(List<String> deepLinks, Context context) {
        if (DeviceUtils.isCollectionEmpty(deepLinks) || !canHandleUri(context, deepLinks.get(0))) {
            return false;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinks.get(0))));
        return true;
    }

    /**
     * JUMP_DOWNLOAD downloads and installs the app; any other type opens the page in
     * WebViewActivity. An empty URL does nothing.
     */
    public static void handleJumpByType(String url, int jumpType, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (jumpType == JUMP_DOWNLOAD) {
            SelnoFenTvApplication.getInstance().downloadApk(url, null);
        } else {
            start(context, new Intent(context, WebViewActivity.class).putExtra("WebViewActivity", url));
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void reportImprUrls(Ad ad) {
        if (ad != null) {
            sendPmUrls(ad.getImprUrls());
        }
    }

    public static void reportClickUrls(Ad ad) {
        if (ad != null) {
            sendCmUrls(ad.getClickUrls());
        }
    }

    public static void reportPmUrls(PlatformAdItem item) {
        sendPmUrls(item.getPms());
    }

    public static void reportCmUrls(PlatformAdItem item) {
        sendCmUrls(item.getCms());
    }

    /**
     * Pings each show (pm) tracking link; empty entries are skipped.
     */
    public static void sendPmUrls(List<String> urls) {
        fetchAll(urls);
    }

    /**
     * Pings each click (cm) tracking link; empty entries are skipped.
     */
    public static void sendCmUrls(List<String> urls) {
        fetchAll(urls);
    }

    private static void fetchAll(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                UrlServiceHelper.fetchUrl(url);
            }
        }
    }

    /**
     * Records where on the screen an exchange ad was clicked.
     */
    public static void reportGdtClickPosition(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        HashMap<String, String> map = new HashMap<>();
        map.put("x", String.valueOf(location[0] + view.getWidth() / 2));
        map.put("y", String.valueOf(location[1] + view.getHeight() / 2));
        EventTracker.track(view.getContext(), "gdt_click_position", map);
    }

    /**
     * The feed item of whichever source holds an ad; null when none does.
     */
    public static NativeAd buildFeedsAdItem(FeedsAdDataBean data) {
        for (int type : new int[]{2, 4, 0, 6}) {
            NativeAd item = buildFeedsAdItemByType(data, type);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * The feed item of the source with this provider type (0 custom, 2 GDT, 4 platform,
     * 6 TouTiao); null when that source holds no ad.
     */
    public static NativeAd buildFeedsAdItemByType(FeedsAdDataBean data, int providerType) {
        switch (providerType) {
            case 0:
                return data.getCustomBean() == null ? null : new CustomAdItem(data.getCustomBean(), data.getUnitId());
            case 2:
                if (!DeviceUtils.isCollectionEmpty(data.getGDTNativeList())) {
                    NativeADDataRef ref = data.getGDTNativeList().get(0);
                    GdtAdItem item = new GdtAdItem();
                    item.nativeADDataRef = ref;
                    item.setTitle(ref.getTitle());
                    item.setContent(ref.getDesc());
                    item.setImage(ref.getImgUrl());
                    return item;
                }
                if (!DeviceUtils.isCollectionEmpty(data.getGDTNativeExpressADViewList())) {
                    GdtExpressAdItem item = new GdtExpressAdItem();
                    item.nativeExpressADView = data.getGDTNativeExpressADViewList().get(0);
                    return item;
                }
                return null;
            case 4:
                return data.getInformationStreamAdBean() == null ? null : buildPlatformItem(data.getInformationStreamAdBean());
            case 6:
                TTFeedAd ttFeedAd = data.getTTFeedAd();
                return ttFeedAd == null ? null : new TTAdItem(ttFeedAd);
            default:
                return null;
        }
    }

    private static PlatformAdItem buildPlatformItem(Ad ad) {
        PlatformAdItem item = new PlatformAdItem();
        item.setTitle(ad.getTitle());
        item.setContent(ad.getContent());
        List<String> pics = ad.getMaterialUrls();
        item.setImage(DeviceUtils.isCollectionEmpty(pics) ? null : pics.get(0));
        item.setLdp(ad.getLandingUrl());
        item.setLandingType(ad.getLandingType());
        item.setPms(ad.getImprUrls());
        item.setCms(ad.getClickUrls());
        AdBean.SeatbidBean.BidBean bid = getBidBean(ad, 0);
        item.setAdType(bid == null || bid.getExt() == null ? null : bid.getExt().getAdxFlag());
        item.setDeepLink(getAdBidDeepLink(bid));
        return item;
    }

    /**
     * A self-served video ad from its unit: the video, where a click leads and its click link.
     */
    public static FullscreenAd buildCustomAd(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean, int slotId, int unitId) {
        FullscreenAd ad = new FullscreenAd();
        ad.type = FullscreenAd.videoType;
        ad.orderId = slotId + "_" + unitId;
        ad.videoUrl = customBean.getContent_url();
        ad.hitDesc = customBean.getDescription();
        ad.location = customBean.getJump_url();
        ad.locationType = customBean.getJump_type();
        ad.appName = customBean.getApp_name();
        ad.click_url = new ArrayList<>();
        if (!TextUtils.isEmpty(customBean.getClick_url())) {
            ad.click_url.add(customBean.getClick_url());
        }
        return ad;
    }
}
