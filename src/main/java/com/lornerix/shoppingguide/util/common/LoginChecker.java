/*
 * Checks for a login by reading the saved user id from private SharedPreferences. An absent id
 * reads as "".
 */
package com.lornerix.shoppingguide.util.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads what a login keeps on the device: the user's id in the user_info preferences.
 */
public final class LoginChecker {
    public static final String PREFS = "user_info";
    public static final String KEY_USER_ID = "user_id";

    private LoginChecker() {
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_ID, "");
    }

    public static boolean isLoggedIn(Context context) {
        // Both a missing key and a stored "" count as logged out.
        return !TextUtils.isEmpty(getUserId(context));
    }
}
