package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the SwipeToLoadLayout library, which is not served: called on a pull to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
