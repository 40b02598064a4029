/*
 * Converts dp sizes to pixels using the system display density.
 */
package com.lornerix.shoppingguide.util.common;

import android.content.res.Resources;

public final class DimenUtil {
    private DimenUtil() {
    }

    /**
     * Density-independent pixels to pixels on this screen, rounded.
     */
    public static int dp2px(double dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10.2 dp at
        // density 3 gives 30.6 + 0.5, which becomes 31.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
