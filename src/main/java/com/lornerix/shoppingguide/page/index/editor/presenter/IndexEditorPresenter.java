/*
 * init runs once before loadData; refreshData reloads the web view's current page.
 */
package com.lornerix.shoppingguide.page.index.editor.presenter;

/**
 * Presenter of the editor's page (IndexEditorSayFragment).
 */
public interface IndexEditorPresenter {
    void init();

    void loadData();

    void refreshData();
}
