/*
 * Hides the soft keyboard through InputMethodManager, scheduled on the view's own message queue.
 */
package com.lornerix.shoppingguide.util.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /**
     * Hides the keyboard shown for the view's window, after the delay in milliseconds.
     */
    public static void hideKeyboard(final View view, long delay) {
        // Posting to the view runs the hide on the main thread, after the delay.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token is read when the task runs, not when it is posted.
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, delay);
    }
}
