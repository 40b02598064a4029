/*
 * Feeds VerticalTabLayout from a list of CategoryLevel1, one tab per category, titled with
 * getTitle. Each tab has height 0, so the layout falls back to its setTabHeight value, with top
 * offset 0 and no badge.
 */
package com.lornerix.shoppingguide.page.index.category1.adapter;

import android.content.Context;

import com.lornerix.shoppingguide.page.index.category1.bean.CategoryLevel1;
import com.lornerix.shoppingguide.page.index.category1.widget.verticaltablayout.VerticalTabLayout;
import com.lornerix.shoppingguide.page.index.category1.widget.verticaltablayout.VerticalTabProvider;

import java.util.List;

/**
 * The category tab's column: a tab titled with each top-level category, at the layout's tab height,
 * without offset or badge.
 */
public class CategoryLevel1TabAdapter implements VerticalTabProvider {
    private final List<CategoryLevel1> tabs;

    /**
     * The list is held, not copied, and the layout reads it only in setTabAdapter. Later changes
     * show only after setTabAdapter is called again.
     */
    public CategoryLevel1TabAdapter(Context context, List<CategoryLevel1> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getTabHeight(int position) {
        return 0;
    }

    @Override
    public int getTabOffset(int position) {
        return 0;
    }

    @Override
    public VerticalTabLayout.TabItem getTab(int position) {
        return new VerticalTabLayout.TabItem(tabs.get(position).getTitle());
    }

    @Override
    public VerticalTabLayout.TabIndicator getBadge(int position) {
        return null;
    }
}
