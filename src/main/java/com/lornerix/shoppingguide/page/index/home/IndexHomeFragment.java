/*
 * Runs the home page: a search bar and a browsing-history button, a tab strip over a ViewPager of
 * category pages, and a pop-up grid for jumping straight to a category. inflateLayout finds the
 * shared views, onCreateView lets ButterKnife fill the @Bind fields, and initViews wires the
 * listeners and starts loading. The presenter is created in initPresenter and receives this
 * fragment. Pop-up open and close goes only through toggleTodayPop, which keeps popState in step.
 * Push notifications arrive through pushTodayClassifyPage, which moves the ViewPager to the page
 * whose category id matches the stored one.
 */
package com.lornerix.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.store.push.CategoryIdStore;
import com.lornerix.shoppingguide.model.db.Today_Classify;
import com.lornerix.shoppingguide.page.footprint.BrowseGoodsActivity;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;
import com.lornerix.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.lornerix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lornerix.shoppingguide.ui.widget.DragFloatView;
import com.lornerix.shoppingguide.ui.widget.HackyViewPager;
import com.lornerix.shoppingguide.ui.widget.MyGridView;
import com.lornerix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.lornerix.shoppingguide.util.PageStatHelper;
import com.lornerix.shoppingguide.util.common.DimenUtil;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.core.XckjStatSdk;

import java.util.List;

/**
 * Home page fragment. The presenter and most views sit in static fields so the static entry points
 * (push, back key, refresh) can reach them without an instance. They refer to whichever
 * instance last ran inflateLayout and initPresenter; onDestroyView clears the views.
 */
public class IndexHomeFragment extends BaseChildFragment implements View.OnClickListener, IndexHomeHost {
    /**
     * Set by pushTodayClassifyPage to whether a pending push was acted on, and reset to false in
     * onDestroyView.
     */
    public static boolean todayPopShown = false;
    /**
     * Set by initPresenter. refreshTodayData, initTodayData, setupGridItemClick, onSearchClick and
     * initViews all dereference it, so initPresenter must run before any of them.
     */
    private static IndexHomePresenter presenter;
    // 每日上新ViewPager
    public static HackyViewPager viewPager;
    private static LinearLayout layoutTodayPop;
    private static ImageView imgTodayDeploy;
    private static MyGridView gridTodayDeployPop;
    /**
     * toggleTodayPop resets this before replacing it, so it must already hold an animation. The
     * deploy click handler loads one before the first open.
     */
    private static Animation rotateDeployAnim;
    /**
     * On close, the listener attached to this animation hides the pop layout when the grid's
     * dismiss animation ends.
     */
    private static Animation popAnim;
    private static Animation popDismissAnim;
    private static TextView tvTodayChoseType;
    private static View viewPopClose;
    /**
     * 0 while the pop-up is closed and 1 while it is open. initViews sets it to 0, after that only
     * toggleTodayPop changes it, and the deploy click reads it to choose between opening and
     * closing.
     */
    private static int popState;
    private static LinearLayout linearTitleTodayNew;
    private static View viewCutLine;
    // FloatBtnView
    private static RelativeLayout relativeFloatBtn;
    private static LinearLayout linearFloatToTop;
    private static LinearLayout linearFloatBtnNum;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_title_search_bac)
    LinearLayout linearTitleSearchBac;
    @Bind(R.id.tv_search_keyword)
    TextView tvTitleSearchDesc;
    @Bind(R.id.linear_title_foot)
    LinearLayout linearTitleFoot;
    @Bind(R.id.linear_today_deploy)
    LinearLayout linearTodayDeploy;
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.linear_tab)
    LinearLayout linearTab;
    @Bind(R.id.linear_tab_pick)
    LinearLayout linear_tab_pick;
    @Bind(R.id.tv_tab_pick)
    TextView tv_tab_pick;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.drag_float_view_index_ad)
    DragFloatView dragFloatViewBase;
    @Bind(R.id.linear_float_close)
    LinearLayout linearFloatClose;
    @Bind(R.id.image_float_index_ad)
    ImageView imageFloatContent;
    @Bind(R.id.view_cut_line_indicator)
    View viewCutLineIndicator;
    private CustomTabLayout customTabLayout;
    private IndexHomeFragment.OnPageVisibilityListener visibilityListener;

    /**
     * Each of these static getters returns the view found by the last inflateLayout. Each returns
     * null before inflateLayout has run and after onDestroyView.
     */
    public static View getCutLineView() {
        return viewCutLine;
    }

    public static RelativeLayout getFloatBtnView() {
        return relativeFloatBtn;
    }

    public static LinearLayout getFloatBtnNumLayout() {
        return linearFloatBtnNum;
    }

    public static TextView getFloatBtnNumCurrent() {
        return tvFloatBtnNumCurrent;
    }

    public static TextView getFloatBtnNumTotal() {
        return tvFloatBtnNumTotal;
    }

    public static LinearLayout getFloatToTopLayout() {
        return linearFloatToTop;
    }

    /**
     * Needs presenter to be set; asks it to reload only the day's goods data.
     */
    public static void refreshTodayData() {
        presenter.loadTodayData();
    }

    /**
     * Reloads the classify list, the goods data and the tabs through the presenter, so it must not
     * run before initPresenter.
     */
    public static void initTodayData() {
        presenter.loadTodayClassify();
        presenter.loadTodayData();
        presenter.loadTodayData();
        presenter.loadTabs();
    }

    // ======================== 消息推送 ========================
    public static void pushTodayClassifyPage() {
        // Acts only when the pop layout has been inflated and IndexActivity has flagged a pending
        // push. The flag is cleared further down, so each push is handled once.
        todayPopShown = (layoutTodayPop != null) && IndexActivity.pendingPush;
        if (todayPopShown) {
            toggleTodayPop(false);
            int currentPage = 0;
            List<Today_Classify> todayClassifyList = IndexHomePresenter.classifyList;
            LogUtil.d("push-todayClassifyList-->" + todayClassifyList.size());
            if (todayClassifyList != null && todayClassifyList.size() > 0) {
                String categoryId = CategoryIdStore.getCategoryId();
                // Picks the last page whose cid, as text, equals the stored category id. For
                // example, cids 3, 7, 9 with a stored "7" give page 1, and no match leaves page 0.
                for (int i = 0; i < todayClassifyList.size(); i++) {
                    if ((todayClassifyList.get(i).getCid() + "").equals(categoryId))
                        currentPage = i;
                }
            }
            LogUtil.d("push-currentPage-->" + currentPage);
            IndexActivity.pendingPush = false;
            // Smooth-scrolls to the chosen page after the pop-up has been told to close.
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    // ---------------- 事件处理 ----------------
    private void selectPage(int position) {
        // Closes the pop-up and then smooth-scrolls to the page. Grid taps and the pick tab both
        // come through here.
        toggleTodayPop(false);
        viewPager.setCurrentItem(position, true);
    }

    // 按返回键关闭“每日上新”弹窗
    public static boolean onKeyBackPressed(int keyCode, KeyEvent event) {
        // For the back key, returns true after closing the pop-up when it is shown, and false when
        // it is not, leaving the caller to handle back itself. layoutTodayPop must already be
        // inflated.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layoutTodayPop.isShown()) {
                toggleTodayPop(false);
            } else
                handled = false;
        }
        return handled;
    }

    // 每日上新gridView的点击监听
    private void setupGridItemClick() {
        // Runs on every opening of the pop-up. It refreshes the grid through the presenter and
        // replaces the item listener. A tapped grid position is used directly as the ViewPager
        // page index, and the floating button is hidden.
        presenter.initGridDeploy();
        gridTodayDeployPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPage(position);
                getFloatBtnView().setVisibility(View.GONE);
            }
        });
    }

    // 搜索
    private void onSearchClick() {
        // Records the stat event before closing the pop-up and asking the presenter to open
        // search.
        XckjStatSdk.onEvent(activity, "linear_click_index_to_search", "index_to_search");
        toggleTodayPop(false);
        presenter.openSearch();
    }

    // 浏览历史
    private void onFootClick() {
        XckjStatSdk.onEvent(activity, "linear_click_index_to_foot", "index_to_foot");
        toggleTodayPop(false);
        // Starts the browsing-history screen from the host activity.
        Intent intent = new Intent(getContext(), BrowseGoodsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Stores the tag under the "tag" argument key and builds a new fragment on each call.
     */
    public static IndexHomeFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexHomeFragment fragment = new IndexHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 打开／关闭“每日上新”弹窗
    private static void toggleTodayPop(boolean open) {
        // Opening restarts the arrow rotation from 0 to 180, shows the layout, animates the grid
        // in, shows the type label, sets popState to 1 and hides the floating button.
        if (open) {
            rotateDeployAnim.reset();
            rotateDeployAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_0_180);
            imgTodayDeploy.startAnimation(rotateDeployAnim);

            layoutTodayPop.setVisibility(View.VISIBLE);
            popAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            gridTodayDeployPop.startAnimation(popAnim);
            tvTodayChoseType.setVisibility(View.VISIBLE);
            popState = 1;
            getFloatBtnView().setVisibility(View.GONE);
        } else if (layoutTodayPop.isShown()) {

            // Closing does nothing unless the layout is showing, in which case popState is left
            // unchanged. Otherwise the arrow rotates from 180 to 360 and the grid plays its
            // dismiss animation.
            rotateDeployAnim.reset();
            rotateDeployAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_180_360);
            imgTodayDeploy.startAnimation(rotateDeployAnim);

            popAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
            gridTodayDeployPop.startAnimation(popAnim);

            popDismissAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_layout_dismiss);

            // The listener hides the type label when the grid animation starts. When it ends, the
            // listener makes the close area clickable and hides the whole layout, so the layout
            // stays visible until the dismiss animation finishes.
            popAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tvTodayChoseType.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewPopClose.setClickable(true);
                    layoutTodayPop.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // popState drops to 0 at once, before the dismiss animation has ended.
            popState = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("IndexTodayNewsFragment_onResume---->");
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void initPresenter() {
        // Passes this fragment to a new presenter and stores it in the shared static, which
        // replaces the presenter of any earlier instance.
        presenter = new IndexHomePresenter(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Starts stat page tracking under the class name plus a page suffix, records a page view,
        // then notifies the visibility listener if one is set.
        XckjStatSdk.onPageStart(this.getClass().getSimpleName() + "_\u9996\u9875");
        PageStatHelper.recordPageView(getContext(), "\u9996\u9875");
        LogUtil.d("IndexTodayNewsFragment_onVisible--START-->tab_today");
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        // Ends stat tracking only when the base class has marked it as started, which pairs it
        // with onPageStart in onVisible.
        if (isStatStarted) {
            XckjStatSdk.onPageEnd();
            LogUtil.d("IndexTodayNewsFragment_onInvisible--END-->tab_today");
        }
    }

    /**
     * The grid inside the pop-up, taken from the static field that inflateLayout fills.
     */
    @Override
    public MyGridView getGridView() {
        return gridTodayDeployPop;
    }

    @Override
    public ImageView getFloatImageView() {
        return imageFloatContent;
    }

    /**
     * The drag view, its image and its close layout come from ButterKnife binding. They are null
     * before onCreateView has bound them and after onDestroyView.
     */
    @Override
    public DragFloatView getDragFloatView() {
        return dragFloatViewBase;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class produces the view. Binding must come after it so the @Bind fields resolve
        // inside that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        LogUtil.d("IndexTodayNewsFragment_onCreateView---->");
        return view;
    }

    @Override
    public TextView getTitleSearchDesc() {
        return tvTitleSearchDesc;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View getCutLineIndicator() {
        return viewCutLineIndicator;
    }

    @Override
    protected void initViews() {
        // Inflates the custom tab strip without attaching it, then adds it to the tab frame. The
        // scroll offset is minus 28dp, converted to pixels.
        tab.addView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_custom_tab_new, tab, false));
        customTabLayout = (CustomTabLayout) tab.findViewById(R.id.custom_smart_text_tab);
        customTabLayout.setTabTextSize(14.0F, 14.0F);
        customTabLayout.setScrollOffset(-DimenUtil.dp2px(28.0));

        // Loading starts here, so presenter and the static views from inflateLayout must already
        // be set.
        presenter.loadTodayClassify();
        presenter.loadTodayData();
        presenter.loadTabs();
        presenter.loadFootData();

        linearTitleSearchBac.setOnClickListener(this);
        linearTitleFoot.setOnClickListener(this);

        // The pop-up starts closed. A tap on the close area or on the pop layout itself closes it.
        popState = 0;
        viewPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTodayPop(false);
            }
        });
        layoutTodayPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTodayPop(false);
            }
        });
        linearTodayDeploy.setOnClickListener(new View.OnClickListener() {//右上角选中类型弹窗
            @Override
            public void onClick(View v) {
                // Loads a fresh rotation before toggling, which also makes sure rotateDeployAnim
                // is non-null for the reset inside toggleTodayPop.
                rotateDeployAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_0_180);
                imgTodayDeploy.setAnimation(rotateDeployAnim);
                // When popState is 0, this rebinds the grid and opens the pop-up. When it is 1, it
                // closes the pop-up and makes the ViewPager unfocusable.
                if (popState == 0) {
                    setupGridItemClick();
                    toggleTodayPop(true);
                } else if (popState == 1) {
                    toggleTodayPop(false);
                    viewPager.setFocusable(false);
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 gives the pick tab's text one color, and every other page gives it the
                // other color.
                if (position == 0) {
                    tv_tab_pick.setTextColor(getActivity().getResources().getColor(R.color.color_goods_detail_name_lab));
                } else {
                    tv_tab_pick.setTextColor(getActivity().getResources().getColor(R.color.color_big_title));
                }
            }
        });
        linear_tab_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the tab strip back to its start and jumps to page 0.
                customTabLayout.scrollTo(0, 0);
                selectPage(0);
            }
        });

    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills rootView and the static view fields from the inflated layout. Later static calls
        // reach these views through those fields.
        rootView = inflater.inflate(R.layout.fragment_index_home, container, false);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.viewpager);
        layoutTodayPop = (LinearLayout) rootView.findViewById(R.id.layout_today_pop);
        imgTodayDeploy = (ImageView) rootView.findViewById(R.id.img_today_deploy);
        gridTodayDeployPop = (MyGridView) rootView.findViewById(R.id.grid_today_deploy_pop);
        tvTodayChoseType = (TextView) rootView.findViewById(R.id.tv_today_chose_type);
        viewPopClose = rootView.findViewById(R.id.view_pop_close);
        // FloatBtnView
        tvFloatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        linearFloatBtnNum = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatToTop = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        relativeFloatBtn = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        linearTitleTodayNew = (LinearLayout) rootView.findViewById(R.id.linear_title_today_new);
        viewCutLine = rootView.findViewById(R.id.view_cut_line);
    }

    // ---------------- 承载类接口 ----------------
    @Override
    public FragmentManager getSupportFragmentManager() {
        // Returns the child manager, so fragments added through the host nest under this fragment.
        return getChildFragmentManager();
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the @Bind fields and the static view fields.
        ButterKnife.unbind(this);
        viewPager = null;
        layoutTodayPop = null;
        imgTodayDeploy = null;
        gridTodayDeployPop = null;
        tvTodayChoseType = null;
        viewPopClose = null;
        linearTitleTodayNew = null;
        viewCutLine = null;
        relativeFloatBtn = null;
        linearFloatToTop = null;
        linearFloatBtnNum = null;
        tvFloatBtnNumCurrent = null;
        tvFloatBtnNumTotal = null;
        // Resets the stored category id to "-1" and clears the push flag. The presenter and the
        // animations remain in their static fields.
        CategoryIdStore.setCategoryId("-1");
        todayPopShown = false;
        LogUtil.d("IndexTodayNewsFragment_onDestroyView---->");
    }

    @Override
    public CustomTabLayout getCustomTabLayout() {
        return customTabLayout;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getFloatCloseLayout() {
        return linearFloatClose;
    }

    @Override
    public void onClick(View view) {
        // Only the search background and the history layout register this listener. Any other id
        // falls through without effect.
        switch (view.getId()) {
            case R.id.linear_title_search_bac:
                onSearchClick();
                break;
            case R.id.linear_title_foot:
                onFootClick();
                break;
        }
    }

    /**
     * Receives true from onVisible and false from onInvisible, whenever a listener is set.
     */
    public interface OnPageVisibilityListener {
        public void onVisibilityChanged(boolean visible);
    }


}
