/*
 * Static one-line helpers that forward an image URL to a drawee view and a selected flag to a
 * view.
 */
package unnamed;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewUtils {

    public static void setDraweeImage(SimpleDraweeView draweeView, String imgUrl) {
        draweeView.setImageURI(imgUrl);
    }

    public static void setViewSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

}
