/*
 * Checks the personal tab, shown with showTab(6), of IndexActivity under Robolectric. Login is
 * simulated by writing a user id into the LoginChecker preferences before the activity starts. The
 * API is started per test by open, from the stub data or from a copy with one text replacement,
 * and @After stops it and clears the data property. The tests cover the user info shown each time
 * the tab shows, the one-time login prompt, where each row leads, the version check and APK
 * download with their failures, and the title bar following the scroll.
 */
package com.lornerix.shoppingguide.page.index.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.page.footprint.BrowseGoodsActivity;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;
import com.lornerix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lornerix.shoppingguide.page.personal.setting.UserSettingActivity;
import com.lornerix.shoppingguide.util.common.LoginChecker;

import example.shop.api.ShopApiServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexPersonalFragmentTest {
    private ShopApiServer server;
    private IndexActivity activity;

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ShopApiServer.DATA_PROPERTY);
    }

    /**
     * commit writes synchronously, so the user id is stored before the activity built in open
     * reads it.
     */
    private static void logIn(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginChecker.PREFS, Context.MODE_PRIVATE)
                .edit().putString(LoginChecker.KEY_USER_ID, uid).commit();
    }

    /** Starts the app on the personal tab, the stand-in answering from the data file with one change. */
    private void open(String from, String to) throws Exception {
        // The copy goes into a fresh temp directory. The replaced text is only used when from is
        // non-empty: open("", "") leaves DATA_PROPERTY unset, so the server keeps its default
        // data.
        Path data = Files.createTempDirectory("shop").resolve("shop-data.json");
        String text = new String(Files.readAllBytes(Paths.get("stubs/shop-data.json")), StandardCharsets.UTF_8);
        Files.write(data, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        if (!from.isEmpty()) {
            System.setProperty(ShopApiServer.DATA_PROPERTY, data.toString());
        }
        server = TestSupport.startShopApi();
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Tab index 6 is the personal tab.
        activity.showTab(6);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Returns and removes the next recorded started intent, or null if the click started nothing.
     */
    private Intent clicked(int id) {
        view(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void userShowsFromTheApiEachTimeTheTabShows() throws Exception {
        // User 1001 exists in the data, so its name and saved amount show and no login screen is
        // started.
        logIn("1001");
        open("", "");
        TestSupport.idleUntil(() -> view(R.id.tv_personal_user_name).getVisibility() == View.VISIBLE);
        assertEquals("小鹿", text(R.id.tv_personal_user_name));
        assertEquals("累计节省 ¥128.50", text(R.id.tv_personal_save_money_value));
        assertEquals(View.GONE, view(R.id.tv_personal_login_register).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Switching to an unknown id and re-showing the tab makes a new request. That request
        // shows the login prompt and hides the saved-money row.
        logIn("9999");
        activity.showTab(0);
        activity.showTab(6);
        TestSupport.idleUntil(() -> view(R.id.tv_personal_login_register).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.linear_personal_save_money_base).getVisibility());
    }

    @Test
    public void loggedOutShowsThePromptAndOpensLoginOnce() throws Exception {
        // With no stored user id, the first showing starts the login screen at once, and a later
        // showing starts nothing more.
        open("", "");
        assertEquals(View.VISIBLE, view(R.id.tv_personal_login_register).getVisibility());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.showTab(0);
        activity.showTab(6);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rowsOpenWhatTheyLeadTo() throws Exception {
        logIn("1001");
        open("", "");
        TestSupport.idleUntil(() -> view(R.id.linear_personal_share).getVisibility() == View.VISIBLE);
        assertEquals(UserSettingActivity.class.getName(), clicked(R.id.linear_personal_to_setting).getComponent().getClassName());
        assertEquals(BrowseGoodsActivity.class.getName(), clicked(R.id.linear_personal_foot).getComponent().getClassName());
        Intent service = clicked(R.id.linear_personal_service);
        // The service row dials, the help and cart rows open their pages, and share wraps a text
        // intent in a chooser.
        assertEquals(Intent.ACTION_DIAL, service.getAction());
        assertEquals("tel:4008001234", service.getDataString());
        assertEquals("https://shop.example/help", clicked(R.id.linear_personal_help).getDataString());
        assertEquals("https://shop.example/cart", clicked(R.id.linear_to_my_car).getDataString());
        Intent share = clicked(R.id.linear_personal_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("导购："));
        // The favourite row starts no activity; it moves the index pager to TAB_COLLECT.
        view(R.id.linear_personal_favorite).performClick();
        assertEquals(IndexActivity.TAB_COLLECT, ((ViewPager) view(R.id.viewpager_index)).getCurrentItem());
    }

    @Test
    public void newerVersionIsNoticedOpenedAndDownloaded() throws Exception {
        logIn("1001");
        open("", "");
        // The served version 1.1.0 is newer, so the notice shows. The old-style row opens the
        // download address built from server.url().
        TestSupport.idleUntil(() -> view(R.id.tv_personal_version_name_notification_old).getVisibility() == View.VISIBLE);
        assertEquals("v1.0.0", text(R.id.tv_personal_version_name_pro));
        assertEquals("新版本 1.1.0，当前", text(R.id.tv_personal_version_name_remind_old));
        view(R.id.linear_personal_update_old).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(server.url() + "download/shoppingguide-1.1.0.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        // The pro row downloads the APK into the files directory, where it must match the stub
        // file byte for byte, and then re-enables itself.
        view(R.id.linear_personal_update_pro).performClick();
        TestSupport.idleUntil(() -> text(R.id.tv_personal_app_update_download_status).equals("下载完成"));
        assertEquals(View.GONE, view(R.id.linear_version_name_pro).getVisibility());
        assertTrue(view(R.id.linear_personal_update_pro).isEnabled());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/download/shoppingguide-1.1.0.apk")),
                Files.readAllBytes(new File(activity.getFilesDir(), "shoppingguide-1.1.0.apk").toPath()));
    }

    @Test
    public void sameVersionIsNotAnUpdate() throws Exception {
        logIn("1001");
        // With the served version_code lowered from 2 to 1, the check reports the app is up to
        // date and starts nothing.
        open("\"version_code\": 2", "\"version_code\": 1");
        view(R.id.linear_personal_update_old).performClick();
        TestSupport.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前版本", text(R.id.tv_personal_version_name_remind_old));
        assertEquals(View.GONE, view(R.id.tv_personal_version_name_notification_pro).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadAndCheckAreShownAndCanBeRetried() throws Exception {
        logIn("1001");
        // the data file copied to a folder without the download: the package is missing
        open("1.1.0", "1.1.1");
        view(R.id.linear_personal_update_pro).performClick();
        TestSupport.idleUntil(() -> text(R.id.tv_personal_app_update_download_status).equals("下载失败"));
        assertTrue(view(R.id.linear_personal_update_pro).isEnabled());
        // With the server stopped, the check row disables itself while the request runs, then
        // re-enables with the error toast once it fails.
        server.stop();
        view(R.id.linear_personal_update_old).performClick();
        assertFalse(view(R.id.linear_personal_update_old).isEnabled());
        TestSupport.idleUntil(() -> view(R.id.linear_personal_update_old).isEnabled());
        assertEquals(activity.getString(R.string.error_reminder), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleBarFollowsTheScrollAndBackLeaves() throws Exception {
        logIn("1001");
        open("", "");
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the window gives the title bar a height, which the translation
        // checks use.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 320);
        View title = view(R.id.linear_personal_title_base);
        // The title moves by the scroll change, kept within minus its height and zero. At 20 it is
        // -20; at 100 it would be -100, so it stops at minus the height; back at 90, it is 10
        // minus the height.
        view(R.id.scroll_personal).scrollTo(0, 20);
        assertEquals(-20f, title.getTranslationY(), 0);
        view(R.id.scroll_personal).scrollTo(0, 100);
        assertEquals(-title.getHeight(), title.getTranslationY(), 0);
        view(R.id.scroll_personal).scrollTo(0, 90);
        assertEquals(10f - title.getHeight(), title.getTranslationY(), 0);
        // The menu key is consumed. A full back press from this tab finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
