/*
 * Holds the display data for one ad: material URL, video flag, description and logo type. Three
 * static factories build it from different sources: a native media ad, a configured custom unit,
 * or a parsed SSP ad. Controllers hand the result to their listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.nativ.NativeMediaADData;
import com.selnofen.adkit.Ad;
import com.selnofen.service.response.RspConfig;

public class AdInfo {
    public static final int LOGOTYPE_NORMAL = 1;
    public static final int LOGOTYPE_BAIDU = 3;
    public static final int LOGOTYPE_GDT = 2;

    private String url;
    private boolean video;
    private String desc;
    /**
     * Holds one of the LOGOTYPE_ constants, but stays 0 when the object is built by fromCustom,
     * which never sets it.
     */
    private int logoType;
    private View view;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLogoType() {
        return logoType;
    }

    public void setLogoType(int logoType) {
        this.logoType = logoType;
    }
    public View getView(){
        return view;
    }

    public static AdInfo fromNativeAd(NativeMediaADData nativeMediaADData) {
        AdInfo adInfo = new AdInfo();
        adInfo.setUrl(nativeMediaADData.getImgUrl());
        adInfo.setVideo(true);
        adInfo.setLogoType(AdInfo.LOGOTYPE_GDT);
        adInfo.setDesc(nativeMediaADData.getDesc());
        return adInfo;
    }

    public static AdInfo fromCustom(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean.CustomBean customBean, boolean isVideo) {
        AdInfo adInfo = new AdInfo();
        adInfo.setUrl(customBean.getContent_url());
        adInfo.setVideo(isVideo);
        adInfo.setDesc(customBean.getDescription());
        return adInfo;
    }

    public static AdInfo fromAd(Ad ad) {
        AdInfo adInfo = new AdInfo();
        // Only the first material URL is used. The call throws if the list is null or empty, which
        // is why SspAdController checks its size before calling this.
        adInfo.setUrl(ad.getMaterialUrls().get(0));
        adInfo.setVideo(true);
        // isGdt decides between two of the three logo constants here. LOGOTYPE_BAIDU is never
        // chosen by this method.
        if (isGdt(ad)) {
            adInfo.setLogoType(AdInfo.LOGOTYPE_GDT);
        } else {
            adInfo.setLogoType(LOGOTYPE_NORMAL);
        }
        adInfo.setDesc(ad.getContent());
        return adInfo;
    }

    /**
     * Any null object or empty list along the seatbid, bid and ext chain throws inside the try.
     * The exception is swallowed and the flag stays "", so the ad is treated as normal rather than
     * failing.
     */
    private static boolean isGdt(Ad ad) {
        String flag = "";
        try {
            flag = ad.getAdBean().getSeatbid().get(0).getBid().get(0).getExt().getAdxFlag();
        } catch (Exception e) {
        }
        return TextUtils.equals(flag, "gdt");
    }
}
