/*
 * Lets a goods-list screen hand over its activity, pull-to-refresh layout, recycler grid, floating
 * count and back-to-top button, loading and error layouts and sort tab, so the code that drives
 * the list depends only on these getters.
 */
package com.lornerix.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lornerix.shoppingguide.ui.widget.GoodsListOrderByView;
import com.lornerix.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface IndexGoodsListView {
    // 获取Context
    Activity getHostActivity();

    // 获取下拉刷新控件
    SwipeToLoadLayout getRefreshLayout();

    RelativeLayout getFloatBtnView();

    BetterRecyclerView getGoodsRecyclerView();

    GridLayoutManager getGridLayoutManager();

    LinearLayout getFloatBtnNumLayout();

    // 已加载商品数量提示角标-已加载
    TextView getFloatBtnNumCurrent();

    // 已加载商品数量提示角标-共计
    TextView getFloatBtnNumTotal();

    LinearLayout getFloatToTopLayout();

    // 加载失败重刷布局
    LinearLayout getErrorReloadLayout();

    // 页面加载 正在加载…… 布局
    LinearLayout getLoadingLayout();

    // “排序”选项卡
    GoodsListOrderByView getOrderByView();

    // 连接失败时重新加载按钮
    Button getReloadButton();

    // 返回页面标签
    String getPageTag();

    /**
     * IndexHomeFragment exposes a view of the same kind through its static getCutLineView.
     */
    View getCutLineView();
}
