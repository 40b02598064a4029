package com.lornerix.shoppingguide.page.index.home.presenter;

/**
 * The pick page's presenter.
 */
public interface HomePickPresenter {
    /**
     * The page is shown: the home float button follows its list from now, its count at the
     * position.
     */
    void setCurrentPosition(int position);

    /**
     * Loads the page: the home modules, the total saving and the pick goods.
     */
    void loadData();
}
