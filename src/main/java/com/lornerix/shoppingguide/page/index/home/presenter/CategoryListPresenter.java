/*
 * The call order a list page uses: setCurrentPosition when the page is shown, initList once, then
 * initPage and loadData(LOAD_FIRST) to start, with LOAD_REFRESH and LOAD_MORE afterwards.
 */
package com.lornerix.shoppingguide.page.index.home.presenter;

/**
 * The presenter of a classification's goods list on the home tab.
 */
public interface CategoryListPresenter {
    /**
     * loadData's kinds of load: pull to refresh (the first page again), the first load (the page
     * initPage set, with the loading layout), the next page.
     */
    int LOAD_REFRESH = 70001;
    int LOAD_FIRST = 70002;
    int LOAD_MORE = 70003;

    /**
     * The page is shown: the home float button follows its list from now, its count at the
     * position.
     */
    void setCurrentPosition(int position);

    /**
     * The first load asks for the first page.
     */
    void initPage();

    /**
     * The list's adapter, its sort options and the next page's load as the list nears its end.
     */
    void initList();

    /**
     * loadType is one of the three LOAD_ constants above.
     */
    void loadData(int loadType);
}
