/*
 * Base class for ad views. It keeps the activity, the root view and the home and stream
 * AdRequestQueue objects that subclasses pass on. It also offers two helpers: one looks up an
 * image view under the root, and the other loads an image URL into that view through Fresco.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseAdView {
    protected Activity activity;
    protected View rootView;
    protected AdRequestQueue homeState;
    protected AdRequestQueue streamState;

    public BaseAdView(AdRequestQueue homeState, AdRequestQueue streamState, Activity activity, View rootView) {
        this.homeState = homeState;
        this.streamState = streamState;
        this.activity = activity;
        this.rootView = rootView;
    }

    protected void loadImage(SimpleDraweeView imageView, String url) {
        // A null or empty URL returns early and leaves the view's current controller and image as
        // they were.
        if (TextUtils.isEmpty(url)) return;

        // With auto-play on, animated images begin playing as soon as they finish loading.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(url))
                .build();

        imageView.setController(controller);
    }

    /**
     * The image view with this id under the root view; callers treat null as nothing to show.
     */
    protected SimpleDraweeView findImageView(int index) {
        // rootView stays null when a subclass is built without one, and findViewById also returns
        // null when no view has that id.
        return rootView == null ? null : (SimpleDraweeView) rootView.findViewById(index);
    }
}
