/*
 * Activity hosting the app's main pages in a HackyViewPager with swiping turned off, plus a bottom
 * bar of text tabs built from a string array. A tab's position is both its index in pages and its
 * child index in the bar. showTab is the one place that moves the pager and marks the tab. A
 * push's category id is stored in CategoryIdStore and flagged in pendingPush, for the home page to
 * act on now or once its classify list arrives. Key presses go first to the shown tab's static
 * handler.
 */
package com.lornerix.shoppingguide.page.index.aindex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.category1.IndexCategoryPro1Fg;
import com.lornerix.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.lornerix.shoppingguide.page.index.editor.IndexEditorSayFragment;
import com.lornerix.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.lornerix.shoppingguide.page.index.home.IndexHomeFragment;
import com.lornerix.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.lornerix.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.lornerix.shoppingguide.page.index.personal.IndexPersonalFragment;
import com.lornerix.shoppingguide.store.push.CategoryIdStore;
import com.lornerix.shoppingguide.ui.widget.HackyViewPager;

/**
 * The launcher: the seven tab pages in a pager that does not swipe, switched by the bottom bar.
 * A push carries a category id in the extra EXTRA_CATEGORY_ID and opens that classification on
 * the home tab.
 */
public class IndexActivity extends AppCompatActivity {
    /**
     * Read with getStringExtra, so the push must put the category id in as a String.
     */
    public static final String EXTRA_CATEGORY_ID = "push_category_id";
    public static final int TAB_HOME = 0;
    /**
     * Index of the IndexCollectFragment entry in pages.
     */
    public static final int TAB_COLLECT = 5;
    /**
     * Set when a push arrives; the home page clears it once it has shown the classification.
     */
    public static boolean pendingPush = false;
    private HackyViewPager viewPager;
    private LinearLayout tabBar;
    /**
     * Kept so handlePush can check whether the home page's view exists yet.
     */
    private Fragment homePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager_index);
        tabBar = (LinearLayout) findViewById(R.id.linear_index_tabs);
        homePage = IndexHomeFragment.newInstance("home");
        final Fragment[] pages = {
                homePage,
                IndexCategoryPro1Fg.newInstance(),
                IndexDdqNewFragment.newInstance("ddq"),
                IndexNineNewFragment.newInstance("nine"),
                IndexEditorSayFragment.newInstance("editor"),
                IndexCollectFragment.newInstance("collect"),
                IndexPersonalFragment.newInstance("personal")};
        viewPager.setSwipeEnabled(false);
        // A limit of one less than the seven pages keeps every page alive once created. Switching
        // tabs therefore never destroys a page's view or its state.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        // getItem returns the instances made above, so each position always maps to the same
        // fragment object.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // One tab per name, in array order. Tab i shows page i, so the names must follow the order
        // of pages, and a page with no name has no tab.
        String[] names = getResources().getStringArray(R.array.index_tab_names);
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            // The colour state list reacts to the selected state that showTab sets on each tab.
            tab.setTextColor(getResources().getColorStateList(R.color.selector_index_tab));
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The home tab is marked before handlePush runs, so a launch without a push still starts
        // on home.
        showTab(TAB_HOME);
        handlePush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this newest intent from now on.
        setIntent(intent);
        handlePush(intent);
    }

    private void handlePush(Intent intent) {
        // An intent without the extra changes nothing.
        String categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID);
        if (categoryId != null) {
            // The id is stored before the flag is raised and the tab switched, so anything reading
            // pendingPush finds the id already in place.
            CategoryIdStore.setCategoryId(categoryId);
            pendingPush = true;
            showTab(TAB_HOME);
            // with the home page not made yet, or its classify list not loaded, it shows the page
            // once the list has loaded
            if (homePage.getView() != null && !IndexHomePresenter.classifyList.isEmpty()) {
                IndexHomeFragment.pushTodayClassifyPage();
            }
        }
    }

    /**
     * Shows the home tab as it stands after a refresh: marked in the bottom bar.
     */
    public void refreshHomeState() {
        // Only re-marks the home tab and moves the pager to it. No data is loaded.
        showTab(TAB_HOME);
    }

    /**
     * Loads the home tab's data again: its classify list, its pages and the hot search keywords.
     */
    public void refreshHomeData() {
        IndexHomeFragment.initTodayData();
    }

    public void showTab(int position) {
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Exactly one tab, the one at position, ends up selected.
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only tabs 0, 1, 2, 3 and 6 have a handler. Key presses on tabs 4 and 5 go straight to
        // the default handling.
        switch (viewPager.getCurrentItem()) {
            case TAB_HOME:
                handled = IndexHomeFragment.onKeyBackPressed(keyCode, event);
                break;
            case 1:
                handled = IndexCategoryPro1Fg.handleKey(keyCode, event);
                break;
            case 2:
                handled = IndexDdqNewFragment.isNotBackKey(keyCode, event);
                break;
            case 3:
                handled = IndexNineNewFragment.isNotBackKey(keyCode, event);
                break;
            case 6:
                handled = IndexPersonalFragment.isNotBackKey(keyCode, event);
                break;
            default:
                break;
        }
        // A key no tab handler takes falls to AppCompatActivity, where back finishes the activity.
        return handled || super.onKeyDown(keyCode, event);
    }
}
