/*
 * Fetches the flash-sale rounds on each loadData call and builds two linked views from them: a
 * RecyclerIndicatorView of titles and a pager with one IndexDdqNewListFragment per round. loadData
 * switches between the loading, empty and notice layouts. On success showRounds fills both views,
 * and each view's selection listener moves the other. Answers that arrive after the page's views
 * are gone are dropped, which is checked through getBannerPager. A failure sets the reload button
 * to call loadData, which resets the layouts and asks again.
 */
package com.lornerix.shoppingguide.page.index.ddq.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.RushBuyRoundBean;
import com.lornerix.shoppingguide.network.ApiClient;
import com.lornerix.shoppingguide.network.RequestParamsUtil;
import com.lornerix.shoppingguide.page.index.ddq.IndexDdqHeaderView;
import com.lornerix.shoppingguide.page.index.ddq.IndexDdqNewListFragment;
import com.lornerix.shoppingguide.page.index.ddq.bean.ResponseRushBuyRound;
import com.lornerix.shoppingguide.ui.widget.HackyViewPager;
import com.lornerix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.lornerix.shoppingguide.util.common.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the rounds (route ddq/rounds) into the indicator and the banner pager, whose pages are
 * IndexDdqNewListFragments in the child fragment manager; picking a round in either moves the other.
 */
public class IndexDdqPresenterImpl implements IndexDdqPresenter {
    /**
     * Only the view is held, and every layout is fetched through it at the moment it is used.
     */
    private final IndexDdqHeaderView view;

    public IndexDdqPresenterImpl(IndexDdqHeaderView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        // Only the loading layout shows while the request runs; a retry from the notice layout
        // also passes here, which hides the notice again.
        view.getLoadingLayout().setVisibility(View.VISIBLE);
        view.getNoticeLayout().setVisibility(View.GONE);
        view.getEmptyLayout().setVisibility(View.GONE);
        Map<String, Object> data = new HashMap<>();
        // The route goes in the r parameter, passed through RequestParamsUtil.encode; buildParams
        // then makes the request's parameters with the host activity.
        data.put("r", RequestParamsUtil.encode("ddq/rounds"));
        // The request runs on an io thread, and both callbacks run on the main thread, where the
        // layouts can be touched.
        ApiClient.create("http://api.shop.example/")
                .getRushBuyRounds(RequestParamsUtil.buildParams(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseRushBuyRound>() {
                    @Override
                    public void call(ResponseRushBuyRound response) {
                        // The page's views are gone when it was destroyed meanwhile.
                        if (view.getBannerPager() != null) {
                            view.getLoadingLayout().setVisibility(View.GONE);
                            List<RushBuyRoundBean> rounds = response.getData();
                            // A null or empty list is a success with nothing to show, so the empty
                            // layout appears rather than the notice.
                            if (rounds == null || rounds.isEmpty()) {
                                view.getEmptyLayout().setVisibility(View.VISIBLE);
                            } else {
                                showRounds(rounds);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtil.error("IndexDdqPresenterImpl--loadData-->" + t.toString());
                        // The same guard as in the answer's callback: nothing is shown once the
                        // pager is gone.
                        if (view.getBannerPager() != null) {
                            view.getLoadingLayout().setVisibility(View.GONE);
                            view.getNoticeLayout().setVisibility(View.VISIBLE);
                            // The listener is set again on each failure and replaces the last one;
                            // a tap restarts loadData from the loading layout.
                            view.getReloadButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }
                });
    }

    private void showRounds(final List<RushBuyRoundBean> rounds) {
        // A round's status is its index into this array, so status 0 takes the first entry.
        String[] statusNames = view.getHostActivity().getResources().getStringArray(R.array.ddq_round_status);
        List<String> titles = new ArrayList<>();
        int current = 0;
        for (int i = 0; i < rounds.size(); i++) {
            RushBuyRoundBean round = rounds.get(i);
            // Each title is two lines, the round's shown name over its status name; for example, a
            // round_show of 10:00 with status 1 gives 10:00 above the array's second entry.
            titles.add(round.getRound_show() + "\n" + statusNames[round.getStatus()]);
            // Status 1 marks the current round. If several rounds have it, the last one wins; if
            // none do, the first round (0) stays picked.
            if (round.getStatus() == 1) {
                current = i;
            }
        }
        final HackyViewPager pager = view.getBannerPager();
        final RecyclerIndicatorView indicator = view.getIndicatorView();
        // FragmentPagerAdapter calls getItem only for a position whose fragment it has not yet
        // added, so each round's list is built once from its bean; the count is the number of
        // rounds.
        pager.setAdapter(new FragmentPagerAdapter(view.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IndexDdqNewListFragment.newInstance(rounds.get(position));
            }

            @Override
            public int getCount() {
                return rounds.size();
            }
        });
        // Swiping the pager moves the indicator to the same position.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
        indicator.setTitles(titles);
        // Tapping a title moves the pager to that round.
        indicator.setOnItemSelectedListener(new RecyclerIndicatorView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                pager.setCurrentItem(position);
            }
        });
        // The pager jumps to the current round without animation. The indicator is also set
        // directly, so it does not depend on the pager's listener firing.
        pager.setCurrentItem(current, false);
        indicator.setCurrentItem(current);
    }
}
