/*
 * Sends each page view to the statistics SDK as a "page_view" event with the page name as its
 * value.
 */
package com.lornerix.shoppingguide.util;

import android.content.Context;

import com.xckj.stat.sdk.core.XckjStatSdk;

/**
 * Records that a page was shown, as an event of the statistics SDK.
 */
public final class PageStatHelper {
    private PageStatHelper() {
    }

    public static void recordPageView(Context context, String pageName) {
        XckjStatSdk.onEvent(context, "page_view", pageName);
    }
}
