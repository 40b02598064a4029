package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeToLoadLayout library, which is not served. It holds the scrolling view
 * (the child with id swipe_target, or the first child) and turns a downward pull, made while that
 * view is at its top, into a refresh: the view follows the finger at half speed, and a release
 * past the threshold calls the OnRefreshListener. setRefreshing(false) puts the view back. Its
 * OnTouchListener sees every event that reaches the layout, before the layout and its children do.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private OnTouchListener touchListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchListener != null && touchListener.onTouch(this, ev) || super.dispatchTouchEvent(ev);
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true starts a refresh (the listener is called once); false ends it.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(refreshing ? threshold : 0);
        }
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private View getTarget() {
        View target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
        return target != null ? target : getChildAt(0);
    }

    private boolean canPull() {
        View target = getTarget();
        return refreshEnabled && !refreshing && refreshListener != null
                && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canPull();
            case MotionEvent.ACTION_MOVE:
                dragging = canPull();
                if (dragging) {
                    target.setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = dragging && (ev.getY() - downY) / 2 >= threshold;
                dragging = false;
                if (target != null) {
                    target.setTranslationY(0);
                }
                if (pulled && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                }
                return true;
            default:
                return dragging;
        }
    }
}
