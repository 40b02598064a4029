package com.lornerix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lornerix.shoppingguide.model.RushBuyRoundBean;
import com.lornerix.shoppingguide.ui.widget.recycler.BetterRecyclerView;

/**
 * Contract between a ddq list page and its presenter. In IndexDdqNewListFragment the float button,
 * coordinator and app bar layouts come from IndexDdqNewFragment statics rather than the page
 * itself.
 */
public interface IndexDdqListView {


    /**
     * IndexDdqNewListFragment returns mActivity here; lazyLoad checks it for null before the first
     * load.
     */
    Activity getHostActivity();

    RushBuyRoundBean getRushBuyRound();

    SwipeToLoadLayout getSwipeLayout();

    BetterRecyclerView getRecyclerView();

    LinearLayoutManager getLayoutManager();

    RelativeLayout getEmptyBaseLayout();

    RelativeLayout getFloatButtonLayout();

    LinearLayout getFloatToTopLayout();

    LinearLayout getFloatButtonNumLayout();

    CoordinatorLayout getCoordinatorLayout();

    AppBarLayout getAppBarLayout();

    LinearLayout getErrorLayout();

    LinearLayout getLoadingLayout();

    Button getErrorReloadButton();
}
