package com.selnofen.adkit;

/**
 * What an ad request asks for: the provider's app key and placement, the ad form ("native",
 * "banner", "float"), what the app can show, and the config ids the request is reported under.
 */
public class AdParams {
    public String appKey;
    public String adPlacementId;
    public String adType;
    public boolean html5;
    public boolean gdt;
    public boolean isSupportDeeplink;
    public int width;
    public int height;
    public int adId;
    public int unitId;
    public String videoId;
}
