/*
 * Exposes a host activity and the views a web page screen uses (swipe layout, web view, progress
 * bar, reload button and error layout), so IndexEditorSayFragment can be handed to its presenter
 * as this type alone.
 */
package com.lornerix.shoppingguide.page.index.editor;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import im.delight.android.webview.AdvancedWebView;

public interface IndexEditorView {

  public Activity getHostActivity();
  public SwipeToLoadLayout getSwipeToLoadLayout();
  public AdvancedWebView getWebView();
  public ProgressBar getProgressBar();
  public Button getReloadButton();
  LinearLayout getErrorLayout();

}
