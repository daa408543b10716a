/*
 * Keeps the app key in a static field; getAppKey logs it and returns it, and the key stays null
 * until setAppKey runs.
 */
package unnamed;

public class AppConfig3  {

    private static final String TAG = "sp";

    /**
     * 应用APP_KEY
     */
    public static String appKey;

    public static void setAppKey(String appKey){
        AppConfig3.appKey = appKey;
    }

    /**
     * 获取应用APP_KEY
     */
    public static String getAppKey() {
        LogUtils.info(TAG, "[getAppKey] APP_KEY:" + appKey);
        return appKey;
    }
}
