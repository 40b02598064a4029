/*
 * Wraps ViewPager's touch handling with an on/off switch and a catch for IllegalArgumentException.
 * While swiping is off, the pager neither intercepts nor handles touches, so its children still
 * receive them.
 */
package com.lornerix.shoppingguide.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, and which ignores the pointer-index errors a
 * ViewPager throws on some multi-touch gestures.
 */
public class HackyViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When swiping is off, the short-circuit skips super entirely, so the pager's drag
            // tracking never starts.
            return swipeEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The gesture event that threw is dropped rather than crashing the app.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return swipeEnabled && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
