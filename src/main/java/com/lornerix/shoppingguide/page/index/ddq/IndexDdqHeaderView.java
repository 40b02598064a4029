/*
 * Contract through which a header view hands its widgets (banner pager, indicator, loading, empty
 * and notice layouts, reload button) to whatever drives it, along with its host activity and
 * support fragment manager.
 */
package com.lornerix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornerix.shoppingguide.ui.widget.HackyViewPager;
import com.lornerix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

public interface IndexDdqHeaderView
{
    HackyViewPager getBannerPager();

    Activity getHostActivity();

    LinearLayout getLoadingLayout();

    RecyclerIndicatorView getIndicatorView();

    RelativeLayout getEmptyLayout();

    Button getReloadButton();

    LinearLayout getNoticeLayout();

    FragmentManager getSupportFragmentManager();
}
