/*
 * Names the 9.9 page's load kinds and its two entry points, a first or reload load and a
 * pull-to-refresh.
 */
package com.lornerix.shoppingguide.page.index.nine.presenter;

/**
 * The presenter of the 9.9 page: its top navigation entries and its categories, one pager page
 * each.
 */
public interface IIndexNineNewPresenter {
    /**
     * The kinds of load: pull to refresh, the first load (with the loading layout), and, for a
     * category's goods, the next page.
     */
    int LOAD_REFRESH = 70001;
    int LOAD_FIRST = 70002;
    int LOAD_MORE = 70003;

    /**
     * Loads the navigation entries and the categories from the shop API and shows them; a failed
     * load shows the error layout, whose reload button loads again.
     */
    void loadData(int loadType);

    /**
     * Pull to refresh: loads the page again, and the goods of the category pages already loaded.
     */
    void refreshData();
}
