/*
 * Static helper that puts a drawable into an image view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageUtils {
    public static void setImage(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
