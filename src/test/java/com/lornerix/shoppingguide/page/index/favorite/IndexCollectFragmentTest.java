/*
 * Tests the favorites tab of IndexActivity against the shop API rule, where user 1001 has ten
 * favorites, three of them invalid. showFavorites optionally stores a user id in the LoginChecker
 * preferences before the activity starts, so the page sees a logged-in user. The helpers find
 * views inside the favorites fragment. waitForCounts waits for both count labels, then checks the
 * list size against the total. The tests cover being logged out, listing and refresh, deletion in
 * manage mode, and failed loads and deletes.
 */
package com.lornerix.shoppingguide.page.index.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;
import com.lornerix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lornerix.shoppingguide.util.common.LoginChecker;

import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexCollectFragmentTest {
    @Rule
    public final TestSupport.ShopApiRule api = new TestSupport.ShopApiRule();
    private IndexActivity activity;

    private void showFavorites(String userId) {
        // A null id leaves the preferences untouched for the logged-out path; commit writes before
        // the activity starts.
        if (userId != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences(LoginChecker.PREFS, Context.MODE_PRIVATE)
                    .edit().putString(LoginChecker.KEY_USER_ID, userId).commit();
        }
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.showTab(IndexActivity.TAB_COLLECT);
    }

    private View find(int id) {
        return page().findViewById(id);
    }

    /**
     * Ids are resolved only within the favorites fragment's view, not the whole activity.
     */
    private View page() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexCollectFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no favorites page");
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private RecyclerView list() {
        return (RecyclerView) find(R.id.swipe_target);
    }

    private SwipeToLoadLayout swipe() {
        return (SwipeToLoadLayout) find(R.id.swipeToLoadLayout);
    }

    /**
     * Waits until both labels read the expected counts, then requires the list to hold exactly the
     * total: for "3" and "10", ten items.
     */
    private void waitForCounts(String invalid, String all) throws InterruptedException {
        TestSupport.idleUntil(() -> text(R.id.tv_collect_invalid_num).equals(invalid)
                && text(R.id.tv_collect_all_num).equals(all));
        assertEquals(Integer.parseInt(all), list().getAdapter().getItemCount());
    }

    @Test
    public void loggedOutShowsNotLoginAndOpensLoginOnceAndFromItsButton() throws Exception {
        showFavorites(null);
        // Logged out, the tab shows the not-login layout, hides manage, and launches the login
        // page straight away.
        assertEquals(View.VISIBLE, find(R.id.linear_not_login).getVisibility());
        assertEquals(View.GONE, find(R.id.linear_collect_manage).getVisibility());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Leaving and returning does not launch login again; the button launches it.
        activity.showTab(IndexActivity.TAB_HOME);
        activity.showTab(IndexActivity.TAB_COLLECT);
        assertNull(shadowOf(activity).getNextStartedActivity());
        find(R.id.btn_to_login).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInListsTheUsersFavoritesRefreshesAndFloatsToTop() throws Exception {
        showFavorites("1001");
        waitForCounts("3", "10");
        assertEquals(View.GONE, find(R.id.linear_not_login).getVisibility());
        // Logged in, no login page is launched.
        assertNull(shadowOf(activity).getNextStartedActivity());

        RecyclerView list = list();
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        // Scrolling 2000px down shows the float button with a total of 10; its to-top action hides
        // it again.
        list.scrollBy(0, 2000);
        assertEquals(View.VISIBLE, find(R.id.relative_float_btn).getVisibility());
        assertEquals("10", text(R.id.tv_float_btn_num_total));
        find(R.id.linear_float_btn_to_top).performClick();
        assertEquals(View.GONE, find(R.id.relative_float_btn).getVisibility());

        // another device of the user removes a favorite; a pull reloads
        try (InputStream in = new URL(api.server.url() + "?r=collect%2Fdelete&uid=1001&ids=1").openStream()) {
            // The delete is sent through a plain URL outside the app, so the list changes only
            // when the pull below reloads it.
            in.read();
        }
        // The reload drops the total to 9 while the invalid count stays 3, and the refreshing
        // state ends.
        swipe().setRefreshing(true);
        waitForCounts("3", "9");
        assertFalse(swipe().isRefreshing());
    }

    @Test
    public void manageModePicksAndDeletesInvalidThenAll() throws Exception {
        showFavorites("1001");
        waitForCounts("3", "10");
        assertEquals(View.GONE, find(R.id.linear_collect_delete).getVisibility());
        // Entering manage mode changes the label to the done text and shows the invalid checkbox
        // row and the delete bar.
        find(R.id.linear_collect_manage).performClick();
        assertEquals("完成", text(R.id.tv_collect_manage));
        assertEquals(View.VISIBLE, find(R.id.linear_invalid_cbx).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.linear_collect_delete).getVisibility());

        // Deleting the checked invalid items leaves 10 - 3 = 7, and manage mode ends with its
        // label restored.
        find(R.id.checkbox_collect_invalid).performClick();
        find(R.id.linear_collect_delete).performClick();
        waitForCounts("0", "7");
        assertEquals("管理", text(R.id.tv_collect_manage));
        assertEquals(View.GONE, find(R.id.linear_collect_delete).getVisibility());

        // kept by the API: a pull loads the same
        swipe().setRefreshing(true);
        // Waits for the refresh to end, so the counts checked are those of the reloaded list.
        TestSupport.idleUntil(() -> !swipe().isRefreshing());
        waitForCounts("0", "7");

        find(R.id.linear_collect_manage).performClick();
        // Select all and then delete empties the list, so both counts read 0.
        find(R.id.checkbox_collect_all).performClick();
        find(R.id.linear_collect_delete).performClick();
        waitForCounts("0", "0");
    }

    @Test
    public void failedLoadShowsErrorAndReloadLoadsAgain() throws Exception {
        // Stopped before the tab opens, so the first load fails: the error layout shows and the
        // loading layout is hidden.
        api.server.stop();
        showFavorites("1001");
        TestSupport.idleUntil(() -> find(R.id.linear_error_reload).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(R.id.linear_loading).getVisibility());
        api.start();
        find(R.id.btn_error_reload).performClick();
        waitForCounts("3", "10");
        assertEquals(View.GONE, find(R.id.linear_error_reload).getVisibility());

        // a failed delete says so and keeps the list
        api.server.stop();
        find(R.id.linear_collect_manage).performClick();
        find(R.id.checkbox_collect_all).performClick();
        find(R.id.linear_collect_delete).performClick();
        // The failed delete shows a toast with the error_reminder string; the counts stay at 3 and
        // 10 and no error layout appears.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_reminder), ShadowToast.getTextOfLatestToast());
        waitForCounts("3", "10");
        assertEquals(View.GONE, find(R.id.linear_error_reload).getVisibility());
    }
}
