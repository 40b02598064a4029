/*
 * Moves this frame by translation under a dragging finger while taps still reach its children.
 * onInterceptTouchEvent records where a gesture began and decides when it has become a drag. From
 * then on, the gesture's events go to onTouchEvent, which sets the translation from that same
 * recorded start, clamped to the parent's bounds.
 */
package com.lornerix.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating view that the user drags about its parent with a finger; a tap that does not move
 * goes to the views it holds.
 */
public class DragFloatView extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Storing the raw point minus the current translation keeps the grab point under the
            // finger: with translation 50 and a down at raw x 300, downX is 250, so a finger later
            // at 340 gives translation 90. Raw coordinates are used because local ones would shift
            // as the view itself moves.
            downX = ev.getRawX() - getTranslationX();
            downY = ev.getRawY() - getTranslationY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = Math.abs(ev.getRawX() - downX - getTranslationX()) > touchSlop
                    || Math.abs(ev.getRawY() - downY - getTranslationY()) > touchSlop;
        }
        // Once this returns true, the children get a cancel and the rest of the gesture goes to
        // onTouchEvent without passing here again.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // kept inside the parent
            View parent = (View) getParent();
            // Example: in a parent 1080 wide, with left 900 and right 1040, the translation may
            // run from -900 to 40, so neither edge leaves the parent.
            setTranslationX(Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), ev.getRawX() - downX)));
            setTranslationY(Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), ev.getRawY() - downY)));
        }
        // Returning true for every event, including a down no child took, keeps the gesture's
        // moves coming here.
        return true;
    }
}
