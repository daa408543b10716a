/*
 * Looks up drawables, strings, dimensions and colors by resource id through the application
 * instance, so callers need no Context.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.selnofen.SelnoFenTvApplication;

/**
 * 资源工具类
 */

public class ResourceUtil {

    public static Drawable getDrawableById(final int resId) {
        final Drawable drawable = ContextCompat.getDrawable(SelnoFenTvApplication.getInstance(), resId);
        return drawable;
    }

    public static String getStringById(final int resId) {
        final String str = SelnoFenTvApplication.getInstance().getResources().getString(resId);
        return str;
    }

    public static String getString(final int resId) {
        return getStringById(resId);
    }

    public static int getDimensionById(final int resId) {
        // Returns whole pixels, converted for the current density and rounded, with any non-zero
        // size giving at least 1.
        final int d = SelnoFenTvApplication.getInstance().getResources().getDimensionPixelSize(resId);
        return d;
    }

    public static int getColorById(final int resId) {
        return ContextCompat.getColor(SelnoFenTvApplication.getInstance(), resId);
    }
}
