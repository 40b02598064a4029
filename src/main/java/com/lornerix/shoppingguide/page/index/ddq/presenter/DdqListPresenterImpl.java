/*
 * Owns one round page's goods adapter and the scroll listener that drives the shared float button.
 * initList must run before refresh, since refresh's callbacks use the adapter. setScrollPosition
 * re-attaches the button only once the adapter exists. refresh runs the call on the io scheduler
 * and handles the result on the main thread, first checking that the page's views still exist.
 */
package com.lornerix.shoppingguide.page.index.ddq.presenter;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.network.ApiClient;
import com.lornerix.shoppingguide.network.RequestParamsUtil;
import com.lornerix.shoppingguide.page.index.ddq.IndexDdqListView;
import com.lornerix.shoppingguide.page.index.ddq.adapter.DdqGoodsListAdapter;
import com.lornerix.shoppingguide.page.index.ddq.bean.DdqNewListBean;
import com.lornerix.shoppingguide.page.index.ddq.bean.ResponseDdqNew;
import com.lornerix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.recycler.FloatBtnScrollListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a round's goods (route ddq/list) into its list. A failed first load shows the error
 * layout with its reload button; a failed pull to refresh keeps the goods shown and says so in a
 * snackbar.
 */
public class DdqListPresenterImpl implements DdqListPresenter {
    /**
     * The first-load type; any other value passed to refresh is treated as a pull to refresh.
     */
    public static final int REFRESH_FIRST = 70004;

    private final IndexDdqListView view;
    /**
     * Null until initList runs; setScrollPosition uses this to tell that the list is ready.
     */
    private DdqGoodsListAdapter adapter;
    /**
     * The listener currently attached, kept so it can be removed before a new one is added.
     */
    private FloatBtnScrollListener floatBtnListener;

    public DdqListPresenterImpl(IndexDdqListView view) {
        this.view = view;
    }

    @Override
    public void setScrollPosition(int position) {
        LogUtil.d("DdqListPresenterImpl--setScrollPosition-->" + position);
        if (adapter != null) {
            followFloatButton();
        }
    }

    @Override
    public void initList() {
        adapter = new DdqGoodsListAdapter();
        view.getRecyclerView().setAdapter(adapter);
        followFloatButton();
    }

    /**
     * The float button drives this list and shows where it stands. Its to-top part also expands
     * the app bar, where pull to refresh is allowed again.
     */
    private void followFloatButton() {
        BetterRecyclerView list = view.getRecyclerView();
        View numLayout = view.getFloatButtonNumLayout();
        // Removing the old listener first keeps one float listener on the list however often the
        // page is shown; on the first call the field is still null.
        list.removeOnScrollListener(floatBtnListener);
        floatBtnListener = new FloatBtnScrollListener(list, view.getFloatButtonLayout(), numLayout,
                view.getFloatToTopLayout(), (TextView) numLayout.findViewById(R.id.tv_float_btn_num_current),
                (TextView) numLayout.findViewById(R.id.tv_float_btn_num_total));
        list.addOnScrollListener(floatBtnListener);
        // Zero deltas make the new listener run once for the list's current position before any
        // real scroll.
        floatBtnListener.onScrolled(list, 0, 0);
        view.getFloatToTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getLayoutManager().scrollToPosition(0);
                view.getFloatButtonLayout().setVisibility(View.GONE);
                view.getAppBarLayout().setExpanded(true, true);
            }
        });
    }

    @Override
    public void refresh(final int type) {
        if (type == REFRESH_FIRST) {
            // Only the first load covers the page with the loading layout; a pull to refresh keeps
            // the list visible.
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        view.getErrorLayout().setVisibility(View.GONE);
        Map<String, Object> data = new HashMap<>();
        // Both the route and the round go through encode, and buildParams then turns the map into
        // the request's parameters with the host activity.
        data.put("r", RequestParamsUtil.encode("ddq/list"));
        data.put("round", RequestParamsUtil.encode(view.getRushBuyRound().getRound()));
        ApiClient.create("http://api.shop.example/")
                .getDdqList(RequestParamsUtil.buildParams(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseDdqNew>() {
                    @Override
                    public void call(ResponseDdqNew response) {
                        // The page's views are gone when it was destroyed meanwhile.
                        if (view.getRecyclerView() != null) {
                            view.getLoadingLayout().setVisibility(View.GONE);
                            view.getSwipeLayout().setRefreshing(false);
                            // A null data and a null list both become an empty list, which shows
                            // the empty layout and clears the adapter's rows.
                            List<DdqNewListBean> goods = response.getData() == null ? null : response.getData().getList();
                            if (goods == null) {
                                goods = new ArrayList<>();
                            }
                            view.getEmptyBaseLayout().setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.setData(goods);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtil.error("DdqListPresenterImpl--refresh-->" + t.toString());
                        if (view.getRecyclerView() != null) {
                            view.getLoadingLayout().setVisibility(View.GONE);
                            view.getSwipeLayout().setRefreshing(false);
                            // The snackbar needs both a pull to refresh and goods already shown.
                            // For example, type 70001 with 12 rows gives a snackbar, while 70001
                            // with 0 rows, or a failed first load, shows the error layout.
                            if (type != REFRESH_FIRST && adapter.getItemCount() > 0) {
                                Snackbar.make(view.getCoordinatorLayout(), R.string.error_reminder, Snackbar.LENGTH_SHORT).show();
                            } else {
                                view.getErrorLayout().setVisibility(View.VISIBLE);
                                // The reload button retries as a first load, so the loading layout
                                // shows again.
                                view.getErrorReloadButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refresh(REFRESH_FIRST);
                                    }
                                });
                            }
                        }
                    }
                });
    }
}
