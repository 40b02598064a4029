package com.lornerix.shoppingguide.page.index.ddq.presenter;

/**
 * Presenter of one round's page (IndexDdqListView): the round's goods and the float button that
 * the round pages share.
 */
public interface DdqListPresenter {
    /**
     * The page is shown, its list last seen at this position: the shared float button follows
     * this page's list from now on.
     */
    void setScrollPosition(int position);

    /**
     * Gives the list its adapter and the float button.
     */
    void initList();

    /**
     * Loads the round's goods: 70004 is the first load (behind the loading layout), 70001 a pull
     * to refresh.
     */
    void refresh(int type);
}
