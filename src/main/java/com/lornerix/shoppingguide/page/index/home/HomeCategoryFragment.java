/*
 * Shows one home-page category's goods as a two-column pull-to-refresh grid, and leaves the
 * loading work to a CategoryListPresenter. The fragment passes itself to that presenter as an
 * IndexGoodsListView and exposes its views through that interface's getters. newInstance packs the
 * category name and id into the arguments, and inflateLayout copies them into fields. initViews
 * sets up the grid, marks the fragment prepared and triggers lazyLoad, which runs the first load
 * only when the fragment is both prepared and visible. Later visits only resync the presenter's
 * position. Visibility changes start and end page statistics under the category name, and a
 * pull-down asks the presenter for a refresh load.
 */
package com.lornerix.shoppingguide.page.index.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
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

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mobstat.StatService;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.home.presenter.CategoryListPresenter;
import com.lornerix.shoppingguide.page.index.home.presenter.CategoryListPresenterImpl;
import com.lornerix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lornerix.shoppingguide.ui.widget.GoodsListOrderByView;
import com.lornerix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.recycler.SpaceItemDecoration;
import com.xckj.stat.sdk.core.XckjStatSdk;

public class HomeCategoryFragment extends BaseFragment
        implements IndexGoodsListView, OnRefreshListener, OnItemClickListener {
    /**
     * These views are null until onCreateView binds them and again after onDestroyView unbinds
     * them.
     */
    @Bind(R.id.swipe_target) BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.order_view_today_category) GoodsListOrderByView orderView;// 商品列表排序项
    @Bind(R.id.image_error_reminder) ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder) TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload) Button btnErrorReload;
    @Bind(R.id.linear_error_reload) LinearLayout linearErrorReload;      // 错误重载提示
    @Bind(R.id.linear_loading) LinearLayout linearLoading;               // 页面加载 正在加载…… 布局

    /**
     * Created in initPresenter with this fragment as its view. lazyLoad and onRefresh call it
     * without a null check, so it must exist before either one runs.
     */
    private CategoryListPresenter presenter;

    /**
     * Made in initViews. lazyLoad reads its last visible position when the list already holds
     * data.
     */
    private GridLayoutManager layoutManager;

    /**
     * Both default to "" and inflateLayout overwrites them only with non-empty argument values, so
     * they are never null.
     */
    private String categoryId   = "";
    private String categoryName = "";

    //在创建Fragment时调用
    public static HomeCategoryFragment newInstance(String categoryName, int categoryId) {
        Bundle          bundle          = new Bundle();
        HomeCategoryFragment homeCategoryFragment = new HomeCategoryFragment();
        // The id becomes text through concatenation, so newInstance("Shoes", 12) stores "12" and
        // "Shoes". A null name is stored as the text "null", not as null.
        bundle.putString("category_id", categoryId + "");
        bundle.putString("category_name", categoryName + "");
        homeCategoryFragment.setArguments(bundle);
        return homeCategoryFragment;
    }

    /**
     * @desc 在这里实现Fragment数据的缓加载.
     */
    @Override
    protected void lazyLoad() {
        // Both flags must hold. initViews sets isPrepared and then calls this itself, so a call
        // made before the views exist does nothing.
        if (!isVisibleToUser || !isPrepared) {
            return;
        }

        // Position 1 is the default. It is replaced below only when the list already has an
        // adapter.
        presenter.setCurrentPosition(1);
        // An attached adapter is taken to mean the list was filled on an earlier visit. In that
        // case there is no reload: the presenter's position is just set to the last visible grid
        // item. Otherwise the page and list are initialised and a LOAD_FIRST load is requested.
        if (recyclerGoodsList.getAdapter() != null) {
            presenter.setCurrentPosition(layoutManager.findLastVisibleItemPosition());
        } else {
            presenter.initPage();
            presenter.initList();
            presenter.loadData(CategoryListPresenter.LOAD_FIRST);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Starts page statistics in two stat services and records a page view, all keyed by the
        // category name. This method has no activity null check, unlike onInvisible's counterpart
        // in HomePickFragment.
        XckjStatSdk.onPageStart("\u9996\u9875\u5217\u8868_" + categoryName);
        StatService
                .onPageStart(mActivity.getApplicationContext(), categoryName);
        com.lornerix.shoppingguide.util.PageStatHelper
                .recordPageView(getContext(), categoryName);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // The two end calls are made only while the base class flag isStatStarted is set.
        if (isStatStarted) {
            XckjStatSdk.onPageEnd();
            StatService
                    .onPageEnd(mActivity.getApplicationContext(), categoryName);
        }
    }

    /**
     * @desc    初始化列表
     */
    @Override
    protected void initViews() {
        recyclerGoodsList.setHasFixedSize(true);
        // 2 is the number of columns in the grid.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), 10005, 5));
        mSwipeToLoadLayout.setOnRefreshListener(this);

        // isPrepared must be set before lazyLoad, or its guard returns at once. If the fragment is
        // already visible, the first load starts from here.
        isPrepared = true;
        //调用懒加载
        lazyLoad();
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into rootView without being attached to the container.
        // getArguments is used below without a check, so the fragment must be given arguments, as
        // newInstance does.
        rootView = inflater.inflate(R.layout.fragment_toady_category, container, false);

        String category_id = getArguments().getString("category_id");
        // A missing or empty value keeps the "" default.
        if (!TextUtils.isEmpty(category_id)) {
            categoryId = category_id;
        }
        String category_name = getArguments().getString("category_name");
        if (!TextUtils.isEmpty(category_name)) {
            categoryName = category_name;
        }
        LogUtil.debug("IndexTodayCategoryFragment_initRootView--categoryID-->" + categoryId);
        LogUtil.debug("IndexTodayCategoryFragment_initRootView--categoryName-->" + categoryName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Unbinding after the base class tears down the view leaves every @Bind field null.
        ButterKnife.unbind(this);
    }

    @Override
    public void initPresenter() {
        // The presenter is given this fragment as its IndexGoodsListView.
        presenter = new CategoryListPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public BetterRecyclerView getGoodsRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public String getPageTag() {
        // The page tag is the category id as a string, for example "12", or "" when the arguments
        // carried none.
        return categoryId;
    }

    @Override
    public SwipeToLoadLayout getRefreshLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public GridLayoutManager getGridLayoutManager() {
        return layoutManager;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public RelativeLayout getFloatBtnView() {
        // The float button views come from static getters on IndexHomeFragment, not from
        // this fragment's own layout.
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
    public LinearLayout getErrorReloadLayout() {
        // The error, loading, order-by and reload views come from this fragment's own layout,
        // unlike the float button views.
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public GoodsListOrderByView getOrderByView() {
        return orderView;
    }

    @Override
    public Button getReloadButton() {
        return btnErrorReload;
    }

    @Override
    public View getCutLineView() {
        // Like the float button views, the cut line comes from a static getter on
        // IndexHomeFragment.
        return IndexHomeFragment.getCutLineView();
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh requests a LOAD_REFRESH load, whereas the first load in lazyLoad
        // uses LOAD_FIRST.
        presenter.loadData(CategoryListPresenter.LOAD_REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
