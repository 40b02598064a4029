/*
 * The constructor keeps the layout's right drawable. showClear removes or restores it after every
 * text change, and onTouchEvent treats a lift over that area as a tap on it.
 */
package com.lornerix.shoppingguide.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An edit text with a clear control: its right drawable (set in the layout) shows while it holds
 * text, and a tap on it empties the text.
 */
public class CleanableEditText extends EditText {
    private final Drawable clear;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once, before showClear can null the slot, so the same drawable can be restored
        // later.
        clear = getCompoundDrawables()[2];
        showClear();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear();
            }
        });
    }

    private void showClear() {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables stay; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the drawable's width, so with width 300 and total right
        // padding 48 a lift at x ≥ 252 clears. This only applies while the drawable shows.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            // Consuming the event keeps the base class from handling the same tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
