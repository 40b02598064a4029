/*
 * A search screen fragment that binds its views through ButterKnife and hands them to a
 * SearchPresenter, which does the work of loading hot words, categories and history and of running
 * searches. The fragment acts as the SearchView: its getters expose the bound layouts, flow
 * layouts and list so the presenter can fill and show them. Hot words and categories load once,
 * through lazyLoad, when the fragment is both prepared and visible, while history reloads on every
 * resume. searchKeyword is the entry point for running a search: it copies the word into the input
 * and label, then passes a keyword bean to the presenter. Page statistics start in onStart and end
 * when the fragment turns invisible while resumed.
 */
package com.lornerix.shoppingguide.page.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lornerix.shoppingguide.page.search.presenter.SearchPresenter;
import com.lornerix.shoppingguide.page.search.presenter.SearchPresenterImpl;
import com.lornerix.shoppingguide.ui.fragment.base.BaseFragment;
import com.lornerix.shoppingguide.ui.widget.CleanableEditText;
import com.lornerix.shoppingguide.util.keyboard.KeyboardUtil;
import com.xckj.stat.sdk.core.XckjStatSdk;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The OnLoadMoreListener and OnItemClickListener callbacks are empty here; the search behaviour
 * comes through the SearchView methods below.
 */
public class DtkSearchFragment extends BaseFragment implements OnLoadMoreListener, OnItemClickListener, SearchView {
    /**
     * Holds the simple class name, "DtkSearchFragment", which is the page name sent to the
     * statistics SDK in onStart.
     */
    private static String logTag = DtkSearchFragment.class.getSimpleName();


    @Bind(R.id.linear_left_back)
    LinearLayout linear_left_back;
    @Bind(R.id.linear_search_keyword_bac)
    LinearLayout linearSearchEditBac;//搜索输入界面框线
    @Bind(R.id.edt_search_keyword)
    CleanableEditText edtSearchKeyword;//搜索输入框
    @Bind(R.id.linear_search_keyword_tv_bac)
    LinearLayout linearSearchTvBac;//搜索TV框线
    @Bind(R.id.tv_search_keyword)
    TextView tvSearchKeyword;//搜索文案
    @Bind(R.id.linear_right_icon_search)
    LinearLayout linearRightIconSearch;//搜索按钮
    @Bind(R.id.layout_search_word_relative)
    RelativeLayout layout_search_word_relative;//相关搜索的布局
    @Bind(R.id.list_relative_search_word)
    ListView list_relative_search_word;//相关搜索的列表

    @Bind(R.id.search_history_scrollview)
    ScrollView searchHistoryScrollview;
    @Bind(R.id.linear_hot_list)
    LinearLayout linearHotList;//搜索热门布局
    @Bind(R.id.tv_search_hot)
    TextView tvSearchHot;
    @Bind(R.id.flowlayout_search_hot)
    TagFlowLayout flowlayoutSearchHot;

    @Bind(R.id.linear_category_list)
    LinearLayout linearCategoryList;//搜索分类布局
    @Bind(R.id.tv_search_category)
    TextView tvSearchCategory;
    @Bind(R.id.flowlayout_search_category)
    TagFlowLayout flowlayoutSearchCategory;

    @Bind(R.id.linear_history_list)
    LinearLayout linearHistoryList;//搜索历史布局
    @Bind(R.id.tv_search_history)
    TextView tvSearchHistory;
    @Bind(R.id.flowlayout_search_history)
    TagFlowLayout flowlayoutSearchHistory;
    @Bind(R.id.linear_clear_history)
    LinearLayout linearClearHistory;
    /**
     * Set only after the one-time load in lazyLoad, so hot words and categories are not requested
     * again when lazyLoad is called later.
     */
    private boolean dataLoaded = false;
    /**
     * Created in initPresenter; onResume, lazyLoad and searchKeyword call it without a null check,
     * so it must be set before any of them run.
     */
    private SearchPresenter presenter;


    /**
     * Puts the given tag in the arguments under the key "category_tag", so it survives fragment
     * re-creation along with the other arguments.
     */
    public static DtkSearchFragment newInstance(String categoryTag) {
        Bundle args = new Bundle();
        args.putString("category_tag", categoryTag);
        DtkSearchFragment fragment = new DtkSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, unlike the hot and category loads, so history changes made by
        // searches are shown when the user returns to this screen.
        presenter.loadHistory();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Ends page timing only when resumed, matching the onPageStart sent from onStart.
        if (isResumed())
            XckjStatSdk.onPageEnd();
    }

    @Override
    protected void lazyLoad() {
        // Both flags come from the base class. If the fragment is not yet visible when initViews
        // calls this, it returns without setting dataLoaded, so a later call can still load.
        if (!isVisibleToUser || !isPrepared) {
            return;
        }
        if (dataLoaded) {
            return;
        }
        presenter.loadHotSearch();
        presenter.loadCategories();
        // Set after both requests are issued; for example, the first call with both flags true
        // loads and sets this, and every later call returns at the check above.
        dataLoaded = true;
    }

    /**
     * Also marks the fragment as prepared, so the lazyLoad at the end can pass its guard if the
     * fragment is already visible.
     */
    @Override
    protected void initViews() {
        //返回上级界面
        linear_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit text is null once views are unbound, so the keyboard is hidden only
                // while it still exists.
                if (edtSearchKeyword != null) {
                    KeyboardUtil.hideKeyboard(edtSearchKeyword, 0);
                }
                mActivity.finish();
            }
        });
        // Must come before lazyLoad, whose guard returns early while isPrepared is false.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void initPresenter() {
        this.presenter = new SearchPresenterImpl(this);
    }

    /**
     * Returns the trimmed input text, for example "  shoes " gives "shoes", and an empty string
     * once the views have been unbound.
     */
    public String getKeyword() {
        if (edtSearchKeyword != null) {
            return ("" + edtSearchKeyword.getText().toString()).trim();
        }
        return "";
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    /**
     * Lets the presenter read the host activity's intent without holding the activity itself.
     */
    @Override
    public Intent getIntent() {
        return mActivity.getIntent();
    }

    /**
     * These getters return the fields filled by the binder, so each one is null before binding and
     * after onDestroyView.
     */
    @Override
    public CleanableEditText getSearchEditText() {
        return edtSearchKeyword;
    }

    @Override
    public LinearLayout getSearchEditBackLayout() {
        return linearSearchEditBac;
    }

    @Override
    public TextView getSearchKeywordTextView() {
        return tvSearchKeyword;
    }

    @Override
    public LinearLayout getRightIconLayout() {
        return linearRightIconSearch;
    }

    @Override
    public LinearLayout getHotListLayout() {
        return linearHotList;
    }

    @Override
    public LinearLayout getCategoryListLayout() {
        return linearCategoryList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view returned by the base class, so it must follow super.onCreateView;
        // it fills every annotated field through the ViewBinder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public LinearLayout getHistoryListLayout() {
        return linearHistoryList;
    }

    @Override
    public TagFlowLayout getHotFlowLayout() {
        return flowlayoutSearchHot;
    }

    @Override
    public TagFlowLayout getCategoryFlowLayout() {
        return flowlayoutSearchCategory;
    }

    @Override
    public TagFlowLayout getHistoryFlowLayout() {
        return flowlayoutSearchHistory;
    }

    @Override
    public LinearLayout getClearHistoryLayout() {
        return linearClearHistory;
    }

    @Override
    public RelativeLayout getSearchWordLayout() {
        return layout_search_word_relative;
    }

    @Override
    public ListView getRelativeSearchListView() {
        return list_relative_search_word;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onInvisible; the name sent is the simple class name held in
        // logTag.
        XckjStatSdk.onPageStart(logTag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container and keeps the result in the base class's
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_search_dtk, container, false);
    }

    public void searchKeyword(String keyword) {
        // Null or empty words are ignored and nothing is searched; a word made only of spaces
        // still passes, since it is not trimmed here.
        if (keyword != null && !keyword.equals("") && keyword.length() > 0) {
            // Builds the bean the presenter searches with, with act set to 1 and both name and
            // describe set to the word.
            Goods_Search_Hot_New keywordBean = new Goods_Search_Hot_New();
            keywordBean.setAct(1);
            keywordBean.setName(keyword);
            keywordBean.setDescribe(keyword);
            //设置搜索编辑框内容
            edtSearchKeyword.setText(keyword);
            //设置TV内容
            tvSearchKeyword.setText(keyword);
            //设置搜索的光标位置
            edtSearchKeyword.setSelection(keyword.length());
            // Runs after the input and label show the word and the cursor sits at its end, for
            // example at position 5 for "shoes". edtSearchKeyword is used without a null check, so
            // this method needs the views to be bound.
            presenter.search(keywordBean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the ViewBinder's unbind after the base class has handled
        // its own view teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
