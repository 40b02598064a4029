/*
 * Extends FloatBtnScrollListener with one more view: after the base class handles each scroll, the
 * cut line is shown or hidden according to the list's position.
 */
package com.lornerix.shoppingguide.page.index.home.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornerix.shoppingguide.util.recycler.FloatBtnScrollListener;

/**
 * The scrolling of a home page's list: the home float button, which the pages share (see
 * FloatBtnScrollListener), and the cut line under the title bar, shown while the list is off its
 * top.
 */
class HomeListScrollListener extends FloatBtnScrollListener {
    private final View cutLine;

    HomeListScrollListener(RecyclerView list, View floatBtn, View numLayout, View toTopLayout, TextView currentText,
                           TextView totalText, View cutLine) {
        super(list, floatBtn, numLayout, toTopLayout, currentText, totalText);
        this.cutLine = cutLine;
    }

    @Override
    public void onScrolled(RecyclerView list, int dx, int dy) {
        super.onScrolled(list, dx, dy);
        // canScrollVertically(-1) is true while there is content above, so the line hides only at
        // the very top.
        cutLine.setVisibility(list.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
    }
}
