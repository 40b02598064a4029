/*
 * Hosts the search fragment, which reads the offered keyword from this activity's intent.
 */
package com.lornerix.shoppingguide.page.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The search page's activity: it hosts DtkSearchFragment. The home and category tabs open it with
 * the keyword to offer, a Goods_Search_Hot_New, in the extra EXTRA_SEARCH_DATA.
 */
public class GoodsSearchProActivity extends AppCompatActivity {
    public static final String EXTRA_SEARCH_DATA = "intent_search_data_from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, DtkSearchFragment.newInstance("search"))
                    .commit();
        }
    }
}
