package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu Mobile Statistics SDK, which is not served: it only logs the page
 * timings it is given.
 */
public final class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "page end: " + pageName);
    }
}
