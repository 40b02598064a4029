/*
 * Lets a recycler page hand over its activity, pull-to-refresh layout, recycler list with its grid
 * layout manager, floating count and back-to-top button, cut line and error layout. Driving code
 * can also ask the page to reload its data.
 */
package com.lornerix.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * Unlike IndexGoodsListView, this exposes a plain RecyclerView and a reload callback instead of a
 * sort tab, a loading layout and a page tag.
 */
public interface IndexRecyclerPageView {
    // 获取Context
    Activity getHostActivity();

    // 获取下拉刷新控件
    SwipeToLoadLayout getRefreshLayout();

    //获取RecyclerView
    RecyclerView getRecyclerView();

    RelativeLayout getFloatBtnView();

    LinearLayout getFloatBtnNumLayout();

    // 已加载商品数量提示角标-已加载
    TextView getFloatBtnNumCurrent();

    // 已加载商品数量提示角标-共计
    TextView getFloatBtnNumTotal();

    LinearLayout getFloatToTopLayout();

    GridLayoutManager getGridLayoutManager();

    View getCutLineView();

    // 加载失败重刷布局
    LinearLayout getErrorReloadLayout();

    // 重新加载数据
    void reloadData();
}
