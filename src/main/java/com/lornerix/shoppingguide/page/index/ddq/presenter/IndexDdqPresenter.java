package com.lornerix.shoppingguide.page.index.ddq.presenter;

/**
 * Presenter of the flash-sale rounds page (IndexDdqHeaderView): the rounds and their pages.
 */
public interface IndexDdqPresenter {
    /**
     * Asks the API for the rounds and shows one indicator entry and one list page per round, the
     * current round picked; with no rounds the empty layout, on a failure the notice layout.
     */
    void loadData();
}
