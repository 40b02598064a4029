package com.xckj.stat.sdk.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Xckj statistics SDK, which is not served: it only logs the page timings and
 * events it is given.
 */
public final class XckjStatSdk {
    private static final String TAG = "XckjStatSdk";

    private XckjStatSdk() {
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "page start: " + pageName);
    }

    public static void onPageEnd() {
        Log.i(TAG, "page end");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + ": " + label);
    }
}
