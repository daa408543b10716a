/*
 * Returns a tinted copy of a drawable. The input must be a BitmapDrawable, because its bitmap goes
 * into a new StateBitmapDrawable, which DrawableCompat wraps and tints. The color argument is
 * resolved through ResourceUtil.getColorById.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.selnofen.SelnoFenTvApplication;

public class TintUtil {
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Drawable wrappedDrawable = DrawableCompat.wrap(new StateBitmapDrawable(SelnoFenTvApplication.getInstance().getResources(), bitmap));
        DrawableCompat.setTint(wrappedDrawable, ResourceUtil.getColorById(color));
        return wrappedDrawable;
    }
}
