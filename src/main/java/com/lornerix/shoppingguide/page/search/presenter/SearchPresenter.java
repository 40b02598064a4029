/*
 * The search page calls loadHistory on each resume and the two load methods for the tag lists, and
 * calls search whenever a keyword is chosen.
 */
package com.lornerix.shoppingguide.page.search.presenter;

import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;

/**
 * The search page's presenter.
 */
public interface SearchPresenter {
    /**
     * Shows the search history kept on the device; the page calls it on every resume.
     */
    void loadHistory();

    void loadHotSearch();

    void loadCategories();

    /**
     * Puts the keyword first in the history and shows its related words.
     */
    void search(Goods_Search_Hot_New keyword);
}
