package com.selnofen.customview.swipetoload;

/**
 * Called when the footer is released past its trigger offset.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
