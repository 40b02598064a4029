/*
 * Drives the editor page's web view. init installs the WebViewClient, the WebChromeClient and the
 * reload button's listener once; loadData then asks the API for the page's address and loads it.
 * The web view callbacks move the progress bar from start to finish. A page error and a request
 * failure both go through showError, which shows the error layout and ends the load. endLoad also
 * stops the swipe layout's refresh, so a pull to refresh (refreshData) ends when the reloaded page
 * finishes or fails.
 */
package com.lornerix.shoppingguide.page.index.editor.presenter;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornerix.shoppingguide.network.ApiClient;
import com.lornerix.shoppingguide.network.RequestParamsUtil;
import com.lornerix.shoppingguide.page.index.editor.IndexEditorView;
import com.lornerix.shoppingguide.page.index.editor.bean.ResponseEditorSay;
import com.lornerix.shoppingguide.util.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the editor's page: asks the shop API for its address and opens it in the web view. The
 * progress bar follows the load, a pull to refresh reloads the page, and a failed load shows the
 * error layout, whose button loads again.
 */
public class IndexEditorPresenterImpl implements IndexEditorPresenter {
    private final IndexEditorView view;

    public IndexEditorPresenterImpl(IndexEditorView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // init must run before loadData, because the progress bar, the error layout and the reload
        // button all depend on these clients and this listener.
        view.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                view.getProgressBar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // onPageFinished also follows a failed load. endLoad only hides the bar and stops
                // refreshing, so running it a second time changes nothing.
                endLoad();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                LogUtil.error("IndexEditorPresenterImpl--page error->" + errorCode + " " + description);
                // A page error shows the same error layout as a failed request, and the reload
                // button then asks the API for the address again rather than only reloading the
                // page.
                showError();
            }
        });
        view.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                view.getProgressBar().setProgress(newProgress);
            }
        });
        view.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        // Each load starts from the same state: the error layout hidden, and the progress back at
        // 0 and shown until the page finishes.
        view.getErrorLayout().setVisibility(View.GONE);
        view.getProgressBar().setProgress(0);
        view.getProgressBar().setVisibility(View.VISIBLE);
        Map<String, Object> data = new HashMap<>();
        data.put("r", RequestParamsUtil.encode("home/editor-say"));
        ApiClient.create("http://api.shop.example/")
                .getEditorSay(RequestParamsUtil.buildParams(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEditorSay>() {
                    @Override
                    public void call(ResponseEditorSay response) {
                        // An answer that comes after the page's views are unbound loads nothing.
                        if (view.getErrorLayout() != null) {
                            // The web view loads the address; progress and the end of the load
                            // then come from the clients set in init.
                            view.getWebView().loadUrl(response.getData().getUrl());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtil.error("IndexEditorPresenterImpl--HTTP_ERROR->" + t.toString());
                        // showError checks the error layout itself, so a failure that arrives
                        // after the views are unbound changes nothing.
                        showError();
                    }
                });
    }

    @Override
    public void refreshData() {
        // Reloads whatever page the web view holds without asking the API again; the swipe
        // layout's refresh ends in endLoad.
        view.getWebView().reload();
    }

    private void showError() {
        // A null error layout means the views are unbound; in that case neither the layout nor the
        // progress bar is touched.
        if (view.getErrorLayout() != null) {
            view.getErrorLayout().setVisibility(View.VISIBLE);
            endLoad();
        }
    }

    private void endLoad() {
        // Ends both a first load's progress bar and a pull-to-refresh spinner, whichever is
        // running.
        view.getProgressBar().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
    }
}
