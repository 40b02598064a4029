/*
 * Makes one CategoryLevel2Fg per CategoryLevel2Base, in list order. As a
 * FragmentStatePagerAdapter, it may destroy pages out of reach with their state saved and rebuild
 * them through getItem.
 */
package com.lornerix.shoppingguide.page.index.category1.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lornerix.shoppingguide.page.index.category1.CategoryLevel2Fg;
import com.lornerix.shoppingguide.page.index.category1.bean.CategoryLevel2Base;

import java.util.List;

/**
 * The category tab's vertical pages: a CategoryLevel2Fg for each category's page.
 */
public class CategoryLevel2FgAdapter extends FragmentStatePagerAdapter {
    private List<CategoryLevel2Base> pages;

    public CategoryLevel2FgAdapter(FragmentManager fm, List<CategoryLevel2Base> pages) {
        super(fm);
        this.pages = pages;
    }

    /**
     * getCount reads the new list. getItemPosition is not overridden, though, and the default
     * treats every page as unchanged, so fragments already made keep their old page.
     */
    public void setData(List<CategoryLevel2Base> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryLevel2Fg.newInstance(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
