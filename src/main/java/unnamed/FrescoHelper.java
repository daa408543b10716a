/*
 * Static helpers for Fresco drawee views. loadImage picks how to load a path. setImageAspect
 * resizes a view so that a given number of columns, with padding between them, fits across the
 * screen.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.mobile.R;

public class FrescoHelper {
    public static void loadImage(SimpleDraweeView imageView, String path) {
        // An empty or null path clears the image instead of being parsed.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageURI("");
        } else if (path.endsWith(".gif")) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(path))
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        } else {
            imageView.setImageURI(Uri.parse(path));
        }
    }

    public static void setImageAspect(SimpleDraweeView view, int columns) {
        // Zero columns returns early, which also keeps the width division below from dividing by
        // zero.
        if (columns == 0) {
            return;
        }
        int padding = ResourceUtil.getDimensionById(R.dimen.padding_list);
        resizeToColumns(view, columns, padding);
    }

    private static void resizeToColumns(View view, int column, int padding) {
        int width = DeviceUtils.getScreenWidth(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The screen width minus one padding per gap, outer edges included, is split evenly. For
        // example, 1080 px with 3 columns and 20 px padding gives (1080 - 80) / 3 = 333.
        params.width = (width - (column + 1) * padding) / column;
        // height ratio depends on the column count
        if (column == 2) {
            // Two columns gives a wide shape, so 700 px wide becomes 400 high. Three columns gives
            // a tall one, so 333 becomes 466. Any other count keeps the existing height.
            params.height = params.width * 4 / 7;
        } else if (column == 3) {
            params.height = params.width * 7 / 5;
        }
        view.setLayoutParams(params);
    }
}
