/*
 * Tests the rush-buy tab (tab 2) of IndexActivity on a 360x640dp screen. Each test starts its own
 * ShopApiServer through TestSupport; tearDown stops it and clears the data-file property. showTab
 * finds the IndexDdqNewFragment and opens the tab, and showRounds then waits for the round pager.
 * page finds the visible child round page and waits for goods or its error layout. Covered are the
 * indicator and pager staying in step, the goods list and float button, refresh gated by the app
 * bar, empty and error layouts, and round-page errors.
 */
package com.lornerix.shoppingguide.page.index.ddq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;

import example.shop.api.ShopApiServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class IndexDdqNewFragmentTest {
    private ShopApiServer server;
    private IndexActivity activity;
    private IndexDdqNewFragment ddq;

    @After
    public void tearDown() {
        // Stops whichever server instance is current, since tests replace it, and clears the data
        // override so the next test starts without it.
        server.stop();
        System.clearProperty(ShopApiServer.DATA_PROPERTY);
    }

    private void showTab() throws Exception {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The fragment is taken before the tab is shown; the tests reach its views and getters
        // directly.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexDdqNewFragment) {
                ddq = (IndexDdqNewFragment) f;
            }
        }
        activity.showTab(2);
    }

    private void showRounds() throws Exception {
        server = TestSupport.startShopApi();
        showTab();
        TestSupport.idleUntil(() -> ddq.getBannerPager().getAdapter() != null);
    }

    /** The round page shown, once its goods are in. */
    private IndexDdqNewListFragment page() throws Exception {
        idle();
        for (Fragment f : ddq.getChildFragmentManager().getFragments()) {
            // Every child fragment is cast to the round page class; the shown one is picked by its
            // user-visible hint.
            IndexDdqNewListFragment page = (IndexDdqNewListFragment) f;
            if (page.getUserVisibleHint()) {
                // Either outcome ends the wait, goods in the list or the error layout visible, so
                // pages whose load failed are returned too.
                TestSupport.idleUntil(() -> page.getRecyclerView().getAdapter().getItemCount() > 0
                        || page.getErrorLayout().getVisibility() == View.VISIBLE);
                idle();
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void idle() {
        // Advances the paused main looper by one second of simulated time, running posted
        // callbacks and short animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View entry(int position) {
        // The indicator is a RecyclerView; findViewHolderForAdapterPosition returns null for
        // positions not laid out.
        return ddq.getIndicatorView().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void roundsFillTheIndicatorAndThePagerInStep() throws Exception {
        showRounds();
        idle();
        int current = ddq.getBannerPager().getCurrentItem();
        assertEquals(5, ddq.getIndicatorView().getAdapter().getItemCount());
        assertEquals(5, ddq.getBannerPager().getAdapter().getCount());
        // The current page's round has status 1, which goes with the entry text ending in the
        // in-progress label checked below.
        assertEquals(1, page().getRushBuyRound().getStatus());
        assertTrue(entry(current).isSelected());
        assertTrue(((TextView) entry(current)).getText().toString().endsWith("抢购中"));

        // Picks another of the first four entries: current 1 gives 3, current 3 gives 1, current 0
        // gives 2; it never equals current.
        int other = (current + 2) % 4;
        entry(other).performClick();
        idle();
        assertEquals(other, ddq.getBannerPager().getCurrentItem());
        assertTrue(entry(other).isSelected() && !entry(current).isSelected());
        // Moving the pager back must move the selection back, so the sync works in both
        // directions.
        ddq.getBannerPager().setCurrentItem(current);
        idle();
        assertTrue(entry(current).isSelected() && !entry(other).isSelected());
        // An entry's text is the round's display name, a line break, then a status; the first line
        // must match the shown page's round.
        assertEquals(page().getRushBuyRound().getRound_show(), ((TextView) entry(current)).getText().toString().split("\n")[0]);

        // While this tab is shown, the activity reports volume up as handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void roundPageListsItsGoodsAndTheFloatButtonFollows() throws Exception {
        showRounds();
        IndexDdqNewListFragment page = page();
        RecyclerView list = page.getRecyclerView();
        // three goods, then a heading over its three nested entries
        assertEquals(7, list.getAdapter().getItemCount());
        // The empty layout stays hidden when goods exist.
        assertEquals(View.GONE, page.getEmptyBaseLayout().getVisibility());

        // Scrolling far past the end brings the last item into view, so the float counter reads 7
        // of 7.
        list.scrollBy(0, 5000);
        idle();
        assertEquals(View.VISIBLE, IndexDdqNewFragment.getFloatButtonLayout().getVisibility());
        TextView current = (TextView) IndexDdqNewFragment.getFloatButtonNumLayout().findViewById(R.id.tv_float_btn_num_current);
        TextView total = (TextView) IndexDdqNewFragment.getFloatButtonNumLayout().findViewById(R.id.tv_float_btn_num_total);
        assertEquals("7", current.getText().toString());
        assertEquals("7", total.getText().toString());

        // Collapsing the app bar first gives scrollOffset a value to reset. The to-top click must
        // scroll the list to its start, hide the float button and set scrollOffset back to 0.
        IndexDdqNewFragment.getAppBarLayout().setExpanded(false, false);
        idle();
        IndexDdqNewFragment.getFloatToTopLayout().performClick();
        idle();
        assertFalse(list.canScrollVertically(-1));
        assertEquals(View.GONE, IndexDdqNewFragment.getFloatButtonLayout().getVisibility());
        assertEquals(0, IndexDdqNewFragment.scrollOffset);
    }

    @Test
    public void pullToRefreshIsAllowedOnlyWhileTheAppBarIsExpanded() throws Exception {
        showRounds();
        IndexDdqNewListFragment page = page();
        View swipe = page.getSwipeLayout();
        IndexDdqNewFragment.getAppBarLayout().setExpanded(false, false);
        idle();
        // A collapsed app bar gives a negative scrollOffset, which keeps pull to refresh disabled.
        assertTrue(IndexDdqNewFragment.scrollOffset < 0);

        // Dragging from y 100 to 400 while collapsed leaves refresh disabled; after the idle,
        // scrollOffset reads 0 again.
        drag(swipe, 400);
        assertFalse(page.getSwipeLayout().isRefreshEnabled());
        idle();
        assertEquals(0, IndexDdqNewFragment.scrollOffset);
        // the first move is upward from where the last drag ended
        drag(swipe, 200, 400);
        // With scrollOffset back at 0, the next drag enables refresh.
        assertTrue(page.getSwipeLayout().isRefreshEnabled());
    }

    /** A finger down at y 100, moved to each y in turn, then lifted. */
    private static void drag(View view, int... moves) {
        // All events share down time 0; event times 10 and 20 keep them in order, and the lift is
        // at y 100.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void noRoundsShowTheEmptyLayoutAndAFailedLoadTheErrorLayout() throws Exception {
        // A data file with no rounds and no goods is written and named by DATA_PROPERTY before the
        // server starts, so that server serves it.
        Path empty = Files.createTempFile("ddq", ".json");
        Files.write(empty, "{\"ddq_rounds\": [], \"ddq_goods\": []}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(ShopApiServer.DATA_PROPERTY, empty.toString());
        server = TestSupport.startShopApi();
        showTab();
        TestSupport.idleUntil(() -> ddq.getEmptyLayout().getVisibility() == View.VISIBLE);
        // With no rounds the pager gets no adapter and the loading layout is hidden.
        assertNull(ddq.getBannerPager().getAdapter());
        assertEquals(View.GONE, ddq.getLoadingLayout().getVisibility());

        // With the server stopped, re-entering the tab reloads; the failure shows the notice
        // layout and hides the empty one.
        server.stop();
        activity.showTab(0);
        activity.showTab(2);
        TestSupport.idleUntil(() -> ddq.getNoticeLayout().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ddq.getEmptyLayout().getVisibility());

        // Clearing the property before restarting drops the empty data, so the reload button
        // yields rounds and hides the notice.
        System.clearProperty(ShopApiServer.DATA_PROPERTY);
        server = TestSupport.startShopApi();
        ddq.getReloadButton().performClick();
        TestSupport.idleUntil(() -> ddq.getBannerPager().getAdapter() != null);
        assertEquals(View.GONE, ddq.getNoticeLayout().getVisibility());
    }

    @Test
    public void roundPageErrorsShowTheErrorLayoutOrKeepTheGoods() throws Exception {
        showRounds();
        int current = ddq.getBannerPager().getCurrentItem();
        page();
        server.stop();
        // After the first page loads the server stops, so the page for another entry fails and
        // shows its own error layout.
        entry((current + 2) % 4).performClick();
        IndexDdqNewListFragment page = page();
        assertEquals(View.VISIBLE, page.getErrorLayout().getVisibility());

        server = TestSupport.startShopApi();
        // With a new server, the page's reload button fills the seven items and hides the error
        // layout.
        page.getErrorReloadButton().performClick();
        TestSupport.idleUntil(() -> page.getRecyclerView().getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, page.getErrorLayout().getVisibility());

        server.stop();
        // A failing refresh on a page that already has goods keeps the seven items and shows no
        // error layout; it reports through a Snackbar on the coordinator layout instead.
        page.getSwipeLayout().setRefreshing(true);
        TestSupport.idleUntil(() -> !page.getSwipeLayout().isRefreshing());
        idle();
        assertEquals(7, page.getRecyclerView().getAdapter().getItemCount());
        assertEquals(View.GONE, page.getErrorLayout().getVisibility());
        assertTrue(hasSnackbar(IndexDdqNewFragment.getCoordinatorLayout()));
    }

    private static boolean hasSnackbar(ViewGroup group) {
        // Snackbar adds its layout directly to the coordinator, so only direct children are
        // checked.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Snackbar.SnackbarLayout) {
                return true;
            }
        }
        return false;
    }
}
