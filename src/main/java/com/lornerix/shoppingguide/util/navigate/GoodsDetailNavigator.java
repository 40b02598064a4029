/*
 * Starts the goods detail page with an explicit intent, carrying the goods as one extra.
 */
package com.lornerix.shoppingguide.util.navigate;

import android.app.Activity;
import android.content.Intent;

import com.lornerix.shoppingguide.model.IntentGoodsDetailBean;
import com.lornerix.shoppingguide.page.detail.GoodsDetailActivity;

/**
 * Opens the goods detail page with the goods it shows, in the extra EXTRA_GOODS.
 */
public final class GoodsDetailNavigator {
    /**
     * The key under which the goods travel in the intent.
     */
    public static final String EXTRA_GOODS = "intent_goods_detail";

    private GoodsDetailNavigator() {
    }

    public static void toGoodsDetail(Activity activity, IntentGoodsDetailBean goods) {
        // The detail page is started from the given activity, in its task.
        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra(EXTRA_GOODS, goods));
    }
}
