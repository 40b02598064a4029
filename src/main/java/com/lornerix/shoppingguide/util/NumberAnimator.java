/*
 * Runs a ValueAnimator from 0 to the target, and on every frame writes the current value into the
 * text view through MoneyFormatter.
 */
package com.lornerix.shoppingguide.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.lornerix.shoppingguide.util.format.MoneyFormatter;

/**
 * Counts a text view up from 0 to an amount of money, written as MoneyFormatter writes it.
 */
public final class NumberAnimator {
    private NumberAnimator() {
    }

    public static void animate(final TextView textView, float aimValue, long durationMs) {
        // A target of 128.5 shows values such as "37.21" and "96.4" on the way, then "128.5".
        ValueAnimator animator = ValueAnimator.ofFloat(0, aimValue);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat supplies Float values, which makes this cast hold.
                textView.setText(MoneyFormatter.format((Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
