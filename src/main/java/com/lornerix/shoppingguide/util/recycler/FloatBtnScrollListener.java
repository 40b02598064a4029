/*
 * Ties a goods list's scrolling to a float button with two alternating parts. onScrolled refreshes
 * the counts and shows the button once the first item has scrolled away. onScrollStateChanged
 * swaps between the number part while moving and the to-top part at rest. Tapping the to-top part
 * jumps to the first item and hides the button.
 */
package com.lornerix.shoppingguide.util.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Drives the float button of a goods list. Away from the top it shows: while the list scrolls,
 * its number part reads "last visible position / total"; when the list rests, its to-top part,
 * which scrolls the list back to the top.
 */
public class FloatBtnScrollListener extends RecyclerView.OnScrollListener {
    private final View floatBtn;
    private final View numLayout;
    private final View toTopLayout;
    private final TextView currentText;
    private final TextView totalText;
    /**
     * 0 until setTotal is called, in which case the loaded count is shown as the total.
     */
    private int total;

    public FloatBtnScrollListener(final RecyclerView list, final View floatBtn, View numLayout, View toTopLayout,
                                  TextView currentText, TextView totalText) {
        this.floatBtn = floatBtn;
        this.numLayout = numLayout;
        this.toTopLayout = toTopLayout;
        this.currentText = currentText;
        this.totalText = totalText;
        toTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This jumps without animation; the button is hidden directly rather than waiting
                // for the next scroll callback.
                list.scrollToPosition(0);
                floatBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The number of items the server has, when more than the list holds yet.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void onScrolled(RecyclerView list, int dx, int dy) {
        // A GridLayoutManager is a LinearLayoutManager too, so grids pass this cast.
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // The displayed number is 1-based: with the last visible position 9, it shows 10.
        currentText.setText(String.valueOf(manager.findLastVisibleItemPosition() + 1));
        // The larger of the server's total and the loaded count: a total of 500 with 40 loaded
        // shows 500; with no total set, 40.
        totalText.setText(String.valueOf(Math.max(total, manager.getItemCount())));
        // This is hidden while the first item is at least partly in view.
        floatBtn.setVisibility(manager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(RecyclerView list, int newState) {
        boolean resting = newState == RecyclerView.SCROLL_STATE_IDLE;
        numLayout.setVisibility(resting ? View.GONE : View.VISIBLE);
        toTopLayout.setVisibility(resting ? View.VISIBLE : View.GONE);
    }
}
