/*
 * Abstract frame layout for tabs; subclasses must make it checkable by implementing the Checkable
 * state methods.
 */
package com.lornerix.shoppingguide.page.index.category1.widget.verticaltablayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class CheckableTabView extends FrameLayout implements Checkable {

    public CheckableTabView(Context context) {
        super(context);
    }


}
