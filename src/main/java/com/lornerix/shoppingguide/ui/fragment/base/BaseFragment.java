/*
 * setUserVisibleHint, once a view exists, or else the end of onCreateView turns each change in
 * shown state into onVisible or onInvisible. Subclasses supply the layout, the views and lazyLoad.
 * ButterKnife binds fields to rootView, which inflateLayout must assign first.
 */
package com.lornerix.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the pages inside a tab and of the search page. A page loads its data lazily: lazyLoad
 * runs when the page is shown (setUserVisibleHint, as the pager adapter calls it) and again once
 * its view is ready; the page checks isVisibleToUser and isPrepared itself.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The host activity, set on attach.
     */
    public Activity mActivity;
    protected View rootView;
    protected boolean isVisibleToUser;
    protected boolean isPrepared;
    /**
     * True from onVisible until onInvisible has run, so a page ends only the statistics it started.
     */
    protected boolean isStatStarted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept per instance, so each page holds its own host.
        mActivity = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Before the page has its view onCreateView picks the hint up.
        if (getView() != null && visible != isVisibleToUser) {
            // Comparing against isVisibleToUser skips a repeated hint of the same value, so
            // lazyLoad doesn't run twice for one showing.
            showPage(visible);
        }
    }

    private void showPage(boolean shown) {
        isVisibleToUser = shown;
        if (shown) {
            // Set before onVisible and cleared only after onInvisible, so both the start and the
            // end code can check it.
            isStatStarted = true;
            onVisible();
        } else {
            onInvisible();
            isStatStarted = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initPresenter();
        inflateLayout(inflater, container, savedInstanceState);
        // Binding needs rootView, so inflateLayout must assign it.
        ButterKnife.bind(this, rootView);
        initViews();
        // A hint that came before the view existed is applied here, once the views are bound.
        if (getUserVisibleHint() != isVisibleToUser) {
            showPage(getUserVisibleHint());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This class only ever clears isPrepared. Clearing it when the view goes stops a page's
        // own check from loading into a destroyed view.
        isPrepared = false;
    }

    protected abstract void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews();

    protected void initPresenter() {
    }

    protected abstract void lazyLoad();

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }
}
