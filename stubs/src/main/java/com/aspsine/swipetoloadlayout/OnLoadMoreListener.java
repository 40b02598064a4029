package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the SwipeToLoadLayout library, which is not served: called on a push to load more.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
