/*
 * A BitmapDrawable that redraws itself on Lollipop and later whenever a state change alters it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

public class StateBitmapDrawable extends BitmapDrawable {

    public StateBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        // The superclass returns true only when the state change altered something.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && changed) {
            invalidateSelf();
        }
        return changed;
    }
}
