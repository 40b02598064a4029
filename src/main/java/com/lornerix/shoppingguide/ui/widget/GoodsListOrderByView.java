/*
 * Builds one equal-width text option per entry of the goods_order_by_names array, with the first
 * marked at the start. A tap marks only the tapped option and passes the sort key at the same
 * index in ORDERS to the listener. The names array and ORDERS therefore have to list the options
 * in the same order.
 */
package com.lornerix.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;

/**
 * The sort options over a goods list: by default, by sales or by price. Tapping one marks it and
 * tells the listener its sort key ("" for the default order, "sales", "price").
 */
public class GoodsListOrderByView extends LinearLayout {
    /**
     * Indexed by an option's position among the children, so its order must match the names array.
     */
    private static final String[] ORDERS = {"", "sales", "price"};
    private OnOrderByChangeListener listener;

    public GoodsListOrderByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = getResources().getStringArray(R.array.goods_order_by_names);
        for (int i = 0; i < names.length; i++) {
            TextView option = new TextView(context);
            option.setText(names[i]);
            option.setGravity(Gravity.CENTER);
            option.setTextColor(getResources().getColorStateList(R.color.selector_index_tab));
            // The default order starts marked, and no listener is told of this.
            option.setSelected(i == 0);
            final int index = i;
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        // This relies on the options being this layout's only children, added in
                        // array order, so a child's index is its option index.
                        getChildAt(j).setSelected(j == index);
                    }
                    if (listener != null) {
                        // This runs on every tap, even of the option already marked. With no
                        // listener, the mark still moves.
                        listener.onOrderByChanged(ORDERS[index]);
                    }
                }
            });
            // A width of 0 with weight 1 gives every option an equal share of the row.
            addView(option, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnOrderByChangeListener(OnOrderByChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Told the sort key of the option the user picked.
     */
    public interface OnOrderByChangeListener {
        void onOrderByChanged(String orderBy);
    }
}
