/*
 * Runs IndexActivity under Robolectric against the shop API from TestSupport.ShopApiRule and
 * checks the home tab. It covers the title-bar search and footprint links, and the strip, pick
 * label and today pop that all move one ViewPager. It also covers the pick page modules and
 * refresh, a category page's sorting, paging and float button, push-chosen classifications, the
 * floating ad, and error reloads. Most tests go through start, which waits for the pager adapter,
 * then reach pages by their pager fragment tag. Between steps they idle the main looper until the
 * asynchronous loads and delays have settled.
 */
package com.lornerix.shoppingguide.page.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.model.IntentGoodsDetailBean;
import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lornerix.shoppingguide.page.detail.GoodsDetailActivity;
import com.lornerix.shoppingguide.page.footprint.BrowseGoodsActivity;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;
import com.lornerix.shoppingguide.page.search.GoodsSearchProActivity;
import com.lornerix.shoppingguide.util.navigate.GoodsDetailNavigator;

import example.shop.api.ShopApiServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The fixed screen size and density keep the number of laid-out rows and strip tabs stable, so the
 * child indexes used by the tests stay valid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IndexHomeFragmentTest {
    /**
     * The rule serves the API before each test and exposes server and start, so a test can stop it
     * to force failures and restart it, with other data if needed.
     */
    @Rule
    public final TestSupport.ShopApiRule api = new TestSupport.ShopApiRule();
    private IndexActivity activity;
    private IndexHomeFragment home;
    private ViewPager pager;

    /**
     * setup() runs create, start and resume, and the home fragment is taken as the first one in
     * the support manager. The method returns only once the pager has an adapter, because every
     * test reads pages through it. The controller is returned so a test can deliver new intents
     * later.
     */
    private ActivityController<IndexActivity> start(Intent intent) throws Exception {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class, intent).setup();
        activity = controller.get();
        // Depends on the home fragment being first in the list; if the tab fragments are added in
        // another order, this cast fails.
        home = (IndexHomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        pager = view(R.id.viewpager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        return controller;
    }

    /**
     * A view of the home tab.
     */
    private <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    /**
     * The view of the home tab's page of that classification, once shown.
     */
    private View page(int cid) throws Exception {
        // "android:switcher:<pager id>:<id>" is the tag FragmentPagerAdapter gives the pages it
        // adds, so only an already instantiated page is found. With ViewPager's default offscreen
        // limit of one, that is the current page or a neighbour, which is why callers select the
        // page first.
        Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + cid);
        TestSupport.idleUntil(() -> page.getView() != null);
        return page.getView();
    }

    /**
     * Waits for both an adapter and at least one laid-out child, so the tests' getChildAt calls
     * see real rows rather than null.
     */
    private RecyclerView loadedList(int cid) throws Exception {
        RecyclerView list = page(cid).findViewById(R.id.swipe_target);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Advances the paused main looper's clock by ms, running every posted or delayed task that
     * falls due in that window.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void titleBarShowsTheDefaultKeywordAndOpensTheSearchPageWithItAndTheFootprint() throws Exception {
        start(new Intent());
        TextView keyword = view(R.id.tv_search_keyword);
        // The default keyword arrives from the API after start, so the test waits for it before
        // clicking.
        TestSupport.idleUntil(() -> keyword.getText().toString().equals("连衣裙"));
        view(R.id.linear_title_search_bac).performClick();
        // getNextStartedActivity removes the recorded intent, so the call at the footprint click
        // sees only the footprint start.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSearchProActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("连衣裙", ((Goods_Search_Hot_New) search.getSerializableExtra(GoodsSearchProActivity.EXTRA_SEARCH_DATA)).getName());
        view(R.id.linear_title_foot).performClick();
        assertEquals(BrowseGoodsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void classifyPagesAreNamedInTheStripAndShownByTabsAndThePickLabel() throws Exception {
        start(new Intent());
        // The stub data gives six pages here, with page 0 being the pick page that the pick label
        // selects.
        assertEquals(6, pager.getAdapter().getCount());
        // The tab layout's first child is the strip, with one TextView per page in pager order, so
        // strip child 3 is the tab for pager item 3.
        ViewGroup strip = (ViewGroup) ((ViewGroup) view(R.id.custom_smart_text_tab)).getChildAt(0);
        assertEquals("美食", ((TextView) strip.getChildAt(3)).getText().toString());
        strip.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(strip.getChildAt(3).isSelected());
        TextView pick = view(R.id.tv_tab_pick);
        // The pick label's text colour is 0xFF333333 while another page is current and 0xFFE8364B
        // once page 0 is shown.
        assertEquals(0xFF333333, pick.getCurrentTextColor());
        view(R.id.linear_tab_pick).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0xFFE8364B, pick.getCurrentTextColor());
    }

    @Test
    public void todayPopOpensPicksAPageAndClosesByOutsideTapOrBack() throws Exception {
        start(new Intent());
        View pop = view(R.id.layout_today_pop);
        View deploy = view(R.id.linear_today_deploy);
        deploy.performClick();
        assertTrue(pop.isShown());
        GridView grid = view(R.id.grid_today_deploy_pop);
        assertEquals("美妆", grid.getAdapter().getItem(4));
        // Position 4 and id 4 pick the fifth grid entry, and the pager lands on item 4, so grid
        // positions line up with pager positions.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        // Each 500 ms wait gives the pop time to hide before isShown is checked.
        idle(500);
        assertEquals(4, pager.getCurrentItem());
        assertFalse(pop.isShown());
        deploy.performClick();
        view(R.id.view_pop_close).performClick();
        idle(500);
        assertFalse(pop.isShown());
        deploy.performClick();
        // While the pop is open, back only closes it and the activity keeps running. With the pop
        // closed, a full down-and-up back press finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertFalse(pop.isShown());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickPageShowsTheModulesOpensOpenGoodsAndRefreshes() throws Exception {
        start(new Intent());
        RecyclerView list = loadedList(0);
        View superBrand = list.getChildAt(0);
        assertEquals("美食品牌日", ((TextView) superBrand.findViewById(R.id.tv_super_brand_title)).getText().toString());
        RecyclerView goods = superBrand.findViewById(R.id.recycler_super_bran_goods);
        goods.getChildAt(1).performClick();
        // overdue 0
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clicking the first goods of the super brand row opens the detail screen, passing goods
        // id 301 in the IntentGoodsDetailBean extra.
        goods.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", ((IntentGoodsDetailBean) detail.getSerializableExtra(GoodsDetailNavigator.EXTRA_GOODS)).getId());
        // the latest total, counted up
        idle(400);
        // Row 1 is the recommend title module; by 400 ms its counter has reached 1205873.
        assertEquals("1205873", ((TextView) list.getChildAt(1).findViewById(R.id.tv_modules_home_recommend_title_total)).getText().toString());
        // Twelve adapter items cover the modules and the goods rows together.
        assertEquals(12, list.getAdapter().getItemCount());

        TextView keyword = view(R.id.tv_search_keyword);
        // Clearing the keyword lets the final wait show that the refresh also reloaded the title
        // bar, not just the list.
        keyword.setText("");
        SwipeToLoadLayout refresh = page(0).findViewById(R.id.swipeToLoadLayout);
        // The pull must put the layout into refreshing state at once. The wait then needs both the
        // refresh to end and the keyword to be filled again.
        TestSupport.swipe(refresh, 100, 100, 900);
        assertTrue(refresh.isRefreshing());
        TestSupport.idleUntil(() -> !refresh.isRefreshing() && keyword.length() > 0);
    }

    @Test
    public void superBrandWithNoBackgroundIsWhite() throws Exception {
        // A temp copy of the stub data with the super brand's bg_color set to null, so the row has
        // no background colour to apply.
        Path data = Files.createTempFile("shop", ".json");
        String text = new String(Files.readAllBytes(Paths.get("stubs/shop-data.json")), StandardCharsets.UTF_8);
        Files.write(data, text.replace("\"bg_color\": \"#FFF3E0\"", "\"bg_color\": null").getBytes(StandardCharsets.UTF_8));
        // The server is restarted on the copy. The test relies on DATA_PROPERTY being read during
        // start, and clearing it in finally keeps it out of later tests even when start throws.
        api.server.stop();
        System.setProperty(ShopApiServer.DATA_PROPERTY, data.toString());
        try {
            api.start();
        } finally {
            System.clearProperty(ShopApiServer.DATA_PROPERTY);
        }
        start(new Intent());
        View background = loadedList(0).getChildAt(0).findViewById(R.id.linear_super_brand_bac);
        // A null colour ends up as a plain white ColorDrawable rather than no background.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void categoryPageSortsLoadsMoreAndDrivesTheFloatButton() throws Exception {
        start(new Intent());
        ViewGroup strip = (ViewGroup) ((ViewGroup) view(R.id.custom_smart_text_tab)).getChildAt(0);
        strip.getChildAt(1).performClick();
        RecyclerView list = loadedList(1);
        // The category's first load brings 10 goods.
        assertEquals(10, list.getAdapter().getItemCount());
        ViewGroup orderBy = page(1).findViewById(R.id.order_view_today_category);
        // The third order-by child re-sorts the goods. The wait ends only once the reloaded first
        // row shows the price ¥15.8.
        orderBy.getChildAt(2).performClick();
        TestSupport.idleUntil(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_price)).getText().toString().equals("¥15.8"));
        // Swiping up through the list reaches its end and triggers load-more, taking the count
        // from 10 to 13.
        TestSupport.swipe(list, 100, 1500, 100);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 13);
        TestSupport.swipe(list, 100, 1500, 100);
        // After the second swipe and a one-second wait, the float button shows the total of 13.
        idle(1000);
        assertTrue(view(R.id.relative_float_btn).isShown());
        assertEquals("13", ((TextView) view(R.id.tv_float_btn_num_total)).getText().toString());
        // Back-to-top scrolls the list fully up, and the float button hides once the top is
        // reached.
        view(R.id.linear_float_btn_to_top).performClick();
        idle(100);
        assertFalse(list.canScrollVertically(-1));
        assertFalse(view(R.id.relative_float_btn).isShown());
    }

    @Test
    public void pushShowsTheClassificationOnceTheListHasLoadedOrAtOnce() throws Exception {
        // The classification id sent at launch is applied only after the list loads. Once it is,
        // the pager is on item 3 and the static pendingPush flag is cleared.
        ActivityController<IndexActivity> controller = start(new Intent().putExtra(IndexActivity.EXTRA_CATEGORY_ID, "3"));
        TestSupport.idleUntil(() -> pager.getCurrentItem() == 3);
        assertFalse(IndexActivity.pendingPush);
        // showTab(5) first leaves the home tab. The new intent must then switch the loaded pager
        // synchronously, with no idle, and make the home tab visible again.
        activity.showTab(5);
        controller.newIntent(new Intent().putExtra(IndexActivity.EXTRA_CATEGORY_ID, "5"));
        assertEquals(5, pager.getCurrentItem());
        assertTrue(home.getUserVisibleHint());
    }

    @Test
    public void floatingAdShowsAndItsCloseButtonHidesIt() throws Exception {
        start(new Intent());
        View ad = view(R.id.drag_float_view_index_ad);
        // The ad shows only after its load, so the test waits for it.
        TestSupport.idleUntil(ad::isShown);
        view(R.id.linear_float_close).performClick();
        assertFalse(ad.isShown());
    }

    @Test
    public void failedLoadsShowTheErrorLayoutAndReloadLoadsAgain() throws Exception {
        // With the server down, the activity is built directly rather than through start, since
        // start would wait for a pager adapter that never comes.
        api.server.stop();
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home = (IndexHomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View homeError = view(R.id.linear_error_reload);
        TestSupport.idleUntil(homeError::isShown);
        // After a restart, reload must both hide the error and create the pager, and the pick list
        // must fill.
        api.start();
        homeError.findViewById(R.id.btn_error_reload).performClick();
        pager = view(R.id.viewpager);
        TestSupport.idleUntil(() -> !homeError.isShown() && pager.getAdapter() != null);
        loadedList(0);

        // A failure on page 5 shows the error inside that page rather than on the whole tab, and
        // reloading that page alone brings its 3 goods.
        api.server.stop();
        pager.setCurrentItem(5);
        View pageError = page(5).findViewById(R.id.linear_error_reload);
        TestSupport.idleUntil(pageError::isShown);
        api.start();
        pageError.findViewById(R.id.btn_error_reload).performClick();
        TestSupport.idleUntil(() -> !pageError.isShown());
        assertEquals(3, loadedList(5).getAdapter().getItemCount());

        // A refresh that fails on the pick page shows that page's own error layout, which reload
        // then clears.
        api.server.stop();
        pager.setCurrentItem(0);
        TestSupport.swipe(page(0).findViewById(R.id.swipeToLoadLayout), 100, 100, 900);
        View pickError = page(0).findViewById(R.id.linear_error_reload);
        TestSupport.idleUntil(pickError::isShown);
        api.start();
        pickError.findViewById(R.id.btn_error_reload).performClick();
        TestSupport.idleUntil(() -> !pickError.isShown());
    }
}
