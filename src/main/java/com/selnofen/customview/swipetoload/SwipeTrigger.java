package com.selnofen.customview.swipetoload;

/**
 * The refresh header and the load-more footer of a SwipeToLoadLayout: they show the layout's
 * status (see SwipeToLoadLayout.StatusChecker) and go back to their first look on reset.
 */
public interface SwipeTrigger {
    void onStatusChanged(int status);

    void reset();
}
