/*
 * Holds the JSON key names and ad type strings shared by the ad subclasses, plus a per-ad index.
 * The key constants are non-final statics, so assigning one changes it for every reader.
 */
package unnamed;

import com.selnofen.admodule.type.Ad;

/**
 * ad config
 */
public class AdConfigKeys extends Ad {
    public static String typeKey = "type";
    public static String videoType = "video";
    public static String adchinaVideoType = "adchinaVideo";
    public static String adviewPreinsertType = "adview_preinsert";
    public static String snmiPreinsertType = "snmi_preinsert";
    public static String adchinaType = "adchina";
    public static String pbadFullscreenType = "PBADFullscreen";
    public static String fullscreenType = "fullscreen";
    public static String bannerType = "banner";

    private static String timeoutKey = "timeout";
    private static String dataApiKey = "dataApi";
    private static String paramsKey = "params";
    private static String imprUrlKey = "impr_url";
    private static String clickUrlKey = "click_url";

    /**
     * Defaults to 0 until a caller assigns it.
     */
    public int adIndex;


}
