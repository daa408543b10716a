package unnamed;

import com.selnofen.customview.swipetoload.SwipeToLoadLayout;

/**
 * Binding adapter for the pull-to-load footer, as ViewBindingAdapter.setRefreshing is for the
 * header.
 */
public class SwipeViewBindingAdapter {

    public static void setFooterVisible(SwipeToLoadLayout view, boolean visible) {
        view.setLoadingMore(visible);
    }
}
