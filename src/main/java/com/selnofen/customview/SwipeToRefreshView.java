/*
 * Maps each layout status to the header's label string: release-to-refresh past the trigger,
 * refreshing while busy, pull-to-refresh otherwise.
 */
package com.selnofen.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.selnofen.customview.swipetoload.SwipeToLoadLayout;
import com.selnofen.customview.swipetoload.SwipeTriggerView;

import valtalio.mobile.R;

/**
 * The pull-to-refresh header of a SwipeToLoadLayout (id swipe_refresh_header).
 */
public class SwipeToRefreshView extends SwipeTriggerView {

    public SwipeToRefreshView(Context context) {
        this(context, null);
    }

    public SwipeToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLabel(int status) {
        // The release check comes first; any status but these two gets the pull label,
        // STATUS_DEFAULT included.
        if (SwipeToLoadLayout.StatusChecker.isReleaseToRefresh(status)) {
            return R.string.swipe_release_to_refresh;
        }
        return isBusy(status) ? R.string.swipe_refreshing : R.string.swipe_pull_to_refresh;
    }

    @Override
    protected boolean isBusy(int status) {
        // Only the refreshing stage counts as busy, not the armed release stage.
        return status == SwipeToLoadLayout.STATUS_REFRESHING;
    }
}
