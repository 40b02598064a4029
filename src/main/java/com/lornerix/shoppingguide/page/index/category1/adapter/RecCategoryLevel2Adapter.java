/*
 * Uses each CategoryLevel2's item_type directly as its view type. onCreateViewHolder inflates one
 * shared layout, shapes it for the type and sets the click handler once per holder.
 * onBindViewHolder then fills only the title and the picture. A click reads the holder's current
 * position and passes that item to jump.
 */
package com.lornerix.shoppingguide.page.index.category1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lornerix.shoppingguide.page.index.category.bean.CategoryLevel2;
import com.lornerix.shoppingguide.page.search.GoodsSearchProActivity;
import com.lornerix.shoppingguide.util.common.DimenUtil;
import com.lornerix.shoppingguide.util.picload.ImageLoader;
import com.lornerix.shoppingguide.util.picload.glide.GlideImageConfig;

import java.util.List;

/**
 * The items of a category's page: the header's title, the banner's picture across the page, and
 * each sub-class's icon over its name. A tap follows the item's jump: a keyword (jump_type 1) opens
 * the search page with it.
 */
public class RecCategoryLevel2Adapter extends RecyclerView.Adapter<RecCategoryLevel2Adapter.ItemVH> {
    /**
     * This is public so the fragment's span lookup can give sub-classes one column each; the value
     * equals CategoryLevel2's item_type for a sub-class.
     */
    public static final int TYPE_SUB_CLASS = 1;
    private static final int TYPE_BANNER = 2;

    private final List<CategoryLevel2> items;

    public RecCategoryLevel2Adapter(List<CategoryLevel2> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item_type other than 1 or 2, the header's 4 among them, goes to the header branch of
        // onCreateViewHolder.
        return items.get(position).getItem_type();
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemVH holder = new ItemVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_level2, parent, false));
        // Shaping happens at creation rather than binding, because a holder is reused only for
        // items of the same view type.
        ViewGroup.LayoutParams picture = holder.pic.getLayoutParams();
        if (viewType == TYPE_SUB_CLASS) {
            picture.width = DimenUtil.dp2px(56);
            picture.height = picture.width;
        } else if (viewType == TYPE_BANNER) {
            // Only the height is set; the width stays as the layout file gives it.
            picture.height = DimenUtil.dp2px(90);
            holder.title.setVisibility(View.GONE);
        } else {
            holder.pic.setVisibility(View.GONE);
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so the item is the one bound now, not the one
                // at creation.
                jump(v.getContext(), items.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemVH holder, int position) {
        CategoryLevel2 item = items.get(position);
        holder.title.setText(item.getTitle());
        // A null pic skips the load; otherwise the picture is drawn with 4dp corners on every
        // side.
        if (item.getPic() != null) {
            ImageLoader.loadImage(holder.itemView.getContext(), DimenUtil.dp2px(4), 0,
                    GlideImageConfig.ImageCorner.ALL, item.getPic(), holder.pic);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static void jump(Context context, CategoryLevel2 item) {
        // Only jump_type 1 does anything, and other types make the tap a no-op. The keyword goes
        // to the search page as a Goods_Search_Hot_New named with jump_value.
        if (item.getJump_type() == 1) {
            Goods_Search_Hot_New keyword = new Goods_Search_Hot_New();
            keyword.setName(item.getJump_value());
            context.startActivity(new Intent(context, GoodsSearchProActivity.class)
                    .putExtra(GoodsSearchProActivity.EXTRA_SEARCH_DATA, keyword));
        }
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView title;

        ItemVH(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.img_category_level2_pic);
            title = (TextView) itemView.findViewById(R.id.tv_category_level2_title);
        }
    }
}
