/*
 * Shows a web page inside a pull-to-refresh layout and hands the page logic to a presenter.
 * inflateLayout inflates the layout and picks out the web view; initViews sets the title,
 * registers the fragment for pull events and starts the presenter; each pull then calls
 * refreshData. The presenter is created with the fragment itself and reaches the views through the
 * IndexEditorView getters. Visibility changes pair page-start and page-end statistics with
 * resuming and pausing the web view, and onDestroyView unbinds the views and destroys the web
 * view.
 */
package com.lornerix.shoppingguide.page.index.editor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mobstat.StatService;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.editor.presenter.IndexEditorPresenter;
import com.lornerix.shoppingguide.page.index.editor.presenter.IndexEditorPresenterImpl;
import com.lornerix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.core.XckjStatSdk;

import im.delight.android.webview.AdvancedWebView;

/**
 * des:首页小编说
 */
public class IndexEditorSayFragment extends BaseChildFragment
    implements View.OnClickListener, OnRefreshListener,IndexEditorView {
  /**
   * Set in inflateLayout; the binder's unbind leaves it in place, so onDestroyView destroys it.
   */
  AdvancedWebView webView;
  private IndexEditorPresenter presenter;
  @Bind(R.id.index_editor_tv_title) TextView tvWebTitle;
  @Bind(R.id.progress_webview_editor_say) ProgressBar progressBarWeb;
  @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeToLoadLayout;
  @Bind(R.id.image_error_reminder) ImageView imageErrorReminder;
  @Bind(R.id.tv_error_reminder) TextView tvErrorReminder;
  @Bind(R.id.btn_error_reload) Button btnErrorReload;
  @Bind(R.id.linear_error_reload) LinearLayout linearErrorReload;

  /**
   * Stores tag in the arguments Bundle under the key "tag", which the framework keeps when it
   * recreates the fragment.
   */
  public static IndexEditorSayFragment newInstance(String tag) {
    Bundle args = new Bundle();
    args.putString("tag",tag);
    IndexEditorSayFragment fragment = new IndexEditorSayFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void loadData() {
    if (visibleToUser && !isPrepared){
    }
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * presenter stays null until initPresenter runs, so that call must come first. init() runs
   * before loadData().
   */
  @Override protected void initViews() {
    tvWebTitle.setText("小编说");
    mSwipeToLoadLayout.setOnRefreshListener(this);
    presenter.init();
    presenter.loadData();

  }

  @Override protected void inflateLayout(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false, so the view is not added to container here; container only supplies
    // layout parameters.
    rootView = inflater.inflate(R.layout.fragment_index_editor_say, container, false);
    // The id swipe_target must name an AdvancedWebView in this layout, or the cast throws.
    webView = (AdvancedWebView)rootView.findViewById(R.id.swipe_target);
    // Set before loadData so its check sees the layout as ready.
    isPrepared = true;
    loadData();
  }


  @Override public void onClick(View view) {
  }

  @Override public void onRefresh() {
    // Each pull gesture lands here and goes straight to presenter.refreshData; the fragment itself
    // does no loading.
    presenter.refreshData();
  }


  @Override protected void onVisible() {
    super.onVisible();
    // Uses the same page name as onInvisible so the start and end calls pair up.
    StatService.onPageStart(getActivity().getApplicationContext(), "小编说");
    XckjStatSdk.onPageStart(this.getClass().getSimpleName() + "_小编说");
    // webView is null before inflateLayout runs and after onDestroyView, so the check keeps early
    // or late visibility calls from failing.
    if (webView != null) {
      webView.onResume();
    }
  }

  @Override protected void onInvisible() {
    super.onInvisible();
    // If a statistics call throws, for example when getActivity() returns null after detach, the
    // exception is logged and the web view pause that follows it is skipped.
    try {
      StatService.onPageEnd(getActivity(), "小编说");
      XckjStatSdk.onPageEnd();
      if (webView != null) {
        webView.onPause();
      }
    } catch (Exception e) {
      LogUtil.error("IndexPersonalFragment-->" + e.toString());
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // After unbinding, the bound view fields are null; the web view is destroyed and let go.
    ButterKnife.unbind(this);
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
  }

  @Override public Activity getHostActivity() {
    return activity;
  }

  @Override public void initPresenter() {
    presenter = new IndexEditorPresenterImpl(this);
  }

  /**
   * Like the other bound-view getters below, this returns null once onDestroyView has unbound the
   * fields.
   */
  @Override public SwipeToLoadLayout getSwipeToLoadLayout() {
    return mSwipeToLoadLayout;
  }

  /**
   * May return null before inflateLayout or after onDestroyView, so callers need to check.
   */
  @Override public AdvancedWebView getWebView() {
    return webView;
  }

  @Override public ProgressBar getProgressBar() {
    return progressBarWeb;
  }
  @Override public Button getReloadButton() {
    return btnErrorReload;
  }
  @Override public LinearLayout getErrorLayout() {
    return linearErrorReload;
  }
}
