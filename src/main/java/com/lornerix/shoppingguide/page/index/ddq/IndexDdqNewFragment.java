/*
 * Hosts a tabbed page and hands its loading, error, empty, indicator and pager views to an
 * IndexDdqPresenter through the IndexDdqHeaderView getters. inflateLayout stores the floating
 * buttons, coordinator and app bar in static fields, which other code reads through static
 * getters, and onDestroyView clears them. initViews then tracks the app bar offset in
 * scrollOffset, marks the page prepared and calls loadData. loadData starts the presenter only
 * while the page is visible and the pager has no adapter yet. onVisible and onInvisible report
 * page start and end to the statistics services.
 */
package com.lornerix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.ddq.presenter.IndexDdqPresenter;
import com.lornerix.shoppingguide.page.index.ddq.presenter.IndexDdqPresenterImpl;
import com.lornerix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lornerix.shoppingguide.ui.widget.HackyViewPager;
import com.lornerix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.lornerix.shoppingguide.util.PageStatHelper;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.core.XckjStatSdk;

public class IndexDdqNewFragment extends BaseChildFragment implements IndexDdqHeaderView {

    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;//标签切换区域
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;//加载图
    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;//标签切换空数据背景
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;//轮播区域
    //网络错误界面
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;

    /**
     * The static views belong to whichever instance last ran inflateLayout, so a second instance
     * overwrites the first one's references.
     */
    public static CoordinatorLayout coordinatorLayout;//父UI
    private static RelativeLayout floatButtonLayout;//悬浮按钮布局
    private static LinearLayout floatButtonNumLayout;//悬浮按钮-当前滑动区间/总个数
    private static LinearLayout floatToTopLayout;//悬浮按钮-回到顶部
    public static AppBarLayout appBarLayout;//Appbar
    private static TextView currentNumText, totalNumText;//当前滑动区间/总个数
    /**
     * Holds the last offset from the app bar listener; onDestroyView does not reset it, so it
     * keeps that value afterwards.
     */
    public static int scrollOffset = 0;

    //Presenter
    private IndexDdqPresenter presenter;

    /**
     * These static getters return null before inflateLayout runs and after onDestroyView, so
     * callers must check for null.
     */
    public static RelativeLayout getFloatButtonLayout() {
        return floatButtonLayout;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public static LinearLayout getFloatButtonNumLayout() {
        return floatButtonNumLayout;
    }

    /**
     * Returns false only for KEYCODE_BACK and true for every other key code, so pressing back
     * gives false.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                flag = false;
                break;
            }
            default:
        }
        return flag;
    }

    /**
     * 实例化对象
     */
    public static IndexDdqNewFragment newInstance(String tag) {
        // The tag is kept in the arguments bundle under the key "tag", which Android restores when
        // it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexDdqNewFragment fragment = new IndexDdqNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /***
     * 显示无网络模块
     */
    @Override
    public LinearLayout getNoticeLayout() {
        return linearErrorReload;
    }

    /***
     * 重新加载按钮
     */
    @Override
    public Button getReloadButton() {
        return btnErrorReload;
    }

    /**
     * 初始化Presenter
     */
    @Override
    public void initPresenter() {
        // loadData calls presenter.loadData, so the presenter must exist before then; if it is
        // missing, the NullPointerException is caught and logged there.
        presenter = new IndexDdqPresenterImpl(this);

    }

    @Override
    protected void loadData() {
        // Runs only when the page is both visible and created; initViews calls this again right
        // after setting isPrepared.
        if (visibleToUser && isPrepared) {
            try {
                // A pager that already has an adapter is treated as loaded, so repeated visibility
                // changes do not request again; a null pager after unbind also skips the request.
                if (viewpager != null && viewpager.getAdapter() == null) {
                    presenter.loadData();//加载数据
                }
            } catch (Exception e) {
                // A failure while loading is logged here and not rethrown, so it never reaches the
                // lifecycle caller.
                LogUtil.log("IndexFragments-error-->" + e.toString());
            }
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // StatService gets the same label at start and end so the calls pair up, while
        // XckjStatSdk's start name adds the class's simple name and its end takes none.
        StatService.onPageStart(getActivity(), "咚咚抢");
        XckjStatSdk.onPageStart(this.getClass().getSimpleName() + "_" + "咚咚抢");
        PageStatHelper.recordPageView(getContext(), "咚咚抢");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // End events are sent only when isStatStarted is set, keeping start and end counts matched.
        if (isStatStarted) {
            StatService.onPageEnd(getActivity(), "咚咚抢");
            XckjStatSdk.onPageEnd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        // appBarLayout is dereferenced here, so inflateLayout must already have assigned it. The
        // offset is 0 when the bar is fully expanded and grows negative as it collapses; for
        // example, collapsing by 120 pixels stores -120.
        appBarLayout
                .addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        scrollOffset = verticalOffset;
                    }
                });
        // Must be set before loadData, which does nothing while isPrepared is false.
        isPrepared = true;
        loadData();
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds rootView itself; the static views are
        // looked up inside this new root.
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new, container, false);
        floatButtonLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        floatButtonNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        currentNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The @Bind fields and the static views are released here.
        ButterKnife.unbind(this);
        // From here until the next inflateLayout, every static getter returns null.
        coordinatorLayout = null;
        floatButtonLayout = null;
        floatButtonNumLayout = null;
        floatToTopLayout = null;
        appBarLayout = null;
        currentNumText = totalNumText = null;
    }


    @Override
    public RelativeLayout getEmptyLayout() {
        return relativeTabBac;
    }

    @Override
    public HackyViewPager getBannerPager() {
        return viewpager;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Returns the child manager, so fragments the presenter adds through it are nested in this
        // fragment and follow its lifecycle.
        return getChildFragmentManager();
    }

    @Override
    public RecyclerIndicatorView getIndicatorView() {
        return recIndicator;
    }


    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }
}
