/*
 * Turns ViewPager on its side with two steps that must go together. A page transformer cancels
 * each page's horizontal offset and moves the page vertically instead. Touch handling swaps x and
 * y before the superclass sees an event, so a vertical drag is read as a horizontal one.
 */
package com.lornerix.shoppingguide.page.index.category1.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically: each page is drawn below the one before, and a swipe up or
 * down reaches the pager with its x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // undo the horizontal offset and move the page down by as much
                page.setTranslationX(-position * page.getWidth());
                // For the next page (position 1) at 1080x1920, translationX -1080 cancels the
                // pager's offset and translationY 1920 places the page one height lower.
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    /**
     * Swaps the event's x and y, scaled to the pager's sides; a second call undoes the first.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // (x, y) becomes (y/h*w, x/w*h). On 1080x1920, (0, 1920) maps to (1080, 0), and a second
        // call maps it back to (0, 1920).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event object next goes to the children or to onTouchEvent, which swaps it again
        // itself, so it has to carry its true coordinates here.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
