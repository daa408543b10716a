package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes a drawable resource of the app.
     */
    public static Bitmap getBitmapById(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
