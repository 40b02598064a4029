package com.lornerix.shoppingguide.page.favorite.presenter;

/**
 * Drives the favorites page: its list, manage mode and deleting.
 */
public interface CollectPresenter {
    /**
     * Sets up the list and the page's listeners, once the views are bound.
     */
    void init();

    /**
     * Loads the logged-in user's favorites, or shows the not-login layout. loadType is
     * CollectPresenterImpl.LOAD_FIRST, which shows the loading layout meanwhile, or LOAD_AGAIN,
     * which keeps the list in view.
     */
    void loadData(int loadType);
}
