/*
 * Lets the presenter reach the page's widgets and intent without depending on the fragment class.
 * The presenter attaches listeners and fills adapters through these getters, and sends every
 * chosen word back through searchKeyword.
 */
package com.lornerix.shoppingguide.page.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornerix.shoppingguide.ui.widget.CleanableEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The search page as its presenter sees it: the host, the search bar, the tag lists and the
 * related words list, and the page's own keyword search.
 */
public interface SearchView {
    Activity getHostActivity();

    /**
     * Carries the EXTRA_SEARCH_DATA keyword that the presenter uses for the bar's hint.
     */
    Intent getIntent();

    CleanableEditText getSearchEditText();

    /**
     * The edit frame is visible while editing and hidden while a searched keyword shows. The
     * presenter also uses it to drop late related-words answers.
     */
    LinearLayout getSearchEditBackLayout();

    TextView getSearchKeywordTextView();

    LinearLayout getRightIconLayout();

    LinearLayout getHotListLayout();

    LinearLayout getCategoryListLayout();

    LinearLayout getHistoryListLayout();

    TagFlowLayout getHotFlowLayout();

    TagFlowLayout getCategoryFlowLayout();

    TagFlowLayout getHistoryFlowLayout();

    LinearLayout getClearHistoryLayout();

    RelativeLayout getSearchWordLayout();

    ListView getRelativeSearchListView();

    /**
     * The keyword typed in the search bar, trimmed.
     */
    String getKeyword();

    /**
     * Shows the keyword in the search bar and searches it; an empty keyword is ignored.
     */
    void searchKeyword(String keyword);
}
