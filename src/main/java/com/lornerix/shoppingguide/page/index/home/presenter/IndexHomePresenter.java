/*
 * Loads the home tab's data from the shop API through RxJava and shows it through the
 * IndexHomeHost views. Each request is made on the io scheduler and handled on the main thread.
 * Successes replace the static lists that the pager adapter, the grid and the default-keyword
 * lookup read again on every call. loadTodayClassify must succeed before loadTabs and
 * initGridDeploy have anything to show. The api, params and onError helpers are static so the 9.9
 * page builds its requests and error handling the same way.
 */
package com.lornerix.shoppingguide.page.index.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lornerix.shoppingguide.model.db.Today_Classify;
import com.lornerix.shoppingguide.network.ApiClient;
import com.lornerix.shoppingguide.network.RequestParamsUtil;
import com.lornerix.shoppingguide.network.ShopApi;
import com.lornerix.shoppingguide.page.index.home.HomeCategoryFragment;
import com.lornerix.shoppingguide.page.index.home.HomePickFragment;
import com.lornerix.shoppingguide.page.index.home.IndexHomeFragment;
import com.lornerix.shoppingguide.page.index.home.IndexHomeHost;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesInfoBean;
import com.lornerix.shoppingguide.page.index.home.bean.HomeResponse;
import com.lornerix.shoppingguide.page.search.GoodsSearchProActivity;
import com.lornerix.shoppingguide.page.search.bean.ResponseSearchWords;
import com.lornerix.shoppingguide.util.common.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The home tab's presenter. From the shop API it loads the classify list (the pager's pages, their
 * names in the tab strip and in the today pop's grid), the hot search keywords of the title bar and
 * the floating ad. Both lists are static: the push and the category tab read them.
 */
public class IndexHomePresenter {
    /**
     * The hot search keywords; the last one with assign 1 is the default keyword.
     */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();
    /**
     * The classifications, entry 0 being the pick page.
     */
    public static List<Today_Classify> classifyList = new ArrayList<>();
    /**
     * Supplies the activity and the views; callbacks ask it for views only when a result arrives.
     */
    private final IndexHomeHost host;
    /**
     * Created on the first non-empty classify list and kept afterwards; later lists only notify
     * it.
     */
    private FragmentPagerAdapter pagerAdapter;

    public IndexHomePresenter(IndexHomeHost host) {
        this.host = host;
    }

    /**
     * Every request in these pages gets its ShopApi here, so all routes share the one base
     * address.
     */
    public static ShopApi api() {
        return ApiClient.create("http://api.shop.example/");
    }

    /**
     * The query of a request to the route, with the values given as name, value, ...
     */
    public static Map<String, String> params(Context context, String route, Object... values) {
        // The route travels under the key "r"; for example params(ctx, "nine/goods", "cid", 5,
        // "page", 2) yields r, cid "5" and page "2", each passed through encode before buildParams
        // adds the context's part.
        Map<String, Object> data = new HashMap<>();
        data.put("r", RequestParamsUtil.encode(route));
        // Values must come in name, value pairs: i steps by two and reads i + 1, and every even
        // entry is cast to String.
        for (int i = 0; i < values.length; i += 2) {
            data.put((String) values[i], RequestParamsUtil.encode(String.valueOf(values[i + 1])));
        }
        return RequestParamsUtil.buildParams(data, context);
    }

    /**
     * Logs a failed load and, given an error layout, shows it; its reload button then reloads.
     */
    public static Action1<Throwable> onError(final String where, final View errorLayout, final View reloadButton,
                                             final View.OnClickListener reload) {
        // Runs on the main thread because observeOn comes before subscribe; reloadButton must be
        // non-null whenever errorLayout is, and each failure sets the reload listener again,
        // replacing the earlier one.
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.error(where + "-->" + throwable.getMessage());
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    reloadButton.setOnClickListener(reload);
                }
            }
        };
    }

    public void loadTodayClassify() {
        // Fetched once, before the request, so the success and error callbacks share the same
        // layout.
        final View errorLayout = host.getErrorReloadLayout();
        api().getHomeClassify(params(host.getHostActivity(), "home/classify"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeResponse<List<Today_Classify>>>() {
                    @Override
                    public void call(HomeResponse<List<Today_Classify>> response) {
                        // The field is reassigned rather than filled; the adapter reads the static
                        // field on every call, so it sees the new list.
                        classifyList = response.getData();
                        errorLayout.setVisibility(View.GONE);
                        // The pages are built before the push runs, so the page a pending push
                        // asks for exists.
                        loadTabs();
                        // a push that came before the list shows its page now
                        IndexHomeFragment.pushTodayClassifyPage();
                    }
                }, onError("IndexHomePresenter-loadTodayClassify", errorLayout, errorLayout.findViewById(R.id.btn_error_reload),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reload goes through IndexHomeFragment.initTodayData rather
                                // than calling this method directly.
                                IndexHomeFragment.initTodayData();
                            }
                        }));
    }

    /**
     * The hot search keywords; the default one shows in the title bar.
     */
    public void loadTodayData() {
        // A failure here is only logged: no error layout is passed, so the title keeps its current
        // text.
        api().getHotSearchWords(params(host.getHostActivity(), "search/hot-words"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseSearchWords>() {
                    @Override
                    public void call(ResponseSearchWords response) {
                        hotSearchList = response.getData();
                        Goods_Search_Hot_New keyword = getDefaultKeyword();
                        // With no keyword marked assign 1, the title bar is left untouched.
                        if (keyword != null) {
                            host.getTitleSearchDesc().setText(keyword.getName());
                        }
                    }
                }, onError("IndexHomePresenter-loadTodayData", null, null, null));
    }

    /**
     * The last hot search keyword with assign 1, or null.
     */
    private static Goods_Search_Hot_New getDefaultKeyword() {
        Goods_Search_Hot_New keyword = null;
        // Later matches overwrite earlier ones; for assigns 1, 0, 1 the third entry wins.
        for (Goods_Search_Hot_New entry : hotSearchList) {
            if (entry.getAssign() == 1) {
                keyword = entry;
            }
        }
        return keyword;
    }

    /**
     * The pager's pages and the tab strip, from the classify list as it stands: page 0 the pick
     * page, then a goods list per classification, made through the home's child fragment manager.
     */
    public void loadTabs() {
        // Without classifications no adapter is made, so the tab strip and the cut line stay
        // hidden.
        if (classifyList.isEmpty()) {
            return;
        }
        if (pagerAdapter == null) {
            // Built on the host's support fragment manager.
            pagerAdapter = new FragmentPagerAdapter(host.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    Today_Classify classify = classifyList.get(position);
                    // Page 0 gets only a name; every other page also gets its cid for its goods
                    // request.
                    if (position == 0) {
                        return HomePickFragment.newInstance(classify.getName());
                    }
                    return HomeCategoryFragment.newInstance(classify.getName(), classify.getCid());
                }

                @Override
                public long getItemId(int position) {
                    // FragmentPagerAdapter tags its fragments by this id, so after a reload a
                    // classification with the same cid finds its existing fragment and skips
                    // getItem.
                    return classifyList.get(position).getCid();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return classifyList.get(position).getName();
                }

                @Override
                public int getCount() {
                    return classifyList.size();
                }
            };
            host.getViewPager().setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Runs on every load so the strip rebuilds its tabs from the current page titles.
        host.getCustomTabLayout().setViewPager(host.getViewPager());
        host.getCutLineIndicator().setVisibility(View.VISIBLE);
    }

    /**
     * The floating ad, when the API gives one; its close button hides it.
     */
    public void loadFootData() {
        api().getHomeFloatAd(params(host.getHostActivity(), "home/float-ad"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeResponse<HomePageModulesInfoBean>>() {
                    @Override
                    public void call(HomeResponse<HomePageModulesInfoBean> response) {
                        // Final because the close listener hides this same view later.
                        final View floatView = host.getDragFloatView();
                        HomePageModulesInfoBean ad = response.getData();
                        // A response with no data hides the float view, including one shown by an
                        // earlier load.
                        floatView.setVisibility(ad == null ? View.GONE : View.VISIBLE);
                        if (ad != null) {
                            // Loading with the application context ties the image request to the
                            // application's lifecycle rather than to the activity's.
                            Glide.with(host.getHostActivity().getApplicationContext()).load(ad.getBg_image())
                                    .into(host.getFloatImageView());
                            host.getFloatCloseLayout().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    floatView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }, onError("IndexHomePresenter-loadFootData", null, null, null));
    }

    /**
     * The today pop's grid: the classifications' names, in page order.
     */
    public void initGridDeploy() {
        // Names are added in list order, so grid item i is pager page i; an empty list gives an
        // empty grid.
        List<String> names = new ArrayList<>();
        for (Today_Classify classify : classifyList) {
            names.add(classify.getName());
        }
        host.getGridView().setAdapter(new ArrayAdapter<>(host.getHostActivity(), R.layout.item_today_deploy, names));
    }

    /**
     * Opens the search page with the default keyword.
     */
    public void openSearch() {
        Intent intent = new Intent(host.getHostActivity(), GoodsSearchProActivity.class);
        // When no keyword is marked assign 1, the extra is put as null.
        host.getHostActivity().startActivity(intent.putExtra(GoodsSearchProActivity.EXTRA_SEARCH_DATA, getDefaultKeyword()));
    }
}
