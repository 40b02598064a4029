/*
 * Lists what code driving the home page may reach on its screen. IndexHomeFragment implements it
 * with its bound and inflated views, its host activity and its child fragment manager.
 */
package com.lornerix.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornerix.shoppingguide.ui.widget.DragFloatView;
import com.lornerix.shoppingguide.ui.widget.HackyViewPager;
import com.lornerix.shoppingguide.ui.widget.MyGridView;
import com.lornerix.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface IndexHomeHost {

    //首页每日上新页面gridView
    MyGridView getGridView();

    //首页漂浮广告图
    ImageView getFloatImageView();

    //首页漂浮广告
    DragFloatView getDragFloatView();

    //标题搜索关键词
    TextView getTitleSearchDesc();

    /**
     * IndexHomeFragment returns the view bound to view_cut_line_indicator.
     */
    View getCutLineIndicator();

    // 获取Context
    Activity getHostActivity();

    /**
     * IndexHomeFragment answers with its child fragment manager, so fragments added through it
     * nest inside the home fragment.
     */
    FragmentManager getSupportFragmentManager();

    /**
     * The pager of category pages that the pop-up grid and pushes move between.
     */
    HackyViewPager getViewPager();

    CustomTabLayout getCustomTabLayout();

    //加载出错线性布局
    LinearLayout getErrorReloadLayout();

    //关闭浮动广告
    LinearLayout getFloatCloseLayout();

}
