/*
 * Implements the 9.9 page's presenter. loadData requests nine/index, and on success fills the
 * navigation row and then passes the categories to showCategories, which builds the pager and tab
 * strip once and only notifies them after that. A refresh goes on to call refresh on every list
 * fragment in the child manager, so each page reloads its goods. doAfterTerminate hides the
 * loading layout and stops the pull-to-refresh spinner whatever the outcome.
 */
package com.lornerix.shoppingguide.page.index.nine.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornerix.shoppingguide.model.db.Today_Classify;
import com.lornerix.shoppingguide.page.index.home.bean.HomeResponse;
import com.lornerix.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.lornerix.shoppingguide.page.index.nine.IIndexNineNewFragment;
import com.lornerix.shoppingguide.page.index.nine.IndexNineNewListFragment;
import com.lornerix.shoppingguide.page.index.nine.adapter.RecNineNavigationAdapter;
import com.lornerix.shoppingguide.page.index.nine.bean.NineNewIndexBean;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the 9.9 page (route nine/index): the navigation entries into their row, the categories
 * into the tab strip and the pager, whose pages (IndexNineNewListFragment, in the page's child
 * fragment manager) list each category's goods.
 */
public class IndexNineNewPresenter implements IIndexNineNewPresenter {
    private final IIndexNineNewFragment view;
    /**
     * Final and refilled in place, so the adapter made once keeps reading the current categories.
     */
    private final List<Today_Classify> categories = new ArrayList<>();

    public IndexNineNewPresenter(IIndexNineNewFragment view) {
        this.view = view;
    }

    @Override
    public void loadData(final int loadType) {
        // Only the first load shows the loading layout; a refresh shows the pull-to-refresh
        // spinner.
        if (loadType == LOAD_FIRST) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        IndexHomePresenter.api().getNineNewIndex(IndexHomePresenter.params(view.getHostActivity(), "nine/index"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.getLinearLoading().setVisibility(View.GONE);
                        view.getSwipeToLoad().setRefreshing(false);
                    }
                })
                .subscribe(new Action1<HomeResponse<NineNewIndexBean>>() {
                    @Override
                    public void call(HomeResponse<NineNewIndexBean> response) {
                        view.getLinearErrorReload().setVisibility(View.GONE);
                        // A new adapter on every load replaces the whole navigation row.
                        view.getRecyclerNineNewNavigation().setAdapter(new RecNineNavigationAdapter(response.getData().getNavigation()));
                        showCategories(response.getData().getCategories());
                        // The categories are shown first, so the list fragments refresh under the
                        // new category list.
                        if (loadType == LOAD_REFRESH) {
                            for (Fragment page : view.getSupportFragmentManager().getFragments()) {
                                ((IndexNineNewListFragment) page).refresh();
                            }
                        }
                    }
                }, IndexHomePresenter.onError("IndexNineNewPresenter-loadData", view.getLinearErrorReload(),
                        view.getBtnErrorReload(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After a failure, even a refresh reloads as a first load, with
                                // the loading layout.
                                loadData(LOAD_FIRST);
                            }
                        }));
    }

    @Override
    public void refreshData() {
        loadData(LOAD_REFRESH);
    }

    /**
     * One pager page a category, named in the tab strip.
     */
    private void showCategories(List<Today_Classify> list) {
        // Cleared and refilled rather than replaced, because the adapter holds this same list.
        categories.clear();
        categories.addAll(list);
        ViewPager pager = view.getViewPager();
        // On the first result an adapter is made; on later ones, for example a refresh, it is only
        // notified.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new FragmentPagerAdapter(view.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return IndexNineNewListFragment.newInstance(categories.get(position).getCid());
                }

                @Override
                public long getItemId(int position) {
                    // FragmentPagerAdapter tags its fragments by this id, so a category keeps its
                    // page across reloads.
                    return categories.get(position).getCid();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return categories.get(position).getName();
                }

                @Override
                public int getCount() {
                    return categories.size();
                }
            });
        } else {
            pager.getAdapter().notifyDataSetChanged();
        }
        // Runs on every load so the tab strip rebuilds from the current titles.
        view.getCustomTabLayout().setViewPager(pager);
        view.getIndicatorBase().setVisibility(View.VISIBLE);
    }
}
