/*
 * Static helpers that turn a caller's value map into the string map ShopApi sends with encoded =
 * true, so nothing is encoded a second time on the way out.
 */
package com.lornerix.shoppingguide.network;

import android.content.Context;

import com.lornerix.shoppingguide.util.common.LoginChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query of a shop API request: each value URL-encoded, and the logged-in user's id
 * added as uid.
 */
public final class RequestParamsUtil {
    private RequestParamsUtil() {
    }

    /**
     * Form-encodes in UTF-8: a space becomes + and a comma becomes %2C. UTF-8 is required on every
     * Java platform, so the checked exception is rethrown unchecked.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Values are only turned to text with String.valueOf and are not encoded, so callers must
     * encode them before putting them in. A null value becomes the text null. uid is the one value
     * encoded here.
     */
    public static Map<String, String> buildParams(Map<String, Object> data, Context context) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (LoginChecker.isLoggedIn(context)) {
            params.put("uid", encode(LoginChecker.getUserId(context)));
        }
        return params;
    }
}
