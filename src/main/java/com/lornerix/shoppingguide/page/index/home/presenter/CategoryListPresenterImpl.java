/*
 * Pages through a classification's goods. initList's scroll listener calls loadData(LOAD_MORE)
 * near the end of the list, a sort change restarts from page 1, and each answer replaces or
 * extends the adapter's list. doAfterTerminate clears the loading flag and both spinners whether
 * the request succeeds or fails. initList must run before any load, and setCurrentPosition before
 * any answer arrives, because the answer uses both the adapter and the scroll listener.
 */
package com.lornerix.shoppingguide.page.index.home.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornerix.shoppingguide.model.NormGoodsBean;
import com.lornerix.shoppingguide.page.index.home.IndexGoodsListView;
import com.lornerix.shoppingguide.page.index.home.adapter.RecGoodsListAdapter;
import com.lornerix.shoppingguide.page.index.home.bean.HomeResponse;
import com.lornerix.shoppingguide.ui.widget.GoodsListOrderByView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads a classification's goods from the shop API, a page of PAGE_SIZE at a time, in the order
 * picked on the sort options, and shows them two to a row.
 */
public class CategoryListPresenterImpl implements CategoryListPresenter {
    /**
     * Sent as size, so page n holds items (n-1)*10 to n*10-1.
     */
    private static final int PAGE_SIZE = 10;
    private final IndexGoodsListView view;
    private RecGoodsListAdapter adapter;
    private HomeListScrollListener scrollListener;
    /**
     * The last page shown. It changes only when an answer arrives, so a failed next page is asked
     * for again on the next scroll.
     */
    private int page = 1;
    /**
     * The item count the API reports; once the adapter holds this many, LOAD_MORE stops.
     */
    private int total;
    /**
     * Empty until the sort view reports an order; it is sent as sort on every request.
     */
    private String orderBy = "";
    /**
     * Stops a second LOAD_MORE while a request is running; it is cleared after the request ends
     * either way.
     */
    private boolean loading;

    public CategoryListPresenterImpl(IndexGoodsListView view) {
        this.view = view;
    }

    @Override
    public void setCurrentPosition(int position) {
        RecyclerView list = view.getGoodsRecyclerView();
        // Each call makes a new listener, so the old one is removed first and only the shown page
        // drives the shared float button.
        list.removeOnScrollListener(scrollListener);
        scrollListener = new HomeListScrollListener(list, view.getFloatBtnView(), view.getFloatBtnNumLayout(), view.getFloatToTopLayout(),
                view.getFloatBtnNumCurrent(), view.getFloatBtnNumTotal(), view.getCutLineView());
        // The new listener starts with the total already known.
        scrollListener.setTotal(total);
        list.addOnScrollListener(scrollListener);
        view.getFloatBtnNumCurrent().setText(String.valueOf(position));
    }

    @Override
    public void initPage() {
        page = 1;
    }

    @Override
    public void initList() {
        adapter = new RecGoodsListAdapter();
        view.getGoodsRecyclerView().setAdapter(adapter);
        view.getGoodsRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // Loads the next page while scrolling down once the last visible item is within 4
                // of the end. For example, with total 35 and 20 items shown, reaching position 16
                // asks for page 3.
                if (dy > 0 && !loading && adapter.getItemCount() < total
                        && view.getGridLayoutManager().findLastVisibleItemPosition() >= adapter.getItemCount() - 4) {
                    loadData(LOAD_MORE);
                }
            }
        });
        view.getOrderByView().setOnOrderByChangeListener(new GoodsListOrderByView.OnOrderByChangeListener() {
            @Override
            public void onOrderByChanged(String order) {
                orderBy = order;
                // A sort change resets to page 1, and LOAD_FIRST then replaces the list.
                initPage();
                loadData(LOAD_FIRST);
            }
        });
    }

    @Override
    public void loadData(final int loadType) {
        // For example, with page 2: LOAD_MORE asks for 3, LOAD_REFRESH for 1, and LOAD_FIRST for
        // 2, or for 1 after initPage.
        final int requestPage = loadType == LOAD_MORE ? page + 1 : loadType == LOAD_REFRESH ? 1 : page;
        loading = true;
        if (loadType == LOAD_FIRST) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        IndexHomePresenter.api().getHomeCategoryGoods(IndexHomePresenter.params(view.getHostActivity(), "home/category-goods",
                "cid", view.getPageTag(), "sort", orderBy, "page", requestPage, "size", PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        loading = false;
                        view.getLoadingLayout().setVisibility(View.GONE);
                        view.getRefreshLayout().setRefreshing(false);
                    }
                })
                .subscribe(new Action1<HomeResponse<List<NormGoodsBean>>>() {
                    @Override
                    public void call(HomeResponse<List<NormGoodsBean>> response) {
                        // Committing the page only on success keeps page equal to what is shown.
                        page = requestPage;
                        total = response.getTotal();
                        scrollListener.setTotal(total);
                        if (loadType == LOAD_MORE) {
                            // The next page is appended; refresh and first loads replace the list.
                            adapter.addData(response.getData());
                        } else {
                            adapter.setData(response.getData());
                        }
                        view.getErrorReloadLayout().setVisibility(View.GONE);
                    }
                }, IndexHomePresenter.onError("CategoryListPresenterImpl-loadData", view.getErrorReloadLayout(),
                        view.getReloadButton(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initPage();
                                loadData(LOAD_FIRST);
                            }
                        }));
    }
}
