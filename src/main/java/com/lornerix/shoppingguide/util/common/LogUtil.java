/*
 * Routes messages to Android's log under one tag. Each level has two names: d and debug, info and
 * log, e and error.
 */
package com.lornerix.shoppingguide.util.common;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class LogUtil {
    private static final String TAG = "shoppingguide";

    private LogUtil() {
    }

    /**
     * d and debug write at the same level, so either may be used.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
