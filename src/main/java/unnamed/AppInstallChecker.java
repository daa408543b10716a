/*
 * Reports whether the Weibo app is installed: if PackageManager has no info for its package,
 * NameNotFoundException means it is absent.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {

    public static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
