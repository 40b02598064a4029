/*
 * Computes per-item offsets from the list's layout manager: a GridLayoutManager, or otherwise a
 * LinearLayoutManager. The space is converted from dp to pixels once in the constructor.
 */
package com.lornerix.shoppingguide.util.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornerix.shoppingguide.util.common.DimenUtil;

/**
 * Spaces the items of a goods list: in a grid, between the columns and below each row; in a
 * horizontal list, after each item but the last; in a vertical list, below each item. The list's
 * layout manager decides which; listType, the code of the list, doesn't change the spacing.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context, int listType, int spaceDp) {
        this.space = DimenUtil.dp2px(spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int column = params.getSpanIndex();
            // This splits the column gaps so every item loses the same width and the outer edges
            // get none. With space 30 and 3 columns, the left and right offsets of columns 0, 1
            // and 2 are 0/20, 10/10 and 20/0, so each gap is 30.
            outRect.left = space * column / spanCount;
            outRect.right = space - space * (column + 1) / spanCount;
            outRect.bottom = space;
        } else if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // The last item is found by the adapter count in the state, so the list does not end
            // with a gap.
            outRect.right = position == state.getItemCount() - 1 ? 0 : space;
        } else {
            outRect.bottom = space;
        }
    }
}
