/*
 * Fills a header row with a title line and a total amount. bind stores the list bean, its module
 * info and the total string. It then runs bindTitleInfo, which sets the title's visibility, text,
 * fixed height and vertical margins, and then showTotalMoney. The total is parsed as a float: one
 * text view shows it formatted and the other is handed to NumberAnimator. Text that is not a
 * number is shown unchanged.
 */
package com.lornerix.shoppingguide.page.index.home.adapter.vh.pick;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesInfoBean;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesListBean;
import com.lornerix.shoppingguide.util.common.DimenUtil;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.format.MoneyFormatter;
import com.lornerix.shoppingguide.util.NumberAnimator;

public final class HomeModuleRecommendTitleNewVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private HomePageModulesListBean listBean;
    private HomePageModulesInfoBean moduleInfo;

    @Bind(R.id.linear_home_modules_recommend_title_base)
    LinearLayout linear_home_modules_recommend_title_base;
    @Bind(R.id.tv_home_modules_recommend_title)
    TextView tv_home_modules_recommend_title;
    @Bind(R.id.tv_modules_home_recommend_title_total_hold)
    TextView tv_modules_home_recommend_title_total_hold;
    @Bind(R.id.tv_modules_home_recommend_title_total)
    TextView tv_modules_home_recommend_title_total;

    /**
     * bind overwrites this before showTotalMoney reads it, because bind is the only path into
     * showTotalMoney.
     */
    private String totalText = "2048";

    /**
     * activity must be non-null because its application context is read here. ButterKnife.bind
     * comes first so the view fields exist before any other method touches them.
     */
    public HomeModuleRecommendTitleNewVH(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }

    private void showTotalMoney() {
        LogUtil.debug("HomeModuleRecommendTitleNewVH--setTotalMoney-NumAnim-totalStr-->" + totalText);
        // This is written before parsing, so the hold view keeps the raw text when parseFloat or a
        // later step throws.
        tv_modules_home_recommend_title_total_hold.setText(totalText);
        try {
            // parseFloat throws on null or non-numeric text, and the catch shows it as it is. For
            // example, "12.5" parses to 12.5f and goes to both the formatter and the animator.
            float aimValue = Float.parseFloat(totalText);
            tv_modules_home_recommend_title_total_hold.setText(MoneyFormatter.format(aimValue));
            NumberAnimator.animate(tv_modules_home_recommend_title_total, aimValue, 350L);
        } catch (Throwable e) {
            // not a number: the raw text is shown in both views
            tv_modules_home_recommend_title_total.setText(totalText);
        }
    }

    private void bindTitleInfo() {
        // A null module info leaves the header as an earlier bind left it. RecyclerView reuses
        // holders, so that state can come from another item.
        if (moduleInfo != null) {
            int title_visible = moduleInfo.getTitle_visible();
            // Only the value 1 shows the header. 0 or any other value hides it with GONE, so it
            // takes no space.
            if (title_visible == 1) {
                // 标题显示
                linear_home_modules_recommend_title_base.setVisibility(View.VISIBLE);
                String title = moduleInfo.getTitle();
                // A null or empty title keeps whatever text the view already holds.
                if (!TextUtils.isEmpty(title)) {
                    tv_home_modules_recommend_title.setText(title);
                }
                // The cast requires the header's parent to be a LinearLayout; otherwise it throws
                // ClassCastException. The height is fixed at 50 dp and the width fills the parent.
                LinearLayout.LayoutParams baseLayoutParams = (LinearLayout.LayoutParams) linear_home_modules_recommend_title_base.getLayoutParams();
                baseLayoutParams.height = DimenUtil.dp2px(50.0);
                baseLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                int top = moduleInfo.getMargin_top();
                int bottom = moduleInfo.getMargin_bottom();
                moduleInfo.getMargin_left();
                moduleInfo.getMargin_right();
                // Margins arrive in dp. For example, margin_top 8 and margin_bottom 0 give
                // setMargins(0, dp2px(8), 0, dp2px(0)). The horizontal margins are always 0.
                top = DimenUtil.dp2px(top);
                bottom = DimenUtil.dp2px(bottom);
                baseLayoutParams.setMargins(0, top, 0, bottom);
                // Reassigning the params makes the view request a new layout. Editing the object
                // alone would not re-measure it.
                linear_home_modules_recommend_title_base.setLayoutParams(baseLayoutParams);
            } else {
                // 标题不显示
                linear_home_modules_recommend_title_base.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新总额
     */
    private void refreshTotal() {
        showTotalMoney();
    }

    /**
     * bean must be non-null. The total is stored before refreshTotal because showTotalMoney reads
     * the field rather than a parameter. A null total goes through parseFloat into the catch
     * branch.
     */
    public void bind(HomePageModulesListBean bean, String total) {
        this.listBean = bean;
        this.moduleInfo = this.listBean.getModule_info();
        this.totalText = total;
        bindTitleInfo();
        refreshTotal();
    }

}
