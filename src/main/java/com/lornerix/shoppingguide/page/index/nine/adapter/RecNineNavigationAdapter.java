/*
 * Binds the navigation entries to a horizontal row of views: onCreateViewHolder inflates an item
 * and EntryVH finds its icon and name once. onBindViewHolder then loads the icon through Glide and
 * sets the name.
 */
package com.lornerix.shoppingguide.page.index.nine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.nine.bean.NineNewIndexBean.NavigationBean;

import java.util.List;

/**
 * The 9.9 page's top navigation entries in a row: each one's icon over its name.
 */
public class RecNineNavigationAdapter extends RecyclerView.Adapter<RecNineNavigationAdapter.EntryVH> {
    /**
     * Kept as given, not copied; the item count follows this list.
     */
    private final List<NavigationBean> entries;

    public RecNineNavigationAdapter(List<NavigationBean> entries) {
        this.entries = entries;
    }

    @Override
    public EntryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nine_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryVH holder, int position) {
        NavigationBean entry = entries.get(position);
        // The application context ties the image load to the application's lifecycle rather than
        // to the host activity's.
        Glide.with(holder.itemView.getContext().getApplicationContext()).load(entry.getIcon()).into(holder.icon);
        holder.name.setText(entry.getName());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Looks up its two views once, when the item is created, rather than on every bind.
     */
    static class EntryVH extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;

        EntryVH(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_nine_navigation_icon);
            name = (TextView) itemView.findViewById(R.id.tv_nine_navigation_name);
        }
    }
}
