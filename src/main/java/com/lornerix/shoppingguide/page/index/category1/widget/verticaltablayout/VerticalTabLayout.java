/*
 * Keeps the tab strip inside the ScrollView, the checked index and the listeners. setTabHeight
 * must come before setTabAdapter, because fallback heights are read only while tabs are built.
 * setTabAdapter rebuilds the strip and checks the first tab quietly. setTabSelected also scrolls
 * and calls listeners, choosing reselect when the index equals the last one checked.
 */
package com.lornerix.shoppingguide.page.index.category1.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling column of tabs made by a VerticalTabProvider, each a CheckableTabView, one checked at
 * a time. Tapping a tab, or setTabSelected, checks it, scrolls it into view and tells the
 * OnTabSelectedListeners.
 */
public class VerticalTabLayout extends ScrollView {
    /**
     * This is the ScrollView's single child, and each tab sits in it at the index of its position.
     */
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int tabHeight;
    /**
     * The index last passed to check; it starts at 0, matching the tab that setTabAdapter checks.
     */
    private int selected;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * The height in pixels of the tabs whose provider gives none.
     */
    public void setTabHeight(int height) {
        tabHeight = height;
    }

    /**
     * Makes the provider's tabs, the first one checked.
     */
    public void setTabAdapter(VerticalTabProvider provider) {
        tabStrip.removeAllViews();
        for (int i = 0; i < provider.getCount(); i++) {
            int height = provider.getTabHeight(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    height > 0 ? height : tabHeight);
            params.topMargin = provider.getTabOffset(i);
            // This final copy lets each click listener keep its own tab's index.
            final int position = i;
            TabView tab = new TabView(getContext(), provider.getTab(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabStrip.addView(tab, params);
        }
        // Checks without scrolling or calling listeners, so a new adapter never fires
        // onTabSelected.
        check(0);
    }

    public void setTabSelected(int position) {
        // This is read before check overwrites selected; otherwise every call would count as a
        // reselect.
        boolean reselected = position == selected;
        check(position);
        // Precondition: position must be within 0..count-1 for the child to exist.
        CheckableTabView tab = (CheckableTabView) tabStrip.getChildAt(position);
        // Centres the tab in the view. A tab at top 600, 100 tall, in a 400-tall view gives 600 +
        // (100 - 400) / 2 = 450; the ScrollView keeps the target within its scroll range.
        smoothScrollTo(0, tab.getTop() + (tab.getHeight() - getHeight()) / 2);
        for (OnTabSelectedListener listener : listeners) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    private void check(int position) {
        // Walks every child, so the cast needs each child of the strip to be a CheckableTabView.
        selected = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((CheckableTabView) tabStrip.getChildAt(i)).setChecked(i == position);
        }
    }

    /**
     * Told of a tap on a tab: a tab newly checked, or the checked one again.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(CheckableTabView tab, int position);

        void onTabReselected(CheckableTabView tab, int position);
    }

    /**
     * What a tab shows: its title.
     */
    public static class TabItem {
        private final String title;

        public TabItem(String title) {
            this.title = title;
        }
    }

    /**
     * A badge on a tab; the provider gives null for a tab without one.
     */
    public static class TabIndicator {
    }

    /**
     * A tab: its title centred, in the theme colour on white when checked.
     */
    private static class TabView extends CheckableTabView {
        private final TextView title;
        private boolean checked;

        TabView(Context context, TabItem item) {
            super(context);
            title = new TextView(context);
            title.setText(item.title);
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Applies the unchecked colours from the start, since setting the field alone would
            // colour nothing.
            setChecked(false);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            title.setTextColor(getResources().getColor(checked ? R.color.color_theme : R.color.color_big_title));
            setBackgroundColor(getResources().getColor(checked ? R.color.color_white : R.color.color_background));
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
