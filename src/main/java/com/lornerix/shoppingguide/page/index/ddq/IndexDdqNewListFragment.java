/*
 * Shows the goods list for one rush-buy round as the view side of a DdqListPresenter. newInstance
 * packs the round into the arguments, inflateLayout reads it back, and the presenter pulls widgets
 * and the round through the IndexDdqListView getters. Loading is lazy: lazyLoad starts the first
 * load only once initViews has prepared the page and it is visible, and on later visits it only
 * reports the last visible position. The touch listener reads IndexDdqNewFragment's static scroll
 * offset and app bar to decide whether a downward drag expands the bar or may refresh.
 */
package com.lornerix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.RushBuyRoundBean;
import com.lornerix.shoppingguide.page.index.ddq.presenter.DdqListPresenter;
import com.lornerix.shoppingguide.page.index.ddq.presenter.DdqListPresenterImpl;
import com.lornerix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lornerix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.lornerix.shoppingguide.util.PageStatHelper;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.recycler.SpaceItemDecoration;

/**
 * List page for one RushBuyRoundBean, acting as the view for DdqListPresenter. The float button,
 * coordinator and app bar layouts are not its own: they are read from IndexDdqNewFragment's static
 * getters, so every list page shares them.
 */
public class IndexDdqNewListFragment extends BaseFragment implements OnRefreshListener,
        OnItemClickListener, IndexDdqListView {
    /**
     * Filled by the generated ViewBinder from the view returned by onCreateView. These fields are
     * null before binding and after onDestroyView.
     */
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;
    //bean
    private RushBuyRoundBean rushBuyRound = new RushBuyRoundBean();
    /**
     * Created in initViews. lazyLoad reads it to report the last visible item on repeat visits.
     */
    private LinearLayoutManager layoutManager;
    private int pageIndex = 0;
    private DdqListPresenter listPresenter;
    //scroll
    int lastTouchX = 0;
    /**
     * Raw screen coordinates of the previous touch event, so each ACTION_MOVE yields the change
     * since the last event rather than since ACTION_DOWN.
     */
    int lastTouchY = 0;
    // 1 while the page is resumed, 0 otherwise
    public static int sPageVisible = 0;

    /**
     * The bundle key "rushBuyRound" must match the one inflateLayout reads back.
     */
    public static IndexDdqNewListFragment newInstance(RushBuyRoundBean rushBuyRoundBean) {
        Bundle args = new Bundle();
        args.putSerializable("rushBuyRound", rushBuyRoundBean);
        IndexDdqNewListFragment fragment = new IndexDdqNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is static, so all list pages write the same value and it reflects whichever
        // page paused or resumed last.
        sPageVisible = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        sPageVisible = 1;
    }

    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            // Position 1 is set on every visible pass, then overwritten below when the list
            // already has an adapter.
            listPresenter.setScrollPosition(1);
            // No adapter means the list has never been loaded, so the presenter builds it and runs
            // the first refresh. Otherwise only the position is updated: with rows 0–7 on screen,
            // it becomes 7.
            if (recyclerGoodsList.getAdapter() == null) {
                if (mActivity != null) {
                    listPresenter.initList();
                    listPresenter.refresh(DdqListPresenterImpl.REFRESH_FIRST);
                }
            } else {
                listPresenter.setScrollPosition(layoutManager.findLastVisibleItemPosition());
            }

        }
    }

    @Override
    protected void initViews() {
        // layoutManager must exist before lazyLoad runs, because that path reads it.
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), 10018, 15));
        // Must be set before lazyLoad, or the first load from here is skipped.
        isPrepared = true;
        // Runs the first load right away when the page is already visible. Otherwise lazyLoad does
        // nothing here and the load waits for a later call.
        lazyLoad();

        mSwipeToLoadLayout.setOnRefreshListener(this);
        // On downward drags, pull-to-refresh is only enabled once the header is fully shown
        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventX = (int) event.getRawX();
                int eventY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = eventX;
                        lastTouchY = eventY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: ACTION_DOWN at y=400 and ACTION_MOVE at y=430 give offsetY=30,
                        // a downward drag. If IndexDdqNewFragment.scrollOffset is below zero, the
                        // shared app bar expands with animation and refresh is switched off. Once
                        // scrollOffset is zero or above, the next downward move turns refresh back
                        // on. Moves with offsetY<=0 leave the setting unchanged.
                        int offsetX = eventX - lastTouchX;
                        int offsetY = eventY - lastTouchY;
                        lastTouchX = eventX;
                        lastTouchY = eventY;
                        if (offsetY > 0) {
                            if (IndexDdqNewFragment.scrollOffset < 0) {
                                IndexDdqNewFragment.appBarLayout.setExpanded(true, true);
                                mSwipeToLoadLayout.setRefreshEnabled(false);
                            } else {
                                mSwipeToLoadLayout.setRefreshEnabled(true);
                            }
                        }
                        LogUtil.d("IndexDdqNewListFragment--mSwipeToLoadLayout-offsetY-->" + offsetY);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event unconsumed, so SwipeToLoadLayout still handles
                // it with the refresh setting just applied.
                return false;
            }

        });
    }

    @Override
    public void initPresenter() {
        // lazyLoad calls listPresenter without a null check, so this must run before initViews
        // triggers it.
        listPresenter = new DdqListPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRushBuyRound() {
        return rushBuyRound;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyBaseLayout() {
        return relativeEmptyBase;
    }

    @Override
    public RelativeLayout getFloatButtonLayout() {
        return IndexDdqNewFragment.getFloatButtonLayout();
    }

    @Override
    public LinearLayout getFloatToTopLayout() {
        return IndexDdqNewFragment.getFloatToTopLayout();
    }

    @Override
    public LinearLayout getFloatButtonNumLayout() {
        return IndexDdqNewFragment.getFloatButtonNumLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding the view returned by the base class fills the @Bind fields, which
        // ButterKnife.unbind clears again in onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;

    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return IndexDdqNewFragment.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return IndexDdqNewFragment.getAppBarLayout();
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    protected void onVisible()
    {
        super.onVisible();
        // A page view is recorded only when the page is visible and the round has a round_show
        // value.
        if (isVisibleToUser) {
            if (rushBuyRound.getRound_show() != null) {
                PageStatHelper.recordPageView(getContext(), "\u549a\u549a\u62a2");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new_list, container, false);
        // Requires arguments from newInstance, because getArguments() returns null for a fragment
        // built any other way.
        rushBuyRound = (RushBuyRoundBean) getArguments().getSerializable("rushBuyRound");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, the bound fields and the getters that return them hold null until the
        // next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes the literal code 70001, while the first load in lazyLoad passes
        // DdqListPresenterImpl.REFRESH_FIRST.
        listPresenter.refresh(70001);
    }


}
