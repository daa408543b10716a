package com.selnofen.customview.swipetoload;

/**
 * Called when the header is released past its trigger offset.
 */
public interface OnRefreshListener {
    void onRefresh();
}
