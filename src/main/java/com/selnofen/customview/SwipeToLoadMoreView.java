/*
 * Maps each layout status to the footer's label string: release-to-load past the trigger, loading
 * while busy, push-to-load otherwise.
 */
package com.selnofen.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.selnofen.customview.swipetoload.SwipeToLoadLayout;
import com.selnofen.customview.swipetoload.SwipeTriggerView;

import valtalio.mobile.R;

/**
 * The push-to-load-more footer of a SwipeToLoadLayout (id swipe_load_more_footer).
 */
public class SwipeToLoadMoreView extends SwipeTriggerView {

    public SwipeToLoadMoreView(Context context) {
        this(context, null);
    }

    public SwipeToLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLabel(int status) {
        // The release check comes first; any status but these two gets the push label,
        // STATUS_DEFAULT included.
        if (SwipeToLoadLayout.StatusChecker.isReleaseToLoadMore(status)) {
            return R.string.swipe_release_to_load_more;
        }
        return isBusy(status) ? R.string.swipe_loading_more : R.string.swipe_push_to_load_more;
    }

    @Override
    protected boolean isBusy(int status) {
        // Only the loading stage counts as busy, not the armed release stage.
        return status == SwipeToLoadLayout.STATUS_LOADING_MORE;
    }
}
