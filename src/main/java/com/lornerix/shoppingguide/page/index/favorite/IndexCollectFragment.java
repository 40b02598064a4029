/*
 * Hosts a pull-to-refresh goods list page with panels for managing entries, loading, errors and
 * signing in, and leaves the data work to a CollectPresenterImpl. The fragment acts as the
 * presenter's CollectView: the presenter is built with this fragment and reaches the bound views
 * only through the getters here. Views are bound in onCreateView and released in onDestroyView.
 * initViews initialises the presenter and asks it for a first load. Each time the page becomes
 * visible it reloads, checks login once per instance and records a page view, and a pull-down
 * refresh reloads in the same way.
 */
package com.lornerix.shoppingguide.page.index.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import rx.subscriptions.CompositeSubscription;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.favorite.CollectView;
import com.lornerix.shoppingguide.page.favorite.presenter.CollectPresenter;
import com.lornerix.shoppingguide.page.favorite.presenter.CollectPresenterImpl;
import com.lornerix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lornerix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lornerix.shoppingguide.util.PageStatHelper;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.common.LoginChecker;

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh, and CollectView so the
 * presenter can reach its views.
 */
public class IndexCollectFragment extends BaseChildFragment implements
        View.OnClickListener,
        OnRefreshListener, CollectView {
    /**
     * Default label until initViews replaces it; onVisible passes it to PageStatHelper as the page
     * name, so a visible call made before initViews records the default.
     */
    private String title = "Title";
    /**
     * Replaced with a fresh CompositeSubscription in inflateLayout on each inflation.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Null until initPresenter runs; initViews, onVisible and onRefresh all call it, so
     * initPresenter must come first.
     */
    private CollectPresenter presenter;//V&M层控制器

    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    @Bind(R.id.linear_collect_manage)
    LinearLayout linear_collect_manage;//收藏夹管理
    @Bind(R.id.tv_collect_manage)
    TextView tv_collect_manage;//收藏夹管理

    //无效宝贝管理模块
    @Bind(R.id.linear_invalid_base)
    LinearLayout linear_invalid_base;
    @Bind(R.id.linear_invalid_cbx)
    LinearLayout linear_invalid_cbx;
    @Bind(R.id.checkbox_collect_invalid)
    CheckBox checkbox_collect_invalid;
    @Bind(R.id.tv_collect_invalid_remind)
    TextView tv_collect_invalid_remind;
    @Bind(R.id.tv_collect_invalid_bracket1)
    TextView tv_collect_invalid_bracket1;
    @Bind(R.id.tv_collect_invalid_num)
    TextView tv_collect_invalid_num;
    @Bind(R.id.tv_collect_invalid_bracket2)
    TextView tv_collect_invalid_bracket2;

    //所有宝贝管理模块
    @Bind(R.id.linear_all_base)
    LinearLayout linear_all_base;
    @Bind(R.id.linear_all_cbx)
    LinearLayout linear_all_cbx;
    @Bind(R.id.checkbox_collect_all)
    CheckBox checkbox_collect_all;
    @Bind(R.id.tv_collect_all_remind)
    TextView tv_collect_all_remind;
    @Bind(R.id.tv_collect_all_bracket1)
    TextView tv_collect_all_bracket1;
    @Bind(R.id.tv_collect_all_num)
    TextView tv_collect_all_num;
    @Bind(R.id.tv_collect_all_bracket2)
    TextView tv_collect_all_bracket2;

    //收藏删除按钮
    @Bind(R.id.linear_collect_delete)
    LinearLayout linear_collect_delete;

    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;//商品列表控件-使用recyclerview作为基本列表容器
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;//商品列表刷新控件
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;//悬浮按钮容器
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;//已加载商品数量提示角标容器
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;//已加载商品数量提示角标-已加载
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;//已加载商品数量提示角标-共计
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;//悬浮按钮-返回列表顶部
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;//加载失败提示图片
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;//加载失败提示文案
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;//加载失败提示-重新加载按钮
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;

    @Bind(R.id.linear_not_login)
    LinearLayout linear_not_login;//未登录模块
    @Bind(R.id.btn_to_login)
    TextView btn_to_login;//未登录模块-去登录按钮


    /**
     * Builds the fragment with the given string stored in its arguments Bundle under the key
     * "tag", so the value is kept with the fragment if it is recreated.
     */
    public static IndexCollectFragment newInstance(String url) {
        Bundle b = new Bundle();
        b.putString("tag", url);
        IndexCollectFragment pageCollect = new IndexCollectFragment();
        pageCollect.setArguments(b);
        return pageCollect;
    }

    @Override
    protected void loadData() {
        // Acts only once initViews has set isPrepared and the fragment is visible; any exception
        // inside is logged instead of thrown.
        if (visibleToUser && isPrepared) {
            try {

                visibleToUser = true;
            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void onVisible() {
        // The base class handling runs first; the rest acts only when visibleToUser is true.
        super.onVisible();
        if (visibleToUser) {
            // Reloads with LOAD_AGAIN on every visibility change, unlike the LOAD_FIRST request in
            // initViews, so returning to the page refreshes the list.
            presenter.loadData(CollectPresenterImpl.LOAD_AGAIN);
            LogUtil.info("IndexPersonalFragment-onVisible->");
            // Opens the login screen at most once per fragment instance; see loginChecked.
            checkLoginState();//校验用户登录状态
            PageStatHelper.recordPageView(getContext(), this.title);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (visibleToUser) {
            LogUtil.info("IndexPersonalFragment-onInvisible->");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class produces the view and binding happens after it, so the @Bind fields are
        // null until this line runs and are null again after onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        // Set before loadData is called below, which tests it together with visibleToUser.
        isPrepared = true;
        // Registers this fragment so a pull-down on the list calls onRefresh.
        mSwipeToLoadLayout.setOnRefreshListener(this);
        //--获取数据
        title = "我的收藏";
        tvGoodsListTitle.setText(title);
        // init runs before the first load so the presenter is set up by the time LOAD_FIRST is
        // handled.
        presenter.init();
        presenter.loadData(CollectPresenterImpl.LOAD_FIRST);
        loadData();
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills the base class's rootView field with the collect layout without attaching it to
        // the container; the binder looks up all of its ids in this layout.
        rootView = inflater.inflate(R.layout.fragment_index_collect, container, false);
        // A new one is made each time the view is inflated, replacing any earlier one.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every @Bind field, so the getters return null from here until the view
        // is created again.
        ButterKnife.unbind(this);
    }

    /**
     * Sends the same LOAD_AGAIN request that onVisible makes.
     */
    @Override
    public void onRefresh() {
        //--重新加载当前页面数据
        presenter.loadData(CollectPresenterImpl.LOAD_AGAIN);
    }

    @Override
    public Activity getHostActivity() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void initPresenter() {
        // Passes this fragment as the CollectView, so the presenter works on whatever views the
        // getters return at the time it calls them.
        presenter = new CollectPresenterImpl(this);
    }


    /**
     * Like the other getters below, returns the bound field directly, which is null outside the
     * window between bind and unbind.
     */
    @Override
    public RecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public LinearLayout getInvalidBaseLayout() {
        return linear_invalid_base;
    }

    @Override
    public LinearLayout getInvalidCbxLayout() {
        return linear_invalid_cbx;
    }

    @Override
    public CheckBox getCheckboxCollectInvalid() {
        return checkbox_collect_invalid;
    }

    @Override
    public TextView getCollectInvalidRemind() {
        return tv_collect_invalid_remind;
    }

    @Override
    public TextView getCollectInvalidBracket1() {
        return tv_collect_invalid_bracket1;
    }

    @Override
    public TextView getInvalidNumText() {
        return tv_collect_invalid_num;
    }

    @Override
    public TextView getCollectInvalidBracket2() {
        return tv_collect_invalid_bracket2;
    }

    @Override
    public LinearLayout getAllBaseLayout() {
        return linear_all_base;
    }

    @Override
    public LinearLayout getAllCbxLayout() {
        return linear_all_cbx;
    }

    @Override
    public CheckBox getCheckboxCollectAll() {
        return checkbox_collect_all;
    }

    @Override
    public TextView getCollectAllRemind() {
        return tv_collect_all_remind;
    }

    @Override
    public TextView getAllBracket1Text() {
        return tv_collect_all_bracket1;
    }

    @Override
    public TextView getAllNumText() {
        return tv_collect_all_num;
    }

    @Override
    public TextView getAllBracket2Text() {
        return tv_collect_all_bracket2;
    }

    @Override
    public LinearLayout getCollectDeleteLayout() {
        return linear_collect_delete;
    }

    @Override
    public LinearLayout getCollectManageLayout() {
        return linear_collect_manage;
    }

    @Override
    public TextView getCollectManageText() {
        return tv_collect_manage;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public TextView getLoadingMessage() {
        return tvLoadingMessage;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public LinearLayout getNotLoginLayout() {
        return linear_not_login;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
        }
        LogUtil.info("IndexPersonalFragment-onResume->");
    }


    /**
     * Set to true after the first check whatever its result, so a user who leaves the login screen
     * without signing in is not sent there again while this instance lives.
     */
    private boolean loginChecked = false;

    private void checkLoginState() {
        if (!loginChecked) {
            // Only the not-logged-in branch opens UserLoginActivity; both branches mark the check
            // as done.
            if (!LoginChecker.isLoggedIn(getContext())) {
                //用户未登录
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                getActivity().startActivity(intent);
                loginChecked = true;
            } else {
                loginChecked = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info("IndexPersonalFragment-onPause->");
    }


}
