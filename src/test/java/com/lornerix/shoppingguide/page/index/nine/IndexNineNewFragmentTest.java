/*
 * Checks the nine tab, shown with showTab(3), under Robolectric against the shop API from
 * TestSupport.ShopApiRule. It covers the loading state, navigation and category strip,
 * per-category goods pages with load-more and float button, and refresh allowed only while the app
 * bar is expanded. It also covers error reloads and the clearing of the fragment's static views
 * when the activity is destroyed. setUp builds the activity once per test and finds the fragment.
 * shownPager then shows the tab and waits for its pager adapter, which the page lookups need.
 */
package com.lornerix.shoppingguide.page.index.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IndexNineNewFragmentTest {
    @Rule
    public final TestSupport.ShopApiRule api = new TestSupport.ShopApiRule();
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;
    private IndexNineNewFragment nine;

    /**
     * Keeps the last IndexNineNewFragment in the activity's fragment list; if there is none, nine
     * stays null and every view lookup throws.
     */
    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexNineNewFragment) {
                nine = (IndexNineNewFragment) f;
            }
        }
    }

    private <T extends View> T view(int id) {
        return nine.getView().findViewById(id);
    }

    private ViewPager shownPager() throws Exception {
        activity.showTab(3);
        TestSupport.idleUntil(() -> nine.getViewPager().getAdapter() != null);
        return nine.getViewPager();
    }

    /** The goods list of the category's page, once it shows goods or its error layout. */
    private RecyclerView goods(int cid) throws Exception {
        // The tag is the one FragmentPagerAdapter gives its pages. Here cid is the tag's id, not
        // the pager position: strip position 2 leads to goods(3), and pager item 3 to goods(4).
        Fragment page = nine.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + cid);
        TestSupport.idleUntil(() -> page.getView() != null);
        RecyclerView list = page.getView().findViewById(R.id.recycler_nine_new_goods);
        View error = page.getView().findViewById(R.id.linear_error_reload);
        // && binds tighter than ||, so the wait ends on a filled adapter or on a shown error
        // layout. The following 500 ms idle lets rows lay out before callers read them.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 || error.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list;
    }

    @Test
    public void destroyedScreenLetsGoOfTheSharedViews() {
        // After setup the static float button is set, and destroying the activity must null it
        // along with swipeToLoad and appBarLayout.
        assertNotNull(IndexNineNewFragment.getRelativeFloatBtn());
        controller.pause().stop().destroy();
        assertNull(IndexNineNewFragment.getRelativeFloatBtn());
        assertNull(IndexNineNewFragment.swipeToLoad);
        assertNull(IndexNineNewFragment.appBarLayout);
    }

    @Test
    public void navigationAndCategoriesShowAndTabsPickTheCategoryPage() throws Exception {
        activity.showTab(3);
        // The loading layout is visible right after the tab shows, before the asynchronous load
        // ends, and hides once the pager has its adapter.
        assertTrue(view(R.id.linear_loading).isShown());
        ViewPager pager = shownPager();
        assertFalse(view(R.id.linear_loading).isShown());
        RecyclerView navigation = nine.getRecyclerNineNewNavigation();
        assertEquals(5, navigation.getAdapter().getItemCount());
        assertEquals("爆款榜单", ((TextView) navigation.getChildAt(2).findViewById(R.id.tv_nine_navigation_name)).getText().toString());
        ViewGroup strip = (ViewGroup) nine.getCustomTabLayout().getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertEquals("美食", ((TextView) strip.getChildAt(2)).getText().toString());
        // Five navigation entries and five strip tabs come from the stub data, and the first
        // category page holds 10 goods.
        assertEquals(10, goods(1).getAdapter().getItemCount());

        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        RecyclerView list = goods(3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("¥9.9", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_price)).getText().toString());

        // The fragment consumes volume-up, and isNotBackKey returns false for the back code even
        // with a null event.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(IndexNineNewFragment.isNotBackKey(KeyEvent.KEYCODE_BACK, null));
    }

    @Test
    public void goodsLoadMoreNearTheEndAndDriveTheFloatButton() throws Exception {
        shownPager();
        RecyclerView list = goods(1);
        // Scrolling far down reaches the end and loads more, 10 to 12. The second scroll and 500
        // ms idle bring up the float button with current and total both 12.
        list.scrollBy(0, 5000);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(view(R.id.relative_float_btn).isShown());
        assertEquals("12", ((TextView) view(R.id.tv_float_btn_num_current)).getText().toString());
        assertEquals("12", ((TextView) view(R.id.tv_float_btn_num_total)).getText().toString());
        // Back-to-top leaves the list unable to scroll up and hides the float button.
        view(R.id.linear_float_btn_to_top).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(list.canScrollVertically(-1));
        assertFalse(view(R.id.relative_float_btn).isShown());
    }

    @Test
    public void pullToRefreshOnlyWithTheAppBarExpandedReloadsThePageAndItsGoods() throws Exception {
        shownPager();
        RecyclerView list = goods(1);
        list.scrollBy(0, 5000);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // Collapsing the app bar without animation disables pull-to-refresh, and expanding it
        // enables it again, each after a 100 ms idle.
        IndexNineNewFragment.appBarLayout.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(nine.getSwipeToLoad().isRefreshEnabled());
        IndexNineNewFragment.appBarLayout.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(nine.getSwipeToLoad().isRefreshEnabled());

        list.scrollToPosition(0);
        // With the navigation adapter removed, a new five-item adapter after the refresh shows the
        // page itself reloaded. The goods dropping back to 10 shows they restarted from the first
        // page.
        nine.getRecyclerNineNewNavigation().setAdapter(null);
        TestSupport.swipe(nine.getSwipeToLoad(), 100, 100, 900);
        assertTrue(nine.getSwipeToLoad().isRefreshing());
        TestSupport.idleUntil(() -> !nine.getSwipeToLoad().isRefreshing() && list.getAdapter().getItemCount() == 10);
        assertEquals(5, nine.getRecyclerNineNewNavigation().getAdapter().getItemCount());
    }

    @Test
    public void failedLoadsShowTheErrorLayoutAndReloadLoadsAgain() throws Exception {
        // With the server down the tab shows its error layout in place of loading. Reload after a
        // restart must hide it and build the pager.
        api.server.stop();
        activity.showTab(3);
        View error = view(R.id.linear_error_reload);
        TestSupport.idleUntil(error::isShown);
        assertFalse(view(R.id.linear_loading).isShown());
        api.start();
        nine.getBtnErrorReload().performClick();
        TestSupport.idleUntil(() -> !error.isShown() && nine.getViewPager().getAdapter() != null);
        goods(1);

        api.server.stop();
        nine.getViewPager().setCurrentItem(3);
        // The error layout is found through the goods list's parent, since goods returns the list
        // even when only the error shows.
        View pageError = ((View) goods(4).getParent()).findViewById(R.id.linear_error_reload);
        assertTrue(pageError.isShown());
        api.start();
        pageError.findViewById(R.id.btn_error_reload).performClick();
        TestSupport.idleUntil(() -> !pageError.isShown());
        assertEquals(3, goods(4).getAdapter().getItemCount());
    }
}
