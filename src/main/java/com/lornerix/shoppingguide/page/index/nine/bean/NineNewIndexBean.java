/*
 * Holds the data of the nine/index response, read by IndexNineNewPresenter. With no setters, a
 * field stays null when the response lacks it.
 */
package com.lornerix.shoppingguide.page.index.nine.bean;

import com.lornerix.shoppingguide.model.db.Today_Classify;

import java.util.List;

/**
 * The shop API's 9.9 page (route nine/index): the top navigation entries and the categories.
 */
public class NineNewIndexBean {
    private List<NavigationBean> navigation;
    /**
     * Each category becomes one pager page, keyed by its cid.
     */
    private List<Today_Classify> categories;

    public List<NavigationBean> getNavigation() {
        return navigation;
    }

    public List<Today_Classify> getCategories() {
        return categories;
    }

    /**
     * A top navigation entry: its name and icon.
     */
    public static class NavigationBean {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
