/*
 * Presenter tying CollectView's widgets, a RecCollectGoodsAdapter and the shop API together. init
 * must run first: it creates the adapter over goodsList and wires every listener, and the later
 * methods assume both exist. loadData and deletePicked each build a query and pass the Observable
 * to request, whose main-thread handlers call showGoods or showError. Manage state lives in the
 * manageMode field and in the two checkboxes' ticks. showPicks copies both into the adapter, so
 * row ticks, row-label colours and deleted ids all follow one state.
 */
package com.lornerix.shoppingguide.page.favorite.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.network.ApiClient;
import com.lornerix.shoppingguide.network.RequestParamsUtil;
import com.lornerix.shoppingguide.page.favorite.CollectView;
import com.lornerix.shoppingguide.page.favorite.adapter.RecCollectGoodsAdapter;
import com.lornerix.shoppingguide.page.favorite.bean.ResponseCollectGoods;
import com.lornerix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.common.LoginChecker;
import com.lornerix.shoppingguide.util.recycler.FloatBtnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The favorites page's presenter. A logged-out user sees the not-login layout, whose button opens
 * the login screen. A logged-in user sees the favorites from the shop API (collect/list), the ones
 * no longer valid counted apart from all. The manage text switches manage mode, in which the
 * invalid and all rows' checkboxes pick those favorites and the delete row removes them through
 * the API (collect/delete).
 */
public class CollectPresenterImpl implements CollectPresenter, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Only LOAD_FIRST is tested for, so any other value behaves like LOAD_AGAIN.
     */
    public static final int LOAD_AGAIN = 70001;
    public static final int LOAD_FIRST = 70002;
    /**
     * Replaced by the shop.api.url system property when that is set, through ApiClient.create.
     */
    private static final String API_URL = "http://api.shop.example/";

    private final CollectView view;
    /**
     * The same list object is handed to the adapter. It is never replaced, only cleared and
     * refilled in showGoods.
     */
    private final List<ResponseCollectGoods.DataBean> goodsList = new ArrayList<>();
    private RecCollectGoodsAdapter adapter;
    /**
     * Mirrors the adapter's own flag, which setManageMode keeps in step through showPicks.
     */
    private boolean manageMode;

    public CollectPresenterImpl(CollectView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // Needs the views bound, because every getter is used at once without a null check.
        Activity activity = view.getHostActivity();
        RecyclerView list = view.getRecyclerGoodsList();
        adapter = new RecCollectGoodsAdapter(activity, goodsList);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The float button stands beside the list's pull layout.
        View page = (View) view.getSwipeToLoadLayout().getParent();
        // The float button's parts are looked up in the page around the pull layout, not in the
        // list, so that page's layout must contain these ids.
        list.addOnScrollListener(new FloatBtnScrollListener(list, page.findViewById(R.id.relative_float_btn),
                page.findViewById(R.id.linear_float_btn_num), page.findViewById(R.id.linear_float_btn_to_top),
                (TextView) page.findViewById(R.id.tv_float_btn_num_current),
                (TextView) page.findViewById(R.id.tv_float_btn_num_total)));
        view.getLoadingMessage().setText(R.string.collect_loading);
        // Both checkboxes share one handler, onCheckedChanged.
        view.getCheckboxCollectInvalid().setOnCheckedChangeListener(this);
        view.getCheckboxCollectAll().setOnCheckedChangeListener(this);
        view.getCollectManageLayout().setOnClickListener(this);
        view.getCollectDeleteLayout().setOnClickListener(this);
        view.getErrorReloadButton().setOnClickListener(this);
        view.getNotLoginLayout().findViewById(R.id.btn_to_login).setOnClickListener(this);
        // Runs last because showPicks calls the adapter created above. The page starts outside
        // manage mode, with the checkbox rows hidden, the boxes unticked and the row labels
        // coloured.
        setManageMode(false);
    }

    @Override
    public void loadData(int loadType) {
        Activity activity = view.getHostActivity();
        boolean loggedIn = LoginChecker.isLoggedIn(activity);
        // A logged-out user sees none of the manage, invalid or all rows, only the not-login
        // layout.
        int shown = loggedIn ? View.VISIBLE : View.GONE;
        view.getNotLoginLayout().setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        view.getCollectManageLayout().setVisibility(shown);
        view.getInvalidBaseLayout().setVisibility(shown);
        view.getAllBaseLayout().setVisibility(shown);
        if (!loggedIn) {
            // No request is made, so a pull-to-refresh started by the user is stopped here or its
            // spinner would keep turning.
            view.getSwipeToLoadLayout().setRefreshing(false);
            return;
        }
        // A first load or a reload swaps the error layout for the loading layout. A pull refresh
        // leaves the current list in view.
        if (loadType == LOAD_FIRST) {
            view.getErrorReloadLayout().setVisibility(View.GONE);
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        Map<String, Object> data = new HashMap<>();
        // Encoded here because buildParams passes values through unchanged and ShopApi sends them
        // with encoded = true.
        data.put("r", RequestParamsUtil.encode("collect/list"));
        request(ApiClient.create(API_URL).getCollectGoods(RequestParamsUtil.buildParams(data, activity)), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_collect_manage:
                // Leaving manage mode also unticks both boxes, so picks never carry over to the
                // next time manage mode is entered.
                setManageMode(!manageMode);
                break;
            case R.id.linear_collect_delete:
                deletePicked();
                break;
            case R.id.btn_error_reload:
                // The error layout's button reloads as a first load, so the loading layout shows
                // while it waits.
                loadData(LOAD_FIRST);
                break;
            case R.id.btn_to_login:
                view.getHostActivity().startActivity(new Intent(view.getHostActivity(), UserLoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The changed box and its new state are ignored. showPicks rereads both boxes, so either
        // box can trigger it.
        showPicks();
    }

    private void setManageMode(boolean on) {
        manageMode = on;
        // R.string.collect_manage_done is shown while manage mode is on.
        view.getCollectManageText().setText(on ? R.string.collect_manage_done : R.string.collect_manage);
        int shown = on ? View.VISIBLE : View.GONE;
        view.getInvalidCbxLayout().setVisibility(shown);
        view.getAllCbxLayout().setVisibility(shown);
        view.getCollectDeleteLayout().setVisibility(shown);
        // setChecked calls the listener only when the tick actually changes, so showPicks may run
        // up to three times here. Each run recomputes from the current state, so the result is the
        // same.
        if (!on) {
            view.getCheckboxCollectInvalid().setChecked(false);
            view.getCheckboxCollectAll().setChecked(false);
        }
        showPicks();
    }

    /**
     * A picked row's texts take the theme colour; the list marks the goods picked.
     */
    private void showPicks() {
        // The checkboxes are the source of truth for what is picked. Nothing else stores the
        // picks.
        boolean pickInvalid = view.getCheckboxCollectInvalid().isChecked();
        boolean pickAll = view.getCheckboxCollectAll().isChecked();
        colourRow(pickInvalid, view.getCollectInvalidRemind(), view.getCollectInvalidBracket1(),
                view.getInvalidNumText(), view.getCollectInvalidBracket2());
        colourRow(pickAll, view.getCollectAllRemind(), view.getAllBracket1Text(),
                view.getAllNumText(), view.getAllBracket2Text());
        // setManage rebinds every row, so ticks in the list follow the boxes at once.
        adapter.setManage(manageMode, pickAll, pickInvalid);
    }

    private void colourRow(boolean picked, TextView... texts) {
        // A picked row's label, brackets and count all take R.color.color_theme. Otherwise they
        // take R.color.color_big_title.
        int colour = ContextCompat.getColor(view.getHostActivity(), picked ? R.color.color_theme : R.color.color_big_title);
        for (TextView text : texts) {
            text.setTextColor(colour);
        }
    }

    private void deletePicked() {
        // Collects the ids of every goods that isPicked accepts. For example, picked ids 12 and 40
        // give "12,40".
        StringBuilder ids = new StringBuilder();
        for (ResponseCollectGoods.DataBean goods : goodsList) {
            if (adapter.isPicked(goods)) {
                ids.append(ids.length() > 0 ? "," : "").append(goods.getId());
            }
        }
        // Outside manage mode, or with neither box ticked, nothing is picked and no request is
        // sent.
        if (ids.length() == 0) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("r", RequestParamsUtil.encode("collect/delete"));
        // Encoding turns each comma into %2C, so "12,40" is sent as 12%2C40.
        data.put("ids", RequestParamsUtil.encode(ids.toString()));
        request(ApiClient.create(API_URL).deleteCollectGoods(RequestParamsUtil.buildParams(data, view.getHostActivity())), true);
    }

    /**
     * Both routes answer the user's favorites. A failed load shows the error layout; a failed
     * delete says so and leaves the list as it was.
     */
    private void request(Observable<ResponseCollectGoods> call, final boolean deleting) {
        // The request runs on an IO thread and both handlers run on the main thread, where the
        // views may be touched.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseCollectGoods>() {
                    @Override
                    public void call(ResponseCollectGoods response) {
                        // A non-zero status is treated as a failure even though the call itself
                        // succeeded, and msg becomes the logged reason.
                        if (response.getStatus() != 0) {
                            showError(deleting, response.getMsg());
                        } else if (view.getRecyclerGoodsList() != null) {
                            if (deleting) {
                                // A successful delete leaves manage mode, which also clears both
                                // boxes, before the remaining favorites from the answer are shown.
                                setManageMode(false);
                            }
                            showGoods(response.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network or parse failure is logged with the exception's text and
                        // handled the same way as a bad status.
                        showError(deleting, throwable.toString());
                    }
                });
    }

    private void showGoods(List<ResponseCollectGoods.DataBean> goods) {
        // Whichever of loading, error or refresh is showing is ended, since any of the three load
        // paths can lead here.
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getErrorReloadLayout().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        // Refilled in place so the adapter, which holds this same list, sees the new goods on the
        // notify below.
        goodsList.clear();
        goodsList.addAll(goods);
        // Counts the goods that are no longer valid. For example, 5 goods with 2 invalid show 2 on
        // the invalid row and 5 on the all row.
        int invalid = 0;
        for (ResponseCollectGoods.DataBean item : goods) {
            invalid += item.isValid() ? 0 : 1;
        }
        view.getInvalidNumText().setText(String.valueOf(invalid));
        view.getAllNumText().setText(String.valueOf(goods.size()));
        adapter.notifyDataSetChanged();
    }

    private void showError(boolean deleting, String reason) {
        // Logged even when the views are already gone.
        LogUtil.error("CollectPresenterImpl-" + (deleting ? "delete" : "load") + "-error-->" + reason);
        if (view.getRecyclerGoodsList() == null) {
            return;
        }
        if (deleting) {
            // A failed delete keeps the list, manage mode and ticks as they were, so the user can
            // try again.
            Toast.makeText(view.getHostActivity(), R.string.error_reminder, Toast.LENGTH_SHORT).show();
            return;
        }
        // A failed load shows the error layout but leaves goodsList and the list as they were.
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
    }
}
