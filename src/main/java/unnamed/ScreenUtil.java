/*
 * Caches the screen size in static fields and in preferences, and converts dp and sp values to
 * pixels. updateScreenSize must run with an Activity to fill the cache. Until then, the getters
 * fall back to the sizes saved in preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.selnofen.SelnoFenTvApplication;

public class ScreenUtil {
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Stores both sizes in the static cache and in preferences, and returns only the height.
     */
    public static int updateScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        PreferenceUtils.setDisplayHeight(activity, screenHeight);
        PreferenceUtils.setDisplayWidth(activity, screenWidth);
        return screenHeight;
    }


    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Zero means not yet measured in this process, so the value saved in preferences is used
        // instead.
        if (screenHeight != 0) {
            return screenHeight;
        }

        return PreferenceUtils.getDisplayHeight(context);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if (0 != screenWidth) {
            return screenWidth;
        }
        return PreferenceUtils.getDisplayWidth(context);
    }

    public static int dpToPx(float dpValue) {
        final float scale = SelnoFenTvApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);

    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so sp values grow with the system text
        // size.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
