/*
 * Shows one category's goods in a two-column grid and loads them page by page from the shop API.
 * initViews wires the list and marks the view prepared. lazyLoad runs only once the page is both
 * prepared and visible. There it points the tab's float button at this list and, the first time
 * only, makes the adapter and loads page 1. The scroll listener asks for the next page, the tab's
 * refresh reloads page 1, and loadGoods shares page, total and loading with both.
 */
package com.lornerix.shoppingguide.page.index.nine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.NormGoodsBean;
import com.lornerix.shoppingguide.page.index.home.adapter.RecGoodsListAdapter;
import com.lornerix.shoppingguide.page.index.home.bean.HomeResponse;
import com.lornerix.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.lornerix.shoppingguide.page.index.nine.presenter.IIndexNineNewPresenter;
import com.lornerix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lornerix.shoppingguide.util.recycler.FloatBtnScrollListener;
import com.lornerix.shoppingguide.util.recycler.SpaceItemDecoration;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A page of the 9.9 tab's pager: one category's goods (route nine/goods), two to a row, the next
 * page loaded as the list nears its end. While shown, its list drives the tab's float button
 * (IndexNineNewFragment's static views).
 */
public class IndexNineNewListFragment extends BaseFragment {
    /**
     * Goods asked for per request, sent as size.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerGoodsList;
    private GridLayoutManager layoutManager;
    private View linearErrorReload;
    private View linearLoading;
    private RecGoodsListAdapter adapter;
    private FloatBtnScrollListener floatBtnListener;
    /**
     * The last page loaded successfully; it moves only on success, so a failed load-more asks for
     * the same page again.
     */
    private int page = 1;
    /**
     * The category's goods count from the last response; it is 0 until the first response arrives,
     * which keeps load-more off.
     */
    private int total;
    /**
     * Set for the whole life of a request so scrolling can't start a second load on top of it.
     */
    private boolean loading;

    /**
     * The category id travels in the arguments, so a recreated fragment still knows which goods to
     * load.
     */
    public static IndexNineNewListFragment newInstance(int categoryId) {
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        IndexNineNewListFragment fragment = new IndexNineNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_nine_new_list, container, false);
    }

    @Override
    protected void initViews() {
        recyclerGoodsList = (RecyclerView) rootView.findViewById(R.id.recycler_nine_new_goods);
        linearErrorReload = rootView.findViewById(R.id.linear_error_reload);
        linearLoading = rootView.findViewById(R.id.linear_loading);
        layoutManager = new GridLayoutManager(mActivity, 2);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(mActivity.getApplicationContext(), 10005, 5));
        recyclerGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // The next page loads when scrolling down and the last visible item is within four
                // of the end. For example, with 10 items loaded and total 25, reaching position 6
                // triggers it, since 6 >= 10 - 4.
                if (dy > 0 && !loading && adapter.getItemCount() < total
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 4) {
                    loadGoods(IIndexNineNewPresenter.LOAD_MORE);
                }
            }
        });
        // Set before lazyLoad so a page that is already visible loads right away.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Shown: the float button follows this list from now; the first time its view is shown, the
     * first page loads.
     */
    @Override
    protected void lazyLoad() {
        // Also covers a call that arrives before the views exist, or while the page is hidden.
        if (!isVisibleToUser || !isPrepared) {
            return;
        }
        View numLayout = IndexNineNewFragment.getLinearFloatBtnNum();
        // Drops this list's earlier listener so only one listener at a time drives the shared
        // float button.
        recyclerGoodsList.removeOnScrollListener(floatBtnListener);
        floatBtnListener = new FloatBtnScrollListener(recyclerGoodsList, IndexNineNewFragment.getRelativeFloatBtn(), numLayout,
                IndexNineNewFragment.getLinearFloatBtnToTop(), (TextView) numLayout.findViewById(R.id.tv_float_btn_num_current),
                (TextView) numLayout.findViewById(R.id.tv_float_btn_num_total));
        floatBtnListener.setTotal(total);
        recyclerGoodsList.addOnScrollListener(floatBtnListener);
        // A zero scroll makes the float button show this list's current position at once.
        floatBtnListener.onScrolled(recyclerGoodsList, 0, 0);
        // The adapter is set only here, so the first load happens once per view; later visits only
        // rewire the float button.
        if (recyclerGoodsList.getAdapter() == null) {
            adapter = new RecGoodsListAdapter();
            recyclerGoodsList.setAdapter(adapter);
            loadGoods(IIndexNineNewPresenter.LOAD_FIRST);
        }
    }

    /**
     * Pull to refresh on the tab: a page whose goods are shown loads its first page again.
     */
    public void refresh() {
        // Pages that never loaded are skipped; their first load runs when they are shown.
        if (isPrepared && recyclerGoodsList.getAdapter() != null) {
            loadGoods(IIndexNineNewPresenter.LOAD_REFRESH);
        }
    }

    private void loadGoods(final int loadType) {
        // Refresh and first load both ask for page 1 and replace the list; only a load-more asks
        // for page + 1.
        final int requestPage = loadType == IIndexNineNewPresenter.LOAD_MORE ? page + 1 : 1;
        loading = true;
        // Only the first load shows the loading layout; a refresh relies on the tab's
        // pull-to-refresh spinner.
        if (loadType == IIndexNineNewPresenter.LOAD_FIRST) {
            linearLoading.setVisibility(View.VISIBLE);
        }
        IndexHomePresenter.api().getNineNewGoods(IndexHomePresenter.params(mActivity, "nine/goods",
                "cid", getArguments().getInt("category_id"), "page", requestPage, "size", PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        loading = false;
                        linearLoading.setVisibility(View.GONE);
                    }
                })
                .subscribe(new Action1<HomeResponse<List<NormGoodsBean>>>() {
                    @Override
                    public void call(HomeResponse<List<NormGoodsBean>> response) {
                        page = requestPage;
                        total = response.getTotal();
                        // Keeps the float button's total count in step with the response.
                        floatBtnListener.setTotal(total);
                        if (loadType == IIndexNineNewPresenter.LOAD_MORE) {
                            // A load-more appends, while page 1 replaces, so a refresh discards
                            // the pages loaded earlier.
                            adapter.addData(response.getData());
                        } else {
                            adapter.setData(response.getData());
                        }
                        linearErrorReload.setVisibility(View.GONE);
                    }
                }, IndexHomePresenter.onError("IndexNineNewListFragment-loadGoods", linearErrorReload,
                        linearErrorReload.findViewById(R.id.btn_error_reload), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A reload after a failure starts again from page 1, whatever load
                                // had failed.
                                loadGoods(IIndexNineNewPresenter.LOAD_FIRST);
                            }
                        }));
    }
}
