/*
 * Lets IndexNineNewPresenter load the 9.9 page without knowing its fragment class. The presenter
 * reads every view through these getters when a result arrives.
 */
package com.lornerix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lornerix.shoppingguide.ui.widget.tablayout.CustomTabLayout;

/**
 * The 9.9 page as its presenter sees it: the host, the fragment manager of the pager's pages and
 * the views the presenter fills.
 */
public interface IIndexNineNewFragment {
    Activity getHostActivity();

    /**
     * The manager the pager's pages live in; a refresh walks its fragments and casts each one to
     * IndexNineNewListFragment.
     */
    FragmentManager getSupportFragmentManager();

    // 顶部导航
    RecyclerView getRecyclerNineNewNavigation();

    // 分类指示器的容器
    FrameLayout getIndicatorBase();

    CustomTabLayout getCustomTabLayout();

    ViewPager getViewPager();

    // 下拉刷新控件
    SwipeToLoadLayout getSwipeToLoad();

    // 页面加载 正在加载…… 布局
    LinearLayout getLinearLoading();

    // 加载失败重刷布局
    LinearLayout getLinearErrorReload();

    /**
     * The button inside the error reload layout; a failed load sets its click listener to load
     * again.
     */
    Button getBtnErrorReload();
}
