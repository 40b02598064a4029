/*
 * Shows a tab page with a top navigation list, a tab strip, a view pager and loading and error
 * panels. It hands the work of filling them to a presenter, created in initPresenter, which is
 * given this fragment as its view interface and reaches the views through the getters here.
 * inflateLayout must run before initViews: it inflates the root and stores the swipe, coordinator
 * and app bar views in static fields that initViews then uses. initViews adds the tab layout, sets
 * up the float buttons and the app bar listener, then triggers the first load. onDestroyView
 * unbinds the bound fields and nulls the static views.
 */
package com.lornerix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.nine.presenter.IIndexNineNewPresenter;
import com.lornerix.shoppingguide.page.index.nine.presenter.IndexNineNewPresenter;
import com.lornerix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lornerix.shoppingguide.ui.widget.HackyViewPager;
import com.lornerix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.lornerix.shoppingguide.util.PageStatHelper;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.core.XckjStatSdk;

/**
 * The nine-block page tab. Views are found in inflateLayout and wired in initViews, and data loads
 * lazily once the fragment is both visible and initialised.
 */
public class IndexNineNewFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener,
        IIndexNineNewFragment {

    /**
     * Static, so it holds the views of whichever instance ran inflateLayout last. A second instance
     * overwrites what the first one set.
     */
    public static SwipeToLoadLayout swipeToLoad;
    /**
     * IndexNineNewFragment$$ViewBinder assigns each of these from its id and sets them null on
     * unbind, so they are usable only between bind and onDestroyView.
     */
    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;
    @Bind(R.id.tab)
    FrameLayout indicatorBase;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;//加载失败提示图片
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;//加载失败提示文字
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;//重新加载按钮
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    // 悬浮按钮
    private static RelativeLayout relativeFloatBtn;
    /**
     * The float button views are static and set in initViews. The static getters below let other
     * classes reach them, and return null before initViews runs or after onDestroyView.
     */
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;
    // CoordinatorLayout & AppBarLayout
    public static CoordinatorLayout coordinatorLayout;
    /**
     * Set in inflateLayout and nulled in onDestroyView. Because the field is static, another
     * instance's inflateLayout replaces it.
     */
    public static AppBarLayout appBarLayout;
    /**
     * Last vertical offset reported by the app bar listener in initViews: 0 when the bar is fully
     * expanded, negative as it collapses. onDestroyView does not reset it, so it keeps its last
     * value.
     */
    public static int appBarOffset = 0;
    /**
     * Null until initViews finds it inside indicatorBase.
     */
    private CustomTabLayout customTabLayout;
    /**
     * Set only in initPresenter. loadData and onRefresh call it, so initPresenter must run before
     * either.
     */
    IIndexNineNewPresenter presenter;

    public static LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    public static RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    /**
     * Returns false only for the back key; the event argument is not read. For example,
     * KEYCODE_BACK gives false and KEYCODE_MENU gives true.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event){
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    public static IndexNineNewFragment newInstance(String tag) {

        Bundle args = new Bundle();
        // The tag goes into the bundle under the key "tag", and the bundle is passed to setArguments.
        args.putString("tag", tag);
        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initPresenter() {
        presenter = new IndexNineNewPresenter(this);
    }

    @Override
    protected void loadData() {
        // Both flags must be true. initViews sets isPrepared just before calling this, so a call
        // made while the fragment is visible loads at that point.
        if (visibleToUser && isPrepared) {
            try {
                // A pager that already has an adapter has been loaded once, so later calls, such
                // as when the page becomes visible again, skip the first-load request.
                if (viewpager.getAdapter() == null) {
                    presenter.loadData(IIndexNineNewPresenter.LOAD_FIRST);
                }
            }catch (Exception e){
                // Any exception in this block, such as from a null viewpager, is logged and
                // swallowed, so loadData does not throw to its caller.
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The page name is the class's simple name joined to a fixed suffix. onInvisible ends the
        // page only when isStatStarted is true.
        XckjStatSdk.onPageStart(this.getClass().getSimpleName()+"_"+"九块九");
        PageStatHelper.recordPageView(getContext(), "9块9");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isStatStarted) {
            XckjStatSdk.onPageEnd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public RecyclerView getRecyclerNineNewNavigation() {
        return recyclerNineNewNavigation;
    }

    @Override
    public CustomTabLayout getCustomTabLayout() {
        return customTabLayout;
    }

    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    protected void initViews() {
        // Inflated with indicatorBase as the parent for layout params but not attached, then added
        // explicitly, so findViewById on indicatorBase can find the tab layout inside it. The cast
        // throws if that id is not a CustomTabLayout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_tab_nine_new, indicatorBase, false);
        indicatorBase.addView(view);
        customTabLayout = (CustomTabLayout) indicatorBase.findViewById(R.id.custom_smart_text_tab);
        // 设置tab文字大小
        customTabLayout.setTabTextSize(14.0F, 14.0F);
        // 设置tab滚动偏移量
        customTabLayout.setScrollOffset(5);
        // swipeToLoad and appBarLayout come from inflateLayout, so it must have run first.
        swipeToLoad.setOnRefreshListener(this);
        // Pull-to-refresh starts off; the app bar listener below turns it on only while the bar is
        // fully expanded.
        swipeToLoad.setRefreshEnabled(false);
        // 按钮
        relativeFloatBtn = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        // Like the other float-button lookups, this goes through the rootView that inflateLayout
        // assigned.
        linearFloatBtnNum = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        tvFloatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        // With verticalOffset 0, refresh is enabled; with -120, after the bar has scrolled up, it
        // is disabled. Pulling to refresh therefore works only while the bar is fully expanded.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                     @Override
                     public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                         // 当前y轴坐标
                         IndexNineNewFragment.appBarOffset = verticalOffset;
                         if (appBarOffset >= 0) {
                             swipeToLoad.setRefreshEnabled(true);
                         } else {
                             swipeToLoad.setRefreshEnabled(false);
                         }
                     }
                 }
        );
        // This flag must be set before loadData, or loadData's check fails and no data loads.
        isPrepared = true;
        loadData();
    }

    @Override
    public Activity getHostActivity() {
        // Returns the activity field inherited from the base fragment.
        return activity;
    }




    @Override
    public void onClick(View v) {

    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // Inflated without attaching to container. The three static fields below are set here and
        // must be set before initViews uses them.
        rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);
        swipeToLoad = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Returns the child fragment manager, so fragments the presenter adds through it are
        // nested in this fragment rather than in the activity.
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every @Bind field, so getViewPager and the other bound getters return null after
        // this, and lets go of the static views.
        ButterKnife.unbind(this);
        // appBarOffset and presenter are left as they are.
        swipeToLoad = null;
        relativeFloatBtn = null;
        linearFloatBtnNum = null;
        linearFloatBtnToTop = null;
        tvFloatBtnNumCurrent = null;
        tvFloatBtnNumTotal = null;
        coordinatorLayout = null;
        appBarLayout = null;
    }

    @Override
    public void onRefresh() {
        // Reachable only while refresh is enabled, which the app bar listener allows at offset 0
        // or above; the reload itself is left to the presenter.
        presenter.refreshData();
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoad() {
        return swipeToLoad;
    }

    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
