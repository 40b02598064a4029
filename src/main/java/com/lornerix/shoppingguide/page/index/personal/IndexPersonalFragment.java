/*
 * Runs the "我的" tab. It inflates its layout, binds its widgets with ButterKnife and wires the
 * clicks, then hands the real work to an IndexPersonalPresenter, which reaches the widgets through
 * the PersonalView getters. Setup order matters. initPresenter creates the presenter, onCreateView
 * binds the fields, and initViews registers listeners, calls presenter.init, sets isPrepared and
 * then loads data. After that, each time the tab becomes visible it refreshes through the
 * presenter, starts page statistics and checks login once; when hidden it ends the statistics.
 * onDestroyView unbinds, so the widget fields are null afterwards.
 */
package com.lornerix.shoppingguide.page.index.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.personal.presenter.IndexPersonalPresenter;
import com.lornerix.shoppingguide.page.index.personal.presenter.IndexPersonalPresenterImpl;
import com.lornerix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lornerix.shoppingguide.page.personal.setting.UserSettingActivity;
import com.lornerix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lornerix.shoppingguide.ui.widget.NotifyingScrollView;
import com.lornerix.shoppingguide.util.PageStatHelper;
import com.lornerix.shoppingguide.util.TitleBarHelper;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.common.LoginChecker;
import com.xckj.stat.sdk.core.XckjStatSdk;

public class IndexPersonalFragment extends BaseChildFragment
    implements View.OnClickListener, PersonalView {

  //------------------头部分布prepare------------------
  // 可以跟随上移开的基础布局底部
  @Bind(R.id.linear_personal_title_base) LinearLayout linear_personal_title_base;
  // 设置
  @Bind(R.id.linear_personal_to_setting) LinearLayout linear_personal_to_setting;
  //------------------头部分布prepare------------------

  //------------------中部分布prepare------------------
  @Bind(R.id.scroll_personal) NotifyingScrollView scrollPersonal;

  //------------------中部分布prepare------------------

  //------------------头部分布prepare------------------
  // 用户LOGO
  @Bind(R.id.img_personal_user_logo) ImageView img_personal_user_logo;
  //点击登录/注册
  @Bind(R.id.tv_personal_login_register) TextView tv_personal_login_register;
  //用户名称
  @Bind(R.id.tv_personal_user_name) TextView tv_personal_user_name;
  // 用户省钱布局
  @Bind(R.id.linear_personal_save_money_base) LinearLayout linear_personal_save_money_base;
  //累计节省 金额
  @Bind(R.id.tv_personal_save_money_value) TextView tv_personal_save_money_value;
  //------------------头部分布prepare------------------

  //------------------我的订单，我的收藏，我的足迹 分布prepare------------------
  // 我的订单
  @Bind(R.id.linear_to_my_order) LinearLayout linearToMyOrder;
  //我的购物车
  @Bind(R.id.linear_to_my_car) LinearLayout linearToMyCar;
  // 我的收藏
  @Bind(R.id.linear_personal_favorite) LinearLayout linear_personal_favorite;
  // 我的足印
  @Bind(R.id.linear_personal_foot) LinearLayout linearPersonalFoot;
  //------------------我的订单，我的收藏，我的足迹 分布prepare------------------

  //------------------服务分布prepare------------------
  // 意见反馈
  @Bind(R.id.linear_personal_suggestion) LinearLayout linearPersonalSuggestion;
  //------------------服务分布prepare------------------

  //------------------客服电话prepare------------------
  // 客服电话
  @Bind(R.id.linear_personal_service) LinearLayout linearPersonalService;
  //------------------客服电话prepare------------------

  //------------------帮助prepare------------------
  @Bind(R.id.linear_personal_help) LinearLayout linear_personal_help;
  //------------------帮助prepare------------------

  //------------------分享APP及版本信息prepare------------------
  //分享APP
  @Bind(R.id.linear_personal_share) LinearLayout linearPersonalShare;
  //版本信息 Old
  @Bind(R.id.linear_personal_update_old) LinearLayout linearPersonalUpdateOld;
  // 版本信息父布局 Old
  @Bind(R.id.linear_version_name_old) LinearLayout linearVersionNameOld;
  // 版本信息 Remind Old
  @Bind(R.id.tv_personal_version_name_remind_old) TextView tvPersonalVersionNameRemindOld;
  // 版本信息 Old
  @Bind(R.id.tv_personal_version_name_old) TextView tvPersonalVersionNameOld;
  // 版本更新 Notification Old
  @Bind(R.id.tv_personal_version_name_notification_old)
  TextView tvPersonalVersionNameNotificationOld;
  //版本信息 Pro
  @Bind(R.id.linear_personal_update_pro) LinearLayout linearPersonalUpdatePro;
  // 版本信息父布局 Pro
  @Bind(R.id.linear_version_name_pro) LinearLayout linearVersionNamePro;
  // 版本信息 Remind Pro
  @Bind(R.id.tv_personal_version_name_remind_pro) TextView tvPersonalVersionNameRemindPro;
  // 版本信息 Pro
  @Bind(R.id.tv_personal_version_name_pro) TextView tvPersonalVersionNamePro;
  // 版本更新 Notification Pro
  @Bind(R.id.tv_personal_version_name_notification_pro) TextView tvPersonalVersionNameNotificationPro;
  //版本信息父布局 Pro- Download Status
  @Bind(R.id.linear_download_status) LinearLayout linearDownloadStatusPro;
  //版本信息 Pro- Download Status
  @Bind(R.id.tv_personal_app_update_download_status) TextView tv_personal_app_update_download_status;
  //------------------分享APP及版本信息prepare------------------

  //------------------关于我们prepare------------------
  @Bind(R.id.linear_personal_about_us) LinearLayout linearPersonalAboutUs;
  //------------------关于我们prepare------------------

  private IndexPersonalPresenter presenter;

  /**
   * Set on the first visible pass whether or not a login screen was opened, and never cleared
   * here. The fragment therefore redirects to login at most once per instance.
   */
  private boolean loginRedirected = false;

  // 监听滑动
  private void initScrollListener() {
    // On every scroll change, passes the new and previous vertical offsets, together with the
    // title layout, to TitleBarHelper; the horizontal offsets are ignored. This is called from
    // initViews, so scrollPersonal must already be bound by then.
    scrollPersonal.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
      @Override public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        TitleBarHelper.updateTitleBar(getContext(), y, oldy, linear_personal_title_base);
      }
    });
  }

  // 检测登陆并跳转
  private void checkLoginRedirect() {
    // A user who leaves the login screen still logged out is not sent there again while this
    // instance lives.
    if (!loginRedirected) {
      if (!LoginChecker.isLoggedIn(getContext())) {
        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
        // Uses getActivity() directly, so this needs an attached fragment; onVisible calls it only
        // once isPrepared is set.
        getActivity().startActivity(intent);
        loginRedirected = true;
      } else {
        loginRedirected = true;
      }
    }
  }

  // 打开设置
  private void openSettings() {
    Intent intent = new Intent(getActivity(), UserSettingActivity.class);
    getActivity().startActivity(intent);
  }

  // 返回键拦截
  public static boolean isNotBackKey(int keyCode, KeyEvent event) {
    // Returns true for every key except back and never reads event. For example, KEYCODE_MENU
    // gives true and KEYCODE_BACK gives false.
    return keyCode != KeyEvent.KEYCODE_BACK;
  }

  public static IndexPersonalFragment newInstance(String tag) {
    Bundle args = new Bundle();
    // The tag is only stored in the arguments under the key "tag"; nothing in this class reads it
    // back.
    args.putString("tag", tag);
    IndexPersonalFragment fragment = new IndexPersonalFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onResume() {
    super.onResume();
    if (isPrepared) {
    }
    LogUtil.d("IndexPersonalFragment-onResume->");
  }

  /**
   * loadData and initViews both call into presenter, so it must be created before either runs.
   */
  @Override public void initPresenter() {
    // The presenter gets this fragment as its PersonalView, so the widget getters and
    // getHostActivity are its only route to the screen.
    presenter = new IndexPersonalPresenterImpl(this);
  }

  @Override protected void loadData() {
    // Loads only after initViews has set isPrepared, so the bound views exist. Presenter
    // errors are logged and swallowed, so a failed load leaves the tab showing without data.
    if (visibleToUser && isPrepared) {
      try {
        presenter.loadData();
        visibleToUser = true;
      } catch (Exception e) {
        LogUtil.e("IndexFragments-error-->" + e.toString());
      }
    }
  }

  @Override protected void onVisible() {
    super.onVisible();
      // Before initViews has run, a visibility change does nothing beyond super.onVisible: no
      // refresh, no statistics and no login check.
      if (isPrepared) {
          // Runs on every visible pass, so the screen is refreshed each time the tab is shown, not
          // only on first load.
          presenter.refreshData();
          LogUtil.d("IndexPersonalFragment-onVisible->");
          // The label must match the one in onInvisible so that the start and end calls pair up.
          StatService.onPageStart(getActivity(), "我的页面");
          XckjStatSdk.onPageStart(getClass().getSimpleName() + "_我的页面");
          checkLoginRedirect();
          PageStatHelper.recordPageView(getContext(),"我的");
      }
  }

  @Override protected void onInvisible() {
    super.onInvisible();
    if (isPrepared){
        LogUtil.d("IndexPersonalFragment-onInvisible->");
        // Only the end calls are guarded. An exception from either is logged at debug level and
        // the tab still hides normally.
        try {
            StatService.onPageEnd(getActivity(), "我的页面");
            XckjStatSdk.onPageEnd();
        }catch (Exception e){
            LogUtil.d("IndexPersonalFragment-->"+e.toString());
        }
    }


  }

  /**
   * getActivity() returns null while the fragment is detached, so presenter code that calls this
   * late must allow for null.
   */
  @Override public Activity getHostActivity() {
    return getActivity();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Fields are filled from the view that super.onCreateView returns; until this call every @Bind
    // field is null.
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Each PersonalView getter returns the bound field as it is, so it is null before binding and
   * after onDestroyView.
   */
  @Override public TextView getSaveMoneyValueView() {
    return tv_personal_save_money_value;
  }

  // Old 版本更新
  @Override public LinearLayout getUpdateOldLayout() {
    return linearPersonalUpdateOld;
  }

  @Override public TextView getVersionNameOldView() {
    return tvPersonalVersionNameOld;
  }

  @Override public TextView getVersionNameNotificationOldView() {
    return tvPersonalVersionNameNotificationOld;
  }

  @Override protected void initViews() {
    // Every clickable row routes to this fragment's onClick. A row added here needs a matching
    // case there, or its clicks do nothing.
    linear_personal_to_setting.setOnClickListener(this);

    linearToMyOrder.setOnClickListener(this);
    linearToMyCar.setOnClickListener(this);
    linear_personal_favorite.setOnClickListener(this);
    linearPersonalFoot.setOnClickListener(this);

    linearPersonalSuggestion.setOnClickListener(this);

    linearPersonalService.setOnClickListener(this);

    linearPersonalAboutUs.setOnClickListener(this);

    linear_personal_help.setOnClickListener(this);

    linearPersonalShare.setOnClickListener(this);
    linearPersonalUpdateOld.setOnClickListener(this);
    linearPersonalUpdatePro.setOnClickListener(this);
    // Runs once the widgets are bound and the listeners are set, but before isPrepared is true.
    presenter.init();
    initScrollListener();
    // Must come before loadData, whose guard checks isPrepared; swapping the two lines would skip
    // the first load.
    isPrepared = true;
    loadData();
  }

  @Override public ImageView getUserLogoView() {
    return img_personal_user_logo;
  }

  @Override protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false, so container only supplies the layout params and the view is not
    // added to it here.
    rootView = inflater.inflate(R.layout.fragment_index_personal_new, container, false);
  }

  @Override public TextView getLoginRegisterView() {
    return tv_personal_login_register;
  }

  @Override public TextView getUserNameView() {
    return tv_personal_user_name;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears every widget field, so presenter callbacks that arrive later and use the getters get
    // null.
    ButterKnife.unbind(this);
  }

  @Override public LinearLayout getSaveMoneyBaseLayout() {
    return linear_personal_save_money_base;
  }

  @Override public LinearLayout getShareLayout() {
    return linearPersonalShare;
  }

  @Override public TextView getVersionNameRemindOldView() {
    return tvPersonalVersionNameRemindOld;
  }

  @Override public LinearLayout getUpdateProLayout() {
    return linearPersonalUpdatePro;
  }

  @Override public LinearLayout getVersionNameProLayout() {
    return linearVersionNamePro;
  }

  @Override public void onClick(View v) {
    // Dispatches by view id, and an id with no case is ignored. openPage and openShopPage receive
    // the numeric code unchanged, and the presenter decides what it opens.
    switch (v.getId()) {
      case R.id.linear_personal_to_setting:
        openSettings();
        break;                        // 跳转设置

      case R.id.linear_personal_favorite:
        presenter.openPage(20005);
        break;         // 收藏

      case R.id.linear_personal_foot:
        presenter.openPage(20006);
        break;                 //足迹

      case R.id.linear_personal_suggestion:
        presenter.openPage(20007);
        break;      //意见反馈

      case R.id.linear_personal_service:
        presenter.openPage(20008);
        break;              //客服电话

      case R.id.linear_personal_help:
        presenter.openPage(20010);
        break;                  //帮助

      case R.id.linear_personal_share:
        presenter.shareApp();
        break;                     //分享app

      // The Old and Pro update rows each have their own listener and call their own presenter
      // check.
      case R.id.linear_personal_update_old:
        presenter.checkUpdateOld();
        break;// 版本更新 old

      case R.id.linear_personal_update_pro:
        presenter.checkUpdatePro();
        break;// 版本更新 Pro

      case R.id.linear_personal_about_us:
        presenter.openPage(20009);
        break;            //关于我们

      case R.id.linear_to_my_order:
        presenter.openShopPage(30002);
        break;                 //我的订单

      case R.id.linear_to_my_car:
        presenter.openShopPage(30001);
        break;                 //我的购物车
    }
  }

  @Override public TextView getVersionNameRemindProView() {
    return tvPersonalVersionNameRemindPro;
  }

  @Override public TextView getVersionNameProView() {
    return tvPersonalVersionNamePro;
  }

  @Override public void onPause() {
    super.onPause();
    LogUtil.d("IndexPersonalFragment-onPause->");
  }

  @Override public TextView getVersionNameNotificationProView() {
    return tvPersonalVersionNameNotificationPro;
  }

  @Override public LinearLayout getDownloadStatusLayout() {
    return linearDownloadStatusPro;
  }

  @Override public TextView getDownloadStatusView() {
    return tv_personal_app_update_download_status;
  }
}
