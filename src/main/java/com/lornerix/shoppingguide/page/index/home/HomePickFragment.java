/*
 * Shows the home page's pick list as a two-column pull-to-refresh grid backed by a
 * HomePickPresenter, and ties its refresh and reload to the home fragment and the host activity.
 * initViews sets up the grid, marks the fragment prepared and triggers lazyLoad. lazyLoad loads
 * data only once the fragment is also visible, and on later visits it only resyncs the presenter's
 * position when the list already has an adapter. Visibility changes start and end page statistics
 * and toggle showTop. A pull-down refresh reloads both this list and the shared home data through
 * IndexHomeFragment and IndexActivity.
 */
package com.lornerix.shoppingguide.page.index.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mobstat.StatService;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;
import com.lornerix.shoppingguide.page.index.home.presenter.HomePickPresenter;
import com.lornerix.shoppingguide.page.index.home.presenter.HomePickPresenterImpl;
import com.lornerix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.recycler.HomeSpaceItemDecoration;
import com.xckj.stat.sdk.core.XckjStatSdk;

public class HomePickFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, OnRefreshListener, ViewPager.OnPageChangeListener, IndexRecyclerPageView {
    /**
     * These views are null until onCreateView binds them and again after onDestroyView unbinds
     * them.
     */
    @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target) RecyclerView            recyclerNewsArrival;
    @Bind(R.id.image_error_reminder) ImageView       imageErrorReminder;
    @Bind(R.id.tv_error_reminder) TextView           tvErrorReminder;
    @Bind(R.id.btn_error_reload) Button              btnErrorReload;
    @Bind(R.id.linear_error_reload) LinearLayout     linearErrorReload; // 错误重载提示

    /**
     * May be null when newInstance was given null. It is read only when recording the page view in
     * onVisible.
     */
    private String                        pageName;

    private HomePickPresenter presenter;

    private GridLayoutManager layoutManager;

    // 是否第一次启动开始计时
    private boolean otherBuyTimerStarted = false;
    // 是否为可视状态
    private boolean showTop              = false;

    private boolean dataLoaded = false;

    //在创建Fragment时调用
    public static HomePickFragment newInstance(String pageName) {
        Bundle            bundle             = new Bundle();
        HomePickFragment homeNewsArrivalFragment = new HomePickFragment();
        // The name is stored as given, null included. initViews reads it back into pageName for
        // page stats.
        bundle.putString("page_name", pageName);
        homeNewsArrivalFragment.setArguments(bundle);
        return homeNewsArrivalFragment;
    }

    /**
     * @desc 在这里实现Fragment数据的缓加载.
     */
    @Override
    protected void lazyLoad() {
        // Both flags must hold. initViews sets isPrepared and then calls this directly.
        if (!isVisibleToUser || !isPrepared) {
            return;
        }

        // Position 1 is the default. It is replaced only when an adapter already exists.
        presenter.setCurrentPosition(1);
        // The flags are set before the adapter check, so they turn true on every lazyLoad that
        // passes its guard, whether it loads data or only resyncs.
        otherBuyTimerStarted = true;
        dataLoaded = true;
        showTop = true;

        // When an adapter is present, no request is made and the presenter only gets the last
        // visible grid position. When there is none, a single loadData call fetches the list.
        if (recyclerNewsArrival.getAdapter() != null) {
            presenter.setCurrentPosition(layoutManager.findLastVisibleItemPosition());
        } else {
            presenter.loadData();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.debug("IndexTodayNewsArrivalFragment_onVisible-isShowTop-isOtherBuyTimerStart-->" +
                        showTop + "_" + otherBuyTimerStarted);
        // With no activity, the method returns before showTop is set and before any statistics
        // start.
        if (null == mActivity) {
            return;
        }
        showTop = true;
        // These stat calls use fixed page names, while the page view record below uses pageName,
        // which may be null.
        XckjStatSdk.onPageStart("\u9996\u9875\u5217\u8868_\u7cbe\u9009");
        StatService
                .onPageStart(mActivity.getApplicationContext(), "\u9996\u9875");
        com.lornerix.shoppingguide.util.PageStatHelper
                .recordPageView(getContext(), pageName);
    }

    @Override
    protected void onInvisible() {
        LogUtil.debug("IndexTodayNewsArrivalFragment_onInvisible-isShowTop-isOtherBuyTimerStart-->"
                + showTop + "_" + otherBuyTimerStarted);
        super.onInvisible();
        // showTop is cleared before the early return, so it turns false even when no statistics
        // are ended.
        showTop = false;
        // The end calls are sent only when the base class flag isStatStarted is set and an
        // activity is present.
        if (!isStatStarted || null == mActivity) {
            return;
        }
        XckjStatSdk.onPageEnd();
        StatService
                .onPageEnd(mActivity.getApplicationContext(), "\u9996\u9875");
    }

    /**
     * @desc 初始化列表
     */
    @Override
    protected void initViews() {
        // getArguments is used without a check, so the fragment must be given arguments, as
        // newInstance does.
        pageName = getArguments().getString("page_name");

        recyclerNewsArrival.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerNewsArrival.setLayoutManager(layoutManager);
        recyclerNewsArrival.addItemDecoration(new HomeSpaceItemDecoration(getActivity().getApplicationContext(), 5));
        //调用懒加载
        isPrepared = true;
        // The refresh listener is attached only after this possible first load.
        lazyLoad();
        mSwipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_today_news_arrival, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //调用父类onCreateView
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //绑定到butterknife
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void initPresenter() {
        // The presenter is given this fragment as its IndexRecyclerPageView.
        presenter = new HomePickPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerNewsArrival;
    }

    @Override
    public SwipeToLoadLayout getRefreshLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RelativeLayout getFloatBtnView() {
        // The float button and cut line views come from static getters on IndexHomeFragment. Only
        // the recycler, the refresh layout and the error layout come from this fragment.
        return IndexHomeFragment.getFloatBtnView();
    }

    @Override
    public LinearLayout getFloatBtnNumLayout() {
        return IndexHomeFragment.getFloatBtnNumLayout();
    }

    @Override
    public TextView getFloatBtnNumCurrent() {
        return IndexHomeFragment.getFloatBtnNumCurrent();
    }

    @Override
    public TextView getFloatBtnNumTotal() {
        return IndexHomeFragment.getFloatBtnNumTotal();
    }

    @Override
    public LinearLayout getFloatToTopLayout() {
        return IndexHomeFragment.getFloatToTopLayout();
    }

    @Override
    public View getCutLineView() {
        return IndexHomeFragment.getCutLineView();
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onRefresh() {
        // A refresh reaches beyond this list. It refreshes the home data held by
        // IndexHomeFragment, reloads this list, and then asks the host to refresh the home state
        // and data. The casts require the host to be an IndexActivity; any other host throws
        // ClassCastException.
        IndexHomeFragment.refreshTodayData();
        presenter.loadData();
        ((IndexActivity) getActivity()).refreshHomeState();
        ((IndexActivity) getActivity()).refreshHomeData();
    }

    @Override
    public void reloadData() {
        // Reloading is delegated to the static IndexHomeFragment.initTodayData, not to this
        // fragment's presenter.
        IndexHomeFragment.initTodayData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public GridLayoutManager getGridLayoutManager() {
        // Created in initViews. lazyLoad reads its last visible position when the list already has
        // an adapter.
        return layoutManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("IndexTodayNewsArrivalFragment_onResume-isShowTop-isOtherBuyTimerStart-->" +
                        showTop + "_" + otherBuyTimerStarted);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("IndexTodayNewsArrivalFragment_onPause-isShowTop-isOtherBuyTimerStart-->" +
                        showTop + "_" + otherBuyTimerStarted);
    }
}
