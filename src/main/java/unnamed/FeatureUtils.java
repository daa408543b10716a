package unnamed;

import android.content.Context;

/**
 * Features the launch switches on.
 */
public class FeatureUtils {

    /**
     * Downloading is on once SplashRepository.setDlcActivated has turned on the download centre.
     */
    public static boolean isDownloadEnabled(Context context) {
        return context.getSharedPreferences("dlcact", Context.MODE_PRIVATE).getBoolean("flagdlcact", false);
    }
}
