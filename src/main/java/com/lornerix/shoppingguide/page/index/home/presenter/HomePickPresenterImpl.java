/*
 * Zips three API requests, so the page is shown only when all three answer, and one failure fails
 * the whole load. The zip function runs off the main thread, so it only wraps the answers in a
 * Runnable; the subscriber runs that on the main thread, where showData fills the adapter. The
 * first showData creates the adapter and the grid's span rule, and later loads reuse them. The
 * refresh spinner stops after success or failure, and a failure's reload button starts loadData
 * again.
 */
package com.lornerix.shoppingguide.page.index.home.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.network.ShopApi;
import com.lornerix.shoppingguide.page.index.home.IndexRecyclerPageView;
import com.lornerix.shoppingguide.page.index.home.adapter.RecHomePickModulesAdapter;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesListBean;
import com.lornerix.shoppingguide.page.index.home.bean.HomePickGoods;
import com.lornerix.shoppingguide.page.index.home.bean.HomeResponse;
import com.lornerix.shoppingguide.page.index.home.bean.ResponseGetCouponTimes;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * Loads the pick page from the shop API (the home modules, the total saving, the pick goods, all
 * three or none) and shows it: the modules each over a whole row, the goods two to a row.
 */
public class HomePickPresenterImpl implements HomePickPresenter {
    private final IndexRecyclerPageView view;
    private RecHomePickModulesAdapter adapter;
    private HomeListScrollListener scrollListener;

    public HomePickPresenterImpl(IndexRecyclerPageView view) {
        this.view = view;
    }

    @Override
    public void setCurrentPosition(int position) {
        RecyclerView list = view.getRecyclerView();
        // Each call makes a new listener, so the old one is removed first and only the shown page
        // drives the shared float button.
        list.removeOnScrollListener(scrollListener);
        scrollListener = new HomeListScrollListener(list, view.getFloatBtnView(), view.getFloatBtnNumLayout(), view.getFloatToTopLayout(),
                view.getFloatBtnNumCurrent(), view.getFloatBtnNumTotal(), view.getCutLineView());
        list.addOnScrollListener(scrollListener);
        view.getFloatBtnNumCurrent().setText(String.valueOf(position));
    }

    @Override
    public void loadData() {
        Context context = view.getHostActivity();
        final View errorLayout = view.getErrorReloadLayout();
        ShopApi api = IndexHomePresenter.api();
        // Zip pairs the three answers in order; if any request fails, the others' results are
        // dropped and the error callback runs.
        Observable.zip(api.getHomeModules(IndexHomePresenter.params(context, "home/modules")),
                api.getCouponTimes(IndexHomePresenter.params(context, "home/coupon-times")),
                api.getHomePickGoods(IndexHomePresenter.params(context, "home/pick-goods")),
                new Func3<HomeResponse<List<HomePageModulesListBean>>, ResponseGetCouponTimes, HomeResponse<HomePickGoods>, Runnable>() {
                    @Override
                    public Runnable call(final HomeResponse<List<HomePageModulesListBean>> modules,
                                         final ResponseGetCouponTimes couponTimes, final HomeResponse<HomePickGoods> goods) {
                        // Wrapping the work in a Runnable defers getTotalSaving and showData,
                        // which touch the adapter and views, until the main thread runs it.
                        return new Runnable() {
                            @Override
                            public void run() {
                                showData(modules.getData(), getTotalSaving(couponTimes), goods.getData());
                            }
                        };
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doAfterTerminate runs on both success and error, so a pull to refresh
                        // always stops.
                        view.getRefreshLayout().setRefreshing(false);
                    }
                })
                .subscribe(new Action1<Runnable>() {
                    @Override
                    public void call(Runnable show) {
                        show.run();
                    }
                }, IndexHomePresenter.onError("HomePickPresenterImpl-loadData", errorLayout,
                        errorLayout.findViewById(R.id.btn_error_reload), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // view.reloadData runs before loadData restarts all three
                                // requests.
                                view.reloadData();
                                loadData();
                            }
                        }));
    }

    /**
     * The running total of the latest time in the total saving.
     */
    private static String getTotalSaving(ResponseGetCouponTimes couponTimes) {
        // Picks the entry with the largest time, keeping the earlier entry when times are equal.
        // For example, times 100 with 5 and 200 with 8 give "8", and an empty list gives "0".
        ResponseGetCouponTimes.DataBean.TotalSavingBean latest = null;
        for (ResponseGetCouponTimes.DataBean.TotalSavingBean saving : couponTimes.getData().getTotal_saving()) {
            if (latest == null || saving.getTime() > latest.getTime()) {
                latest = saving;
            }
        }
        return latest == null ? "0" : String.valueOf(latest.getCoupon_num());
    }

    private void showData(List<HomePageModulesListBean> modules, String total, HomePickGoods goods) {
        // The adapter and its span lookup are made once, on the first successful load.
        if (adapter == null) {
            adapter = new RecHomePickModulesAdapter(view.getHostActivity());
            view.getGridLayoutManager().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Modules take 2 spans and goods take 1. The lookup asks the adapter at layout
                    // time, so it follows each setData.
                    return adapter.isModule(position) ? 2 : 1;
                }
            });
            view.getRecyclerView().setAdapter(adapter);
        }
        // Modules, total and goods are replaced together; of the pick goods, only goods.getList()
        // is shown.
        adapter.setData(modules, total, goods.getList());
        // A success after a failed load hides the error layout again.
        view.getErrorReloadLayout().setVisibility(View.GONE);
    }
}
