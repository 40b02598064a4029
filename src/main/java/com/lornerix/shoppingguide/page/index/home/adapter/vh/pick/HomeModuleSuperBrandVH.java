/*
 * Renders a brand module on the home page: a background from an image URL or a color, a rounded
 * store logo, a styled title and subtitle, and a horizontal strip of goods. bind stores the list
 * bean's module info and data list. bindSuperBrandInfo then applies margins, background and logo
 * from the module info and passes only the first data item to applyTitleStyle, applySubtitleStyle
 * and setGoodsData. Text colors wait for a global layout pass because a gradient needs the view's
 * measured width. The goods adapter and spacing decoration are kept in the holder and reused
 * across binds.
 */
package com.lornerix.shoppingguide.page.index.home.adapter.vh.pick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.IntentGoodsDetailBean;
import com.lornerix.shoppingguide.page.index.home.adapter.RecHomePickSuperBrandGoodsAdapter;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesDataBean;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesInfoBean;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesListBean;
import com.lornerix.shoppingguide.util.common.DimenUtil;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.navigate.GoodsDetailNavigator;
import com.lornerix.shoppingguide.util.picload.ImageLoader;
import com.lornerix.shoppingguide.util.picload.glide.GlideImageConfig;
import com.lornerix.shoppingguide.util.recycler.SpaceItemDecoration;

import java.util.List;

public final class HomeModuleSuperBrandVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private HomePageModulesListBean listBean;
    private HomePageModulesInfoBean moduleInfo;
    /**
     * Only element 0 of this list is read, in bindSuperBrandInfo.
     */
    private List<HomePageModulesDataBean> moduleData;

    @Bind(R.id.img_super_brand_store_icon)
    ImageView img_super_brand_store_icon;
    @Bind(R.id.linear_home_modules_super_brand_base)
    LinearLayout linear_home_modules_super_brand_base;
    @Bind(R.id.linear_super_brand_bac)
    LinearLayout linear_super_brand_bac;
    @Bind(R.id.img_super_brand_bac)
    ImageView img_super_brand_bac;
    @Bind(R.id.tv_super_brand_title)
    TextView tv_super_brand_title;
    @Bind(R.id.tv_super_brand_subtitle)
    TextView tv_super_brand_subtitle;
    @Bind(R.id.linear_super_brand_goods_rec_base)
    LinearLayout linear_super_brand_goods_rec_base;
    @Bind(R.id.recycler_super_bran_goods)
    RecyclerView recycler_super_bran_goods;

    /**
     * Rebuilt on every setGoodsData call that has goods, so the RecyclerView gets a fresh
     * horizontal manager each time.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Created once per holder. setGoodsData removes and re-adds this same object, so a single
     * instance stays attached.
     */
    private SpaceItemDecoration spaceDecoration;
    /**
     * Stays null until the first non-empty goods list arrives. Later binds reuse it through
     * setData, so its click listener and the RecyclerView's adapter are set only once.
     */
    private RecHomePickSuperBrandGoodsAdapter goodsAdapter;

    /**
     * activity must be non-null. Its application context is used for colors and image loading,
     * while the activity itself builds the layout manager and adapter and is handed to navigation.
     */
    public HomeModuleSuperBrandVH(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.spaceDecoration = new SpaceItemDecoration(this.context, 10021, 5);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null title leaves the text, colors and background as an earlier bind left them. The text
     * and background apply at once, while the foreground color waits for layout.
     */
    private void applyTitleStyle(HomePageModulesDataBean dataBean, final TextView textView) {
        final HomePageModulesDataBean.TitleBean titleBean = dataBean.getTitle();
        if (titleBean != null) {
            //设置文案
            textView.setText(titleBean.getText());
            //设置前景色
            ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
            // Each call registers a new listener. getWidth returns 0 before the first layout, and
            // the gradient needs the laid-out width.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself first makes the listener run once. Left registered, it would
                    // rebuild the shader on every later layout pass of the tree.
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int mGradientWidth = textView.getWidth();
                    LogUtil.debug("HomeModuleCabinet4VH---tvTitle-width-->" + mGradientWidth);
                    String colorStartStr = titleBean.getColor_start();
                    // An empty color_start skips foreground styling. color_start alone gives a
                    // solid text color, and both colors give a horizontal gradient across the
                    // view. For example, #FF0000 and #0000FF on a view 300 px wide run red at x 0
                    // to blue at x 300, repeating past the edges.
                    if (!TextUtils.isEmpty(colorStartStr)) {
                        try {
                            int colorStart = Color.parseColor(colorStartStr);
                            String colorEndStr = titleBean.getColor_end();
                            if (!TextUtils.isEmpty(colorEndStr)) {
                                int colorEnd = Color.parseColor(colorEndStr);
                                Shader shader = new LinearGradient(0, 0, mGradientWidth, 0, colorStart, colorEnd, Shader.TileMode.REPEAT);
                                textView.getPaint().setShader(shader);
                            } else {
                                textView.setTextColor(colorStart);
                            }
                        } catch (Throwable e) {
                            LogUtil.error("HomeModuleCabinet4VH---Exception--->" + e.getMessage());
                        }
                    }
                }
            });

            //设置背景色
            String bgStartStr = titleBean.getBg_start();
            // An empty bg_start leaves the current background untouched. bg_start alone gives a
            // solid color, and both colors give a left-to-right GradientDrawable.
            if (!TextUtils.isEmpty(bgStartStr)) {
                try {
                    int bgStart = Color.parseColor(bgStartStr);
                    String bgEndStr = titleBean.getBg_end();
                    if (!TextUtils.isEmpty(bgEndStr)) {
                        int bgEnd = Color.parseColor(bgEndStr);
                        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{bgStart, bgEnd});
                        textView.setBackgroundDrawable(drawable);
                    } else {
                        textView.setBackgroundColor(bgStart);
                    }
                } catch (Throwable e) {
                    LogUtil.error("HomeModuleCabinet4VH---Exception--->" + e.getMessage());
                }
            }
        }
    }

    /**
     * 商品加载
     */
    private void setGoodsData(List<HomePageModulesDataBean.NormGoodsBean> goodsBeanList) {
        // A null or empty list changes nothing, so the strip keeps any goods from an earlier bind
        // of this holder.
        if (goodsBeanList != null && goodsBeanList.size() > 0) {
            layoutManager = new LinearLayoutManager(this.activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_super_bran_goods.setLayoutManager(layoutManager);
            // Removing before adding keeps one copy of the decoration attached across repeated
            // binds. Removing one that is not attached has no effect.
            recycler_super_bran_goods.removeItemDecoration(spaceDecoration);
            recycler_super_bran_goods.addItemDecoration(spaceDecoration);

            // An existing adapter just receives the new list. The click listener reads
            // goodsAdapter when a click happens, so positions resolve against the current data.
            if (goodsAdapter != null) {
                LogUtil.debug("HomeModuleSuperBrandVH---setHotNewData---->mHotGoodsAdapter!=null");
                goodsAdapter.setData(goodsBeanList);
            } else {
                LogUtil.debug("HomeModuleSuperBrandVH---setHotNewData---->mHotGoodsAdapter==null");
                goodsAdapter = new RecHomePickSuperBrandGoodsAdapter(this.activity, goodsBeanList);
                goodsAdapter.setOnItemClickListener(new RecHomePickSuperBrandGoodsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        HomePageModulesDataBean.NormGoodsBean bean = goodsAdapter.getItem(position);
                        // Opens the goods detail only when overdue is non-zero; when it is 0 the
                        // click is ignored. The goods id and the from-type 20011 are passed along
                        // with the activity.
                        if (bean.getOverdue() != 0) {
                            IntentGoodsDetailBean intentGoodsDetailBean = new IntentGoodsDetailBean();
                            intentGoodsDetailBean.setId(bean.getId());
                            intentGoodsDetailBean.setFromType(20011);
                            GoodsDetailNavigator.toGoodsDetail(activity, intentGoodsDetailBean);
                        }
                    }
                });
                // This happens only when the adapter is first created; later binds keep the
                // already attached adapter.
                recycler_super_bran_goods.setAdapter(goodsAdapter);
            }
        }
    }

    /**
     * show_count_down == 1, a null subtitle or empty text all hide the view; a subtitle text shows
     * it.
     */
    private void applySubtitleStyle(HomePageModulesDataBean dataBean, final TextView textView) {
        final HomePageModulesDataBean.SubtitleBean subtitleBean = dataBean.getSubtitle();
        int showCountDown = dataBean.getShow_count_down();
        if (showCountDown == 1) {
            //隐藏副标题
            textView.setVisibility(View.GONE);
        } else {
            if (subtitleBean != null) {
                //设置文案
                String text = subtitleBean.getText();
                if (TextUtils.isEmpty(text)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                    //设置前景色
                    ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                    // Uses the same deferred, run-once coloring as the title: an empty color_start
                    // skips it, color_start alone gives a solid color, and both give a gradient
                    // across the measured width.
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int mGradientWidth = textView.getWidth();
                            LogUtil.debug("HomeModuleCabinet4VH---tvSubTitle-width-->" + mGradientWidth);
                            String colorStartStr = subtitleBean.getColor_start();
                            if (!TextUtils.isEmpty(colorStartStr)) {
                                try {
                                    int colorStart = Color.parseColor(colorStartStr);
                                    String colorEndStr = subtitleBean.getColor_end();
                                    if (!TextUtils.isEmpty(colorEndStr)) {
                                        int colorEnd = Color.parseColor(colorEndStr);
                                        Shader shader = new LinearGradient(0, 0, mGradientWidth, 0, colorStart, colorEnd, Shader.TileMode.REPEAT);
                                        textView.getPaint().setShader(shader);
                                    } else {
                                        textView.setTextColor(colorStart);
                                    }
                                } catch (Throwable e) {
                                    LogUtil.error("HomeModuleCabinet4VH---Exception--->" + e.getMessage());
                                }
                            }
                        }
                    });

                    //设置背景色
                    String bgStartStr = subtitleBean.getBg_start();
                    // Unlike the title, an empty bg_start resets the background to transparent, so
                    // a reused view does not keep an older background here.
                    if (!TextUtils.isEmpty(bgStartStr)) {
                        try {
                            int bgStart = Color.parseColor(bgStartStr);
                            String bgEndStr = subtitleBean.getBg_end();
                            if (!TextUtils.isEmpty(bgEndStr)) {
                                int bgEnd = Color.parseColor(bgEndStr);
                                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{bgStart, bgEnd});
                                textView.setBackgroundDrawable(drawable);
                            } else {
                                textView.setBackgroundColor(bgStart);
                            }
                        } catch (Throwable e) {
                            LogUtil.error("HomeModuleCabinet4VH---Exception--->" + e.getMessage());
                        }
                    } else {
                        textView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when the module info is null, leaving the item as last bound, and the data list
     * is then ignored as well.
     */
    private void bindSuperBrandInfo() {
        if (moduleInfo != null) {
            // The cast requires the base view's parent to be a FrameLayout; otherwise it throws
            // ClassCastException. The height wraps the content and the width fills the parent.
            FrameLayout.LayoutParams baseLayoutParams = (FrameLayout.LayoutParams) linear_home_modules_super_brand_base.getLayoutParams();
            baseLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            baseLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            int top = moduleInfo.getMargin_top();
            int bottom = moduleInfo.getMargin_bottom();
            moduleInfo.getMargin_left();
            moduleInfo.getMargin_right();
            // Top and bottom margins convert from dp, and left and right are always 0. For
            // example, margin_top 12 and margin_bottom 6 give setMargins(0, dp2px(12), 0,
            // dp2px(6)).
            top = DimenUtil.dp2px(top);
            bottom = DimenUtil.dp2px(bottom);
            baseLayoutParams.setMargins(0, top, 0, bottom);
            LogUtil.debug("HomeModuleSuperBrandVH-setSuperBrandInfo--top-->" + top);
            LogUtil.debug("HomeModuleSuperBrandVH-setSuperBrandInfo--bottom-->" + bottom);
            linear_home_modules_super_brand_base.setLayoutParams(baseLayoutParams);
            //背景设置
            String bgPicUrl = moduleInfo.getBg_image();
            String bgPicColor = moduleInfo.getBg_color();

            // An image URL takes precedence over the color. Without a URL, an absent or empty
            // color gives white, and so does a color that fails to parse.
            if (TextUtils.isEmpty(bgPicUrl)) {
                if (TextUtils.isEmpty(bgPicColor)) {
                    linear_super_brand_bac.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                } else {
                    try {
                        linear_super_brand_bac.setBackgroundColor(Color.parseColor(bgPicColor));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        linear_super_brand_bac.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                    }
                }
            } else {
                // A ViewTarget is used because the loaded image becomes the layout's background
                // rather than an ImageView source. Glide.with on the application context ties the
                // request to the application's lifetime, not the activity's.
                Glide.with(context).load(bgPicUrl).into(new ViewTarget<View, GlideDrawable>(linear_super_brand_bac) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        view.setBackgroundDrawable(resource.getCurrent());
                    }
                });
            }
            //小图标
            String logoPicUrl = moduleInfo.getLogo();
            // 图片加载
            ImageLoader.loadImage(context, DimenUtil.dp2px(4.0), 0, GlideImageConfig.ImageCorner.ALL,
                    logoPicUrl, img_super_brand_store_icon);
            //品牌数据设置
            if (moduleData != null && moduleData.size() > 0) {
                // Only the first data item drives the title, subtitle and goods. A null first item
                // leaves all three as before.
                HomePageModulesDataBean dataItem = moduleData.get(0);
                if (dataItem != null) {
                    //标题
                    applyTitleStyle(dataItem, tv_super_brand_title);
                    //副标题
                    applySubtitleStyle(dataItem, tv_super_brand_subtitle);
                    //商品数据
                    setGoodsData(dataItem.getGoods_list());
                }
            }
        }
    }

    /**
     * bean must be non-null. Both fields are stored before bindSuperBrandInfo because it reads
     * them rather than taking parameters.
     */
    public void bind(HomePageModulesListBean bean) {
        this.listBean = bean;
        this.moduleInfo = this.listBean.getModule_info();
        this.moduleData = this.listBean.getModule_data();
        bindSuperBrandInfo();
    }

}
