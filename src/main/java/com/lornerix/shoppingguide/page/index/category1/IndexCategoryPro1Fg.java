/*
 * Shows the category screen, made of a vertical tab column and a vertical pager. On the first load
 * that passes the visibility gate, it requests the category list and turns each returned category
 * into one tab and one page of items. The listeners in setListeners mirror tab selection and page
 * selection, so tab i and page i must come from the same list index. Because the views, activity
 * and pager adapter live in static fields, inflateLayout must run before loadData, setListeners or
 * the static update methods, and onDestroyView clears those fields. A failure or a null response
 * switches to an error panel whose button repeats the request.
 */
package com.lornerix.shoppingguide.page.index.category1;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.baidu.mobstat.StatService;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lornerix.shoppingguide.network.ApiClient;
import com.lornerix.shoppingguide.network.RequestParamsUtil;
import com.lornerix.shoppingguide.page.index.category.bean.CategoryLevel2;
import com.lornerix.shoppingguide.page.index.category.bean.ResponseCategoryPro;
import com.lornerix.shoppingguide.page.index.category1.adapter.CategoryLevel1TabAdapter;
import com.lornerix.shoppingguide.page.index.category1.adapter.CategoryLevel2FgAdapter;
import com.lornerix.shoppingguide.page.index.category1.bean.CategoryLevel1;
import com.lornerix.shoppingguide.page.index.category1.bean.CategoryLevel2Base;
import com.lornerix.shoppingguide.page.index.category1.widget.VerticalViewPager;
import com.lornerix.shoppingguide.page.index.category1.widget.verticaltablayout.VerticalTabLayout;
import com.lornerix.shoppingguide.page.index.category1.widget.verticaltablayout.CheckableTabView;
import com.lornerix.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.lornerix.shoppingguide.page.search.GoodsSearchProActivity;
import com.lornerix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lornerix.shoppingguide.util.common.DimenUtil;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.core.XckjStatSdk;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category screen: a vertical tab column of top-level categories paired with a vertical pager
 * holding one second-level page per tab. The tab column, pager, activity and pager adapter are
 * static, so the static updateTabs and updateAdapter act on whichever instance last ran inflateLayout.
 */
public class IndexCategoryPro1Fg extends
        BaseChildFragment
        implements
        View.OnClickListener,
        OnLoadMoreListener {

    /**
     * Assigned in inflateLayout from rootView; null before it runs and after onDestroyView, and every
     * static helper here reads them.
     */
    static VerticalTabLayout tabLayout_category_level1;
    static VerticalViewPager viewPager_category_level1;

    @Bind(R.id.linear_title_search_bac)
    LinearLayout linearSearchKeywordBac;

    @Bind(R.id.tv_search_keyword)
    TextView tvSearch;

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_category_base)
    LinearLayout linearCategoryBase;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;

    /**
     * Taken from getActivity() in inflateLayout; used for the fragment manager, resources and starting
     * the search page.
     */
    static FragmentActivity fg_contextActivity;
    Goods_Search_Hot_New hotSearch;

    static CategoryLevel2FgAdapter level2FgAdapter;
    // The category request in flight, cancelled when the view is destroyed.
    private Subscription categorySubscription;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static IndexCategoryPro1Fg newInstance() {
        Bundle args = new Bundle();
        IndexCategoryPro1Fg fragment = new IndexCategoryPro1Fg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 搜索关键字
     */
    private void loadHotSearch() {
        // Skips when tvSearch is null, as it is before binding or after unbind. The method scans
        // the shared hot-search list from IndexHomePresenter, and every entry with assign 1
        // overwrites hotSearch, so the last such entry wins.
        if (tvSearch != null) {
            List<Goods_Search_Hot_New> hotSearchList = IndexHomePresenter.hotSearchList;
            LogUtil.debug("IndexCategoryPro1Fg-hotSearchList-->" + hotSearchList.size());
            // Reset on each call so that a choice from an earlier list is not kept. The search-bar
            // click in initViews sends this object, and if no entry matches, its blank name makes
            // the label fall back to the fixed search text.
            hotSearch = new Goods_Search_Hot_New();
            //默认的搜索
            for (Goods_Search_Hot_New entry : hotSearchList) {
                if (entry.getAssign() == 1) {
                    hotSearch = entry;
                }
            }

            String name = hotSearch.getName();
            if (!TextUtils.isEmpty(name)) {
                tvSearch.setText(name);
            } else {
                tvSearch.setText("搜索");
            }
        }
    }


    /**
     * 设置侦听器
     */
    private void setListeners() {
        // Keeps the tab column and the pager in step in both directions: a tab tap moves the
        // pager, and a swipe marks the matching tab. This relies on tab i and page i being the
        // same category, which loadCategoryData ensures by adding one of each per response entry.
        // Reselecting a tab does nothing.
        tabLayout_category_level1.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CheckableTabView tab, int position) {
                viewPager_category_level1.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(CheckableTabView tab, int position) {

            }
        });

        viewPager_category_level1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout_category_level1.setTabSelected(position);
            }
        });
    }

    /**
     * 加载分类和数据信息
     */
    private void loadCategoryData() {

        // Shows the loading panel and hides the content while the request runs. INVISIBLE keeps
        // the content's layout space.
        linearLoading.setVisibility(View.VISIBLE);
        linearCategoryBase.setVisibility(View.INVISIBLE);

        // A fresh adapter over an empty list is installed before the request, so the pager has an
        // adapter from here on and loadData's adapter-null check will not start a second load. The
        // response later fills this adapter through updateAdapter.
        ArrayList<CategoryLevel2Base> level2List = new ArrayList<>();
        level2FgAdapter = new CategoryLevel2FgAdapter(
                fg_contextActivity.getSupportFragmentManager(),
                level2List);
        viewPager_category_level1.setAdapter(level2FgAdapter);
        // Sets an 80 dp gap between the vertical pages and paints it white.
        viewPager_category_level1.setPageMargin(DimenUtil.dp2px(80.0));
        viewPager_category_level1.setPageMarginDrawable(
                new ColorDrawable(
                        fg_contextActivity
                                .getResources()
                                .getColor(R.color.color_white)));

        // Hides any earlier error panel, which matters when this runs from the reload button.
        linearErrorReload.setVisibility(View.GONE);
        Map<String, Object> data = new HashMap<>();
        // Each parameter is encoded on its own, then buildParams assembles the request together
        // with the activity.
        data.put("r", RequestParamsUtil.encode("home/agg-class"));
        data.put("type", RequestParamsUtil.encode("0"));
        // The request runs on the io scheduler and delivers on the main thread, so both callbacks
        // can touch views directly. The handle is kept so that onDestroyView can cancel it.
        categorySubscription = ApiClient.create("http://api.shop.example/")
                .getCategoryPro(RequestParamsUtil.buildParams(data, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseCategoryPro>() {
                    @Override
                    public void call(ResponseCategoryPro response) {
                        if (response != null) {
                            LogUtil.debug("IndexCategoryProFragment--call---->" + response.getStatus());

                            // Builds two lists in lockstep, one tab and one page per entry in
                            // response order, so index i in each list refers to the same category.
                            List<ResponseCategoryPro.DataBean> data = response.getData();
                            List<CategoryLevel1> tabList = new ArrayList<>();
                            List<CategoryLevel2Base> level2BeanList = new ArrayList<>();

                            for (int i = 0; i < data.size(); i++) {

                                ResponseCategoryPro.DataBean dataBean = data.get(i);

                                CategoryLevel1 categoryLevel1 = new CategoryLevel1();
                                categoryLevel1.setC_id(dataBean.getCid());
                                categoryLevel1.setTitle(dataBean.getName());
                                tabList.add(categoryLevel1);

                                String c_name = dataBean.getName();
                                // The page is added even when the name is empty, only without an
                                // id and a name, so page positions still match tab positions.
                                CategoryLevel2Base level2Base = new CategoryLevel2Base();
                                List<CategoryLevel2> pageItems = new ArrayList<>();
                                // Items on a page keep a fixed order. First comes a type 4 item
                                // with the name if the name is non-empty, then a type 2 item with
                                // the banner picture if the banner is non-empty, then one type 1
                                // item per sub-class. For example, a category with a name, a
                                // banner and three sub-classes gives five items typed 4, 2, 1, 1,
                                // 1, each with parentPosition i and the parent's id.
                                if (!TextUtils.isEmpty(c_name)) {
                                    level2Base.setC_id(dataBean.getCid());
                                    level2Base.setC_name(c_name);
                                    CategoryLevel2 categoryLevel2 = new CategoryLevel2();
                                    categoryLevel2.setParentPosition(i);
                                    categoryLevel2.setC_id(dataBean.getCid());
                                    categoryLevel2.setItem_type(4);
                                    categoryLevel2.setTitle(dataBean.getName());
                                    categoryLevel2.setJump_type(dataBean.getJump_type());
                                    categoryLevel2.setJump_value(dataBean.getJump_value());
                                    pageItems.add(categoryLevel2);
                                }

                                String banner = dataBean.getBanner();
                                if (!TextUtils.isEmpty(banner)) {
                                    CategoryLevel2 categoryLevel2 = new CategoryLevel2();
                                    categoryLevel2.setParentPosition(i);
                                    categoryLevel2.setC_id(dataBean.getCid());
                                    categoryLevel2.setItem_type(2);
                                    categoryLevel2.setTitle(dataBean.getName());
                                    categoryLevel2.setPic(banner);
                                    categoryLevel2.setJump_type(dataBean.getJump_type());
                                    categoryLevel2.setJump_value(dataBean.getJump_value());
                                    pageItems.add(categoryLevel2);
                                }


                                // Sub-class items keep the parent's c_id, but their title, picture
                                // and jump fields come from the sub-class.
                                for (ResponseCategoryPro.DataBean.SubClassBean subClassBean : dataBean.getSub_class()) {
                                    CategoryLevel2 categoryLevel2 = new CategoryLevel2();
                                    categoryLevel2.setParentPosition(i);
                                    categoryLevel2.setC_id(dataBean.getCid());
                                    categoryLevel2.setItem_type(1);
                                    categoryLevel2.setTitle(subClassBean.getName());
                                    categoryLevel2.setPic(subClassBean.getIcon());
                                    categoryLevel2.setJump_type(subClassBean.getJump_type());
                                    categoryLevel2.setJump_value(subClassBean.getJump_value());
                                    pageItems.add(categoryLevel2);
                                }

                                level2Base.setCategoryLevel2(pageItems);
                                level2BeanList.add(level2Base);

                            }

                            // Swaps the loading panel for the content, then fills the tabs and the
                            // pages from the two lists.
                            linearLoading.setVisibility(View.GONE);
                            linearCategoryBase.setVisibility(View.VISIBLE);
                            updateTabs(tabList);
                            updateAdapter(level2BeanList);

                        } else {
                            // A null response is handled the same way as a request failure.
                            showErrorView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        // Shows the error panel, then logs the failure.
                        showErrorView();
                        LogUtil.debug("IndexCategoryProFragment_call---HTTP_ERROR->异常");
                        LogUtil.error("IndexCategoryProFragment_call---HTTP_ERROR->" + t.toString());
                        t.printStackTrace();

                    }
                });


    }

    private void showErrorView() {
        // Does nothing once unbind has nulled the bound views. The loading panel is hidden while
        // the content stays invisible, so only the error panel shows. Its button reruns
        // loadCategoryData, which hides the panel again.
        if (linearErrorReload != null) {
            linearLoading.setVisibility(View.GONE);
            linearErrorReload.setVisibility(View.VISIBLE);
            btnErrorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCategoryData();
                }
            });
        }
    }


    /**
     * Static, so it works on the tab column and activity of the latest inflateLayout. It must
     * therefore run between inflateLayout and onDestroyView, while those fields are set. Each call
     * sets a 45 dp tab height and replaces the tab adapter with a new one over tabs.
     */
    public static void updateTabs(List<CategoryLevel1> tabs) {
        tabLayout_category_level1.setTabHeight(DimenUtil.dp2px(45.0F));
        CategoryLevel1TabAdapter adapter =
                new CategoryLevel1TabAdapter(fg_contextActivity, tabs);
        tabLayout_category_level1.setTabAdapter(adapter);
    }

    // Every key except back counts as handled.
    public static boolean handleKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing while no adapter exists, for example after onDestroyView. Otherwise it hands
     * the page list to the adapter installed by the latest loadCategoryData.
     */
    public static void updateAdapter(List<CategoryLevel2Base> level2List) {
        if (level2FgAdapter != null) {
            level2FgAdapter.setData(level2List);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void loadData() {

        // Runs only once the view exists and the page is visible. inflateLayout sets isPrepared and
        // then calls this method.
        if (visibleToUser && isPrepared) {

            // The hot-search label is refreshed on every call that passes the gate. Categories
            // load only when the pager has no adapter yet, because loadCategoryData installs one
            // at once.
            loadHotSearch();

            //分类属性数据
            try {
                if (viewPager_category_level1.getAdapter() == null) {
                    loadCategoryData();
                }
            } catch (Exception e) {
                // Exceptions from starting the load are logged, not rethrown.
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }

        }

    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Starts page timing in both statistics calls under a fixed page name, and onInvisible
        // ends it.
        StatService.onPageStart(getActivity().getApplicationContext(),"超级分类");
        XckjStatSdk.onPageStart(getClass()
                .getSimpleName() + "超级分类");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Ends timing only when isStatStarted is set. Any exception from either call is logged
        // instead of thrown.
        if (isStatStarted) {
            try {
                StatService.onPageEnd(getActivity().getApplicationContext(),"超级分类");
                XckjStatSdk.onPageEnd();
            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initViews() {

        // Opens the search page with the current hot-search entry under the key
        // intent_search_data_from. If there is no entry, or its name is null or empty, a default
        // entry is built with name and description set to the fallback search text, type 0 and
        // assign 1. That default is kept in hotSearch for later clicks.
        linearSearchKeywordBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去搜索页
                Intent intent = new Intent(fg_contextActivity, GoodsSearchProActivity.class);
                Bundle bundle = new Bundle();
                if (hotSearch == null || hotSearch.getName() == null || hotSearch.getName().equals("")) {
                    hotSearch = new Goods_Search_Hot_New();
                    hotSearch.setDescribe("搜索");
                    hotSearch.setName("搜索");
                    hotSearch.setType(0);
                    hotSearch.setAssign(1);
                    bundle.putSerializable("intent_search_data_from", hotSearch);
                } else {
                    bundle.putSerializable("intent_search_data_from", hotSearch);
                }
                intent.putExtras(bundle);
                LogUtil.debug("IndexTodayFgPresenter_intentSearchPage-intent--getDescribe->" + hotSearch.getDescribe());
                LogUtil.debug("IndexTodayFgPresenter_intentSearchPage-intent--getName->" + hotSearch.getName());
                fg_contextActivity.startActivity(intent);

            }
        });

        // setListeners reads the static tab column and pager, so both must already be assigned.
        setListeners();

    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle data) {
        // isPrepared must be set before loadData, or its gate blocks the first load.
        rootView = inflater.inflate(R.layout.fragment_index_category_pro1, container, false);
        // Each new view overwrites these static fields, so the static helpers follow the latest
        // instance.
        tabLayout_category_level1 = (VerticalTabLayout) rootView.findViewById(R.id.tab_layout_category_level1);
        viewPager_category_level1 = (VerticalViewPager)
                rootView.findViewById(R.id.vertical_viewpager_category_level1);
        fg_contextActivity = getActivity();
        isPrepared = true;
        loadData();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending category request so its callbacks do not run against views that are
        // being released.
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
        }
        // unbind nulls the @Bind fields; the static views, activity and adapter are released too.
        ButterKnife.unbind(this);
        tabLayout_category_level1 = null;
        viewPager_category_level1 = null;
        fg_contextActivity = null;
        level2FgAdapter = null;
    }

    // Swipe-to-load callback: reloads the category data.
    @Override
    public void onLoadMore() {
        loadCategoryData();
    }

    /**
     * Empty. The search bar and the reload button use their own anonymous listeners, set in
     * initViews and showErrorView.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public void onResume() {
        super.onResume();

    }


}
