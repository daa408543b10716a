/*
 * Returns the SDK's TTAdManager, setting its app id, name and title-bar theme only on the first
 * call, guarded by double-checked locking on the class.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

public class AdSdkInitializer {
    private static boolean initialized = false;

    /**
     * 单例初始化SDK
     */
    public static TTAdManager getAdManager(Context context) {
        TTAdManager ttAdManager = TTAdManagerFactory.getInstance(context);

        // The second check inside the lock stops two threads that both saw false from configuring
        // the manager twice.
        if (!initialized) {
            synchronized (AdSdkInitializer.class) {
                if (!initialized) {
                    configureAdManager(ttAdManager);
                    initialized = true;
                }
            }
        }

        return ttAdManager;
    }

    private static void configureAdManager(TTAdManager ttAdManager) {
        ttAdManager.setAppId("YOUR_APP_ID")
                .setName("手机电视")
                .setTitleBarTheme(0);
    }
}
