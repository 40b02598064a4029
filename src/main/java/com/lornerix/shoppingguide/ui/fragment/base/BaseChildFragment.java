/*
 * Each change in shown state becomes onVisible or onInvisible. The change comes from
 * setUserVisibleHint once a view exists, or else from the end of onCreateView. Subclasses supply
 * the layout, the views and loadData. ButterKnife binds fields to rootView, which inflateLayout
 * must assign first.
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
 * Base of the main screen's tab pages. A page loads its data lazily: loadData runs when the page is
 * shown (setUserVisibleHint, as the pager adapter calls it) and again once its view is ready; the
 * page checks visibleToUser and isPrepared itself.
 */
public abstract class BaseChildFragment extends Fragment {
    /**
     * The host activity. Static because IndexHomeFragment's static methods read it.
     */
    public static Activity activity;
    protected View rootView;
    protected boolean visibleToUser;
    protected boolean isPrepared;
    /**
     * True from onVisible until onInvisible has run, so a page ends only the statistics it started.
     */
    protected boolean isStatStarted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach overwrites the shared field, so it holds the host of the page attached last.
        activity = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the page has its view onCreateView picks the hint up.
        if (getView() != null && isVisibleToUser != visibleToUser) {
            // Comparing against visibleToUser skips a repeated hint of the same value, so loadData
            // doesn't run twice for one showing.
            showPage(isVisibleToUser);
        }
    }

    private void showPage(boolean shown) {
        visibleToUser = shown;
        if (shown) {
            // Set before onVisible so a subclass's start code sees it; cleared only after
            // onInvisible so the end code can still check it.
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
        // A hint that came before the view existed is applied here. For example, the page shown
        // first gets true, and onVisible runs now with its views bound.
        if (getUserVisibleHint() != visibleToUser) {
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

    protected abstract void loadData();

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {
    }
}
