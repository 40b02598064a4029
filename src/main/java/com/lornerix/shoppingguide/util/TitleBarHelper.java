/*
 * Shifts a title bar's translation by the opposite of each scroll step, keeping it between fully
 * shown (0) and fully hidden (minus its height).
 */
package com.lornerix.shoppingguide.util;

import android.content.Context;
import android.view.View;

/**
 * Moves a title bar that lies over a scrolling page along with the page: scrolling down pushes it
 * up out of sight, scrolling up brings it back, by the distance scrolled.
 */
public final class TitleBarHelper {
    private TitleBarHelper() {
    }

    /**
     * y and oldy are the page's new and previous scroll offsets. The context is the caller's; the
     * movement needs nothing from it.
     */
    public static void updateTitleBar(Context context, int y, int oldy, View titleBar) {
        // Example with bar height 100 and translation -30: scrolling from 200 to 250 gives -80. A
        // later scroll up by 100 gives 20, which is clamped to 0.
        float moved = titleBar.getTranslationY() - (y - oldy);
        titleBar.setTranslationY(Math.max(-titleBar.getHeight(), Math.min(0, moved)));
    }
}
