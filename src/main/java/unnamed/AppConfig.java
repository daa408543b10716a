package unnamed;

/**
 * The share and sign-in SDKs' app ids. They hold placeholders until applyConfig sets those of
 * an app build.
 */
public class AppConfig {

    /**
     * SharedPreferences file in which AuthStorage keeps the share SDKs' tokens.
     */
    public static final String shareDir = "share_auth";

    public static String wxAppId = "";
    public static String qqAppId = "";
    public static String weiboAppKey = "";

    /**
     * 1 is this app (valtalio.mobile); any other build keeps the ids it has.
     */
    public static void applyConfig(int appType) {
        if (appType == 1) {
            wxAppId = "YOUR_WX_APP_ID";
            qqAppId = "YOUR_QQ_APP_ID";
            weiboAppKey = "YOUR_WEIBO_APP_KEY";
        }
    }
}
