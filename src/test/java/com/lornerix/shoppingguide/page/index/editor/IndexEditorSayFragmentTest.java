/*
 * Tests the editor tab (tab 4) of IndexActivity, whose fragment shows a page in a WebView, against
 * the shop API rule. showEditor starts the activity, opens the tab and takes the fragment from the
 * pager adapter. The tests then call the shadow WebView's clients by hand, because Robolectric
 * does not load pages itself. Covered are the URL named by the API, progress bar updates, pull to
 * refresh, the error layout and its reload, and the WebView's resume, pause and destroy calls.
 */
package com.lornerix.shoppingguide.page.index.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebViewClient;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class IndexEditorSayFragmentTest {
    @Rule
    public final TestSupport.ShopApiRule api = new TestSupport.ShopApiRule();
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;

    /**
     * Starts the app and shows the editor's tab.
     */
    private IndexEditorSayFragment showEditor() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        activity.showTab(4);
        ViewPager pager = activity.findViewById(R.id.viewpager_index);
        // The fragment at position 4 of the index pager is the editor page.
        return (IndexEditorSayFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(4);
    }

    @Test
    public void loadsThePageTheApiNamesAndHidesTheProgressBar() throws Exception {
        IndexEditorSayFragment page = showEditor();
        ShadowWebView web = shadowOf(page.getWebView());
        // The URL is loaded only after the API reply names it, so the test waits for the first
        // load; it must be the editor page path on the rule's server.
        TestSupport.idleUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals(api.server.url() + "page/editor-say.html", web.getLastLoadedUrl());
        // Progress is delivered by calling the chrome client directly: at 40 the bar shows 40 and
        // stays visible.
        web.getWebChromeClient().onProgressChanged(page.getWebView(), 40);
        assertEquals(40, page.progressBarWeb.getProgress());
        assertEquals(View.VISIBLE, page.progressBarWeb.getVisibility());
        // onPageFinished hides the progress bar and leaves the error layout hidden.
        web.getWebViewClient().onPageFinished(page.getWebView(), web.getLastLoadedUrl());
        assertEquals(View.GONE, page.progressBarWeb.getVisibility());
        assertEquals(View.GONE, page.linearErrorReload.getVisibility());
        // Reads the page from the server to check it is the editor HTML; the \A delimiter makes
        // next() return the whole stream.
        try (Scanner html = new Scanner(new URL(web.getLastLoadedUrl()).openStream(), "UTF-8")) {
            assertTrue(html.useDelimiter("\\A").next().contains("<h1>小编说</h1>"));
        }
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        IndexEditorSayFragment page = showEditor();
        ShadowWebView web = shadowOf(page.getWebView());
        TestSupport.idleUntil(() -> web.getLastLoadedUrl() != null);
        web.getWebViewClient().onPageFinished(page.getWebView(), web.getLastLoadedUrl());
        // Starting a refresh reloads the WebView once. The page start shows the bar again, and the
        // finish ends the refresh and hides the bar.
        page.mSwipeToLoadLayout.setRefreshing(true);
        assertEquals(1, web.getReloadInvocations());
        web.getWebViewClient().onPageStarted(page.getWebView(), web.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, page.progressBarWeb.getVisibility());
        web.getWebViewClient().onPageFinished(page.getWebView(), web.getLastLoadedUrl());
        assertFalse(page.mSwipeToLoadLayout.isRefreshing());
        assertEquals(View.GONE, page.progressBarWeb.getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorLayoutWhoseButtonLoadsAgain() throws Exception {
        // The server is stopped before the tab opens, so the API request for the URL fails: the
        // error layout shows and the progress bar stays hidden.
        api.server.stop();
        IndexEditorSayFragment page = showEditor();
        TestSupport.idleUntil(() -> page.linearErrorReload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.progressBarWeb.getVisibility());

        api.start();
        // The reload button hides the error layout at once and asks for the URL again, which now
        // loads.
        page.btnErrorReload.performClick();
        assertEquals(View.GONE, page.linearErrorReload.getVisibility());
        ShadowWebView web = shadowOf(page.getWebView());
        TestSupport.idleUntil(() -> web.getLastLoadedUrl() != null);

        // the page itself fails
        page.mSwipeToLoadLayout.setRefreshing(true);
        // A WebView error during a refresh shows the error layout and stops the refreshing state.
        web.getWebViewClient().onReceivedError(page.getWebView(), WebViewClient.ERROR_CONNECT, "refused", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.linearErrorReload.getVisibility());
        assertFalse(page.mSwipeToLoadLayout.isRefreshing());
    }

    @Test
    public void webViewPausesAndResumesWithThePageAndIsDestroyedWithIt() {
        IndexEditorSayFragment page = showEditor();
        ShadowWebView web = shadowOf(page.getWebView());
        // The WebView is resumed when the tab is shown, paused when another tab is, and destroyed
        // with the activity.
        assertTrue(web.wasOnResumeCalled());
        activity.showTab(IndexActivity.TAB_HOME);
        assertTrue(web.wasOnPauseCalled());
        controller.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }
}
