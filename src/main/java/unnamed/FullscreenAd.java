/*
 * Extends AdConfigKeys with fields for a full-screen ad: video URL, jump location and type, close
 * mode, hint text, app name and cancel flag, plus private key names matching them.
 */
package unnamed;

public class FullscreenAd extends AdConfigKeys {
    private static String videoUrlKey = "videoUrl";
    private static String locationKey = "location";
    private static String locationTypeKey = "location_type";     // jump address type
    private static String closeKey = "close";
    private static String hitDescKey = "hitDesc";
    private static String appNameKey = "app_name";
    private static String appIsCancelKey = "app_iscancel";
    private static String fullscreenClickKey = "fullscreen_click";

    public String videoUrl;
    public String location;
    public int locationType;
    public int closeMode;
    public String hitDesc;
    public String appName;
    public boolean appIsCancel;

}
