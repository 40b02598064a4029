/*
 * Drives IndexActivity through Robolectric with the shop API rule running. The bottom bar's seven
 * children and the ViewPager's seven pages stay in step when a tab is clicked. A new intent
 * carrying a category id stores it in CategoryIdStore and returns to the home tab. A back press on
 * a non-home tab reaches the activity and finishes it.
 */
package com.lornerix.shoppingguide.page.index.aindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.store.push.CategoryIdStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    @Rule
    public final TestSupport.ShopApiRule api = new TestSupport.ShopApiRule();

    @Test
    public void bottomBarSwitchesTheSevenTabs() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup bar = activity.findViewById(R.id.linear_index_tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager_index);
        // Bar and adapter must agree on the count, so index 5 names the same tab in both.
        assertEquals(7, bar.getChildCount());
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("收藏", ((TextView) bar.getChildAt(5)).getText().toString());
        bar.getChildAt(5).performClick();
        assertEquals(5, pager.getCurrentItem());
        // Selection moves rather than adds: the clicked child becomes selected and the first child
        // no longer is.
        assertTrue(bar.getChildAt(5).isSelected() && !bar.getChildAt(0).isSelected());
    }

    @Test
    public void pushStoresTheCategoryAndShowsHome() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        // Leaving home first makes the return to TAB_HOME after newIntent observable.
        controller.get().showTab(3);
        // newIntent delivers the intent to the already running activity through onNewIntent.
        controller.newIntent(new Intent().putExtra(IndexActivity.EXTRA_CATEGORY_ID, "7"));
        assertEquals("7", CategoryIdStore.getCategoryId());
        assertEquals(IndexActivity.TAB_HOME, ((ViewPager) controller.get().findViewById(R.id.viewpager_index)).getCurrentItem());
    }

    @Test
    public void backFallsToTheActivity() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.showTab(4);
        // Both the down and the up event are sent while tab 4 is shown, and the activity still
        // finishes, so that tab does not consume back.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
