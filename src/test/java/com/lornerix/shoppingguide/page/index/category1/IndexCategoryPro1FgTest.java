/*
 * Exercises the category tab of IndexActivity against the shop API rule on a fixed 360x640dp
 * xxhdpi screen. start waits for the home tab's hot keyword list before switching to tab 1. The
 * helpers reach views only through the category fragment, because the home tab reuses the same
 * ids. tabs and grid block until the level-one tab strip and a page's grid are filled, and
 * searchedKeyword reads the next launched search intent. The tests cover the search bar,
 * tab-to-pager syncing, grid layout, item clicks and the error/reload path.
 */
package com.lornerix.shoppingguide.page.index.category1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;
import com.lornerix.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.lornerix.shoppingguide.page.search.GoodsSearchProActivity;
import com.lornerix.shoppingguide.util.common.DimenUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IndexCategoryPro1FgTest {
    @Rule
    public final TestSupport.ShopApiRule api = new TestSupport.ShopApiRule();
    private IndexActivity activity;

    @Before
    public void setUp() throws Exception {
        // hotSearchList is static and survives between tests, so it is emptied first; otherwise
        // start's wait could pass on the previous test's keywords.
        IndexHomePresenter.hotSearchList = new ArrayList<>();
    }

    /**
     * Starts the app, waits for the hot keywords the home tab loads, and shows the category tab.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The search bar's keyword depends on this list, so tab 1 is shown only after the home tab
        // has filled it.
        TestSupport.idleUntil(() -> !IndexHomePresenter.hotSearchList.isEmpty());
        activity.showTab(1);
    }

    /**
     * A view of the category tab (the home tab has views with the same ids).
     */
    private <T extends View> T view(int id) {
        // Searches the activity's fragments for the category fragment and looks only inside its
        // view, since activity.findViewById could return the home tab's view with the same id.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexCategoryPro1Fg) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no category tab");
    }

    private ViewGroup tabs() throws Exception {
        // The tab layout's first child holds the tab views; waiting for five matches the five
        // categories the API returns.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(R.id.tab_layout_category_level1)).getChildAt(0);
        TestSupport.idleUntil(() -> tabs.getChildCount() == 5);
        return tabs;
    }

    /**
     * The grid of the vertical pager's page at that position, once its items are laid out.
     */
    private RecyclerView grid(int position) throws Exception {
        ViewPager pager = view(R.id.vertical_viewpager_category_level1);
        // The page fragment for the position is obtained from the adapter. The wait ends once its
        // view exists and has laid-out children.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        TestSupport.idleUntil(() -> page.getView() != null && ((ViewGroup) page.getView()).getChildCount() > 0);
        return (RecyclerView) page.getView();
    }

    private String searchedKeyword() {
        // getNextStartedActivity removes the intent it returns, so each call checks a new launch.
        // The search extra is a Goods_Search_Hot_New whose name is the keyword.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSearchProActivity.class.getName(), search.getComponent().getClassName());
        return ((Goods_Search_Hot_New) search.getSerializableExtra(GoodsSearchProActivity.EXTRA_SEARCH_DATA)).getName();
    }

    @Test
    public void searchBarShowsTheDefaultKeywordOrSearchAndOpensTheSearchPageWithIt() throws Exception {
        start();
        TextView keyword = view(R.id.tv_search_keyword);
        // With the hot list loaded, the bar shows a keyword from it, and clicking the bar searches
        // for that same text.
        assertEquals("连衣裙", keyword.getText().toString());
        view(R.id.linear_title_search_bac).performClick();
        assertEquals("连衣裙", searchedKeyword());

        // Emptying the list and re-entering the tab makes the bar fall back to its fixed
        // placeholder text, which is then also what gets searched.
        IndexHomePresenter.hotSearchList = new ArrayList<>();
        activity.showTab(0);
        activity.showTab(1);
        assertEquals("搜索", keyword.getText().toString());
        view(R.id.linear_title_search_bac).performClick();
        assertEquals("搜索", searchedKeyword());

        // other keys are the tab's, back is the activity's
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoriesBecomeTabsAndPagesThatFollowEachOther() throws Exception {
        start();
        ViewGroup tabs = tabs();
        ViewPager pager = view(R.id.vertical_viewpager_category_level1);
        assertEquals(5, pager.getAdapter().getCount());
        // Heights are in pixels: 45dp at xxhdpi (density 3) is 135px, set by the @Config
        // qualifier.
        assertEquals(DimenUtil.dp2px(45), tabs.getChildAt(2).getHeight());
        assertTrue(((Checkable) tabs.getChildAt(0)).isChecked());

        // header, banner, then the sub-classes, with their pictures
        RecyclerView grid = grid(0);
        // Six items for the first category: a header and a banner, leaving four sub-classes at
        // positions 2 to 5.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("女装", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_category_level2_title)).getText().toString());
        // The header shows the category name but keeps its picture view hidden.
        assertFalse(grid.getChildAt(0).findViewById(R.id.img_category_level2_pic).isShown());
        assertEquals("T恤", ((TextView) grid.getChildAt(3).findViewById(R.id.tv_category_level2_title)).getText().toString());
        ImageView banner = grid.getChildAt(1).findViewById(R.id.img_category_level2_pic);
        ImageView icon = grid.getChildAt(3).findViewById(R.id.img_category_level2_pic);
        // Pictures load asynchronously, so the test idles until both the banner and one sub-class
        // icon have a drawable.
        TestSupport.idleUntil(() -> banner.getDrawable() != null && icon.getDrawable() != null);
        // Items 2 and 4 sharing a top means at least three sub-classes fit in one grid row.
        assertEquals(grid.getChildAt(2).getTop(), grid.getChildAt(4).getTop());

        // a swipe up shows the next page and checks its tab
        TestSupport.swipe(pager, 300, 1200, 200);
        assertEquals(1, pager.getCurrentItem());
        // Paging by swipe updates the strip: the new tab is checked and the old one unchecked.
        assertTrue(((Checkable) tabs.getChildAt(1)).isChecked() && !((Checkable) tabs.getChildAt(0)).isChecked());

        // The reverse direction: a tab click moves the pager, and page 3's header names that
        // category.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((Checkable) tabs.getChildAt(3)).isChecked() && !((Checkable) tabs.getChildAt(1)).isChecked());
        assertEquals("美妆", ((TextView) grid(3).getChildAt(0).findViewById(R.id.tv_category_level2_title)).getText().toString());
    }

    @Test
    public void bannerAndSubClassItemsOpenTheSearchPageWithTheirKeyword() throws Exception {
        start();
        // Page 1 is shown first so its grid is the one laid out and clicked.
        tabs().getChildAt(1).performClick();
        RecyclerView grid = grid(1);
        // Item 1 is the banner and item 3 a sub-class; each click launches search with that item's
        // name.
        grid.getChildAt(1).performClick();
        assertEquals("男装", searchedKeyword());
        grid.getChildAt(3).performClick();
        assertEquals("夹克", searchedKeyword());
    }

    @Test
    public void failedLoadShowsTheErrorViewAndReloadLoadsAgain() throws Exception {
        // The server is stopped before the activity starts, so the category request fails and the
        // error view appears.
        api.server.stop();
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.showTab(1);
        View error = view(R.id.linear_error_reload);
        TestSupport.idleUntil(error::isShown);
        // The rule's server is restarted before the reload button is clicked.
        api.start();
        error.findViewById(R.id.btn_error_reload).performClick();
        // tabs() returns only once five tabs exist, which proves the reload succeeded.
        tabs();
        assertFalse(error.isShown());
        assertTrue(view(R.id.linear_category_base).isShown());
        assertEquals(6, grid(0).getAdapter().getItemCount());
    }
}
