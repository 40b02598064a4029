/*
 * Declares the personal tab's entry points. Their results show through PersonalView.
 */
package com.lornerix.shoppingguide.page.index.personal.presenter;

/**
 * The personal tab's presenter: fills PersonalView from the shop API and the app's package info,
 * and opens what the rows lead to.
 */
public interface IndexPersonalPresenter {
    /**
     * Shows the app's version in the version rows.
     */
    void init();

    /**
     * Loads the rows' addresses, the share text and the newest version.
     */
    void loadData();

    /**
     * Shows the logged-in user, or the login prompt.
     */
    void refreshData();

    /**
     * Opens what the row with this page id leads to, from the addresses loadData fetched.
     */
    void openPage(int pageId);

    /**
     * Opens the page for this page id inside the app.
     */
    void openShopPage(int pageId);

    /**
     * Shares the app with the share text that loadData fetched.
     */
    void shareApp();

    /**
     * Opens the newest version's link when it is newer than the app.
     */
    void checkUpdateOld();

    /**
     * Downloads the newest version when it is newer than the app, showing the status.
     */
    void checkUpdatePro();
}
