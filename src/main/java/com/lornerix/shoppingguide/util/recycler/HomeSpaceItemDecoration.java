package com.lornerix.shoppingguide.util.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the pick page's grid: the goods items as SpaceItemDecoration does; the modules, which
 * span the whole row and set their own margins, not at all.
 */
public class HomeSpaceItemDecoration extends SpaceItemDecoration {
    public HomeSpaceItemDecoration(Context context, int spaceDp) {
        super(context, 0, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both casts assume a GridLayoutManager whose items carry its LayoutParams.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        // A full-row item is skipped and keeps the zero offsets RecyclerView starts with; any
        // narrower item gets the parent's spacing.
        if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize() < manager.getSpanCount()) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
