/*
 * Flattens DdqNewListBean items into one row list. setData appends each item followed by its
 * nested ListBean entries. The view type is decided per row from the object's class and whether
 * its nested list has entries. Both kinds of row bind through RowHolder.bind, which checks which
 * views the inflated layout holds.
 */
package com.lornerix.shoppingguide.page.index.ddq.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.ddq.bean.DdqNewListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one round: a row per item; an item that holds a nested list is a heading (its
 * title) over a row per entry of that list.
 */
public class DdqGoodsListAdapter extends RecyclerView.Adapter<DdqGoodsListAdapter.RowHolder> {
    private static final int TYPE_GOODS = 0;
    private static final int TYPE_HEADING = 1;

    /**
     * Holds both DdqNewListBean and DdqNewListBean.ListBean rows; onBindViewHolder tells them
     * apart with instanceof.
     */
    private final List<Object> rows = new ArrayList<>();

    public void setData(List<DdqNewListBean> items) {
        // The rows are rebuilt from scratch on each call, and the caller's list is not kept.
        rows.clear();
        for (DdqNewListBean item : items) {
            rows.add(item);
            // A null or empty nested list adds nothing, and its item then counts as goods. For
            // example, A with [a1, a2] and B with null give the rows A, a1, a2, B: A is a heading
            // and the rest are goods.
            if (item.getList() != null) {
                rows.addAll(item.getList());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        boolean heading = row instanceof DdqNewListBean && ((DdqNewListBean) row).getList() != null
                && !((DdqNewListBean) row).getList().isEmpty();
        return heading ? TYPE_HEADING : TYPE_GOODS;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RowHolder serves both layouts; findViewById yields null for any view a layout lacks.
        int layout = viewType == TYPE_HEADING ? R.layout.item_ddq_heading : R.layout.item_ddq_goods;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = rows.get(position);
        // A DdqNewListBean row binds the same fields whether it is a heading or goods.
        if (row instanceof DdqNewListBean) {
            DdqNewListBean goods = (DdqNewListBean) row;
            holder.bind(goods.getTitle(), goods.getImage(), goods.getPrice(), goods.getCoupon_value(), goods.getSell_num());
        } else {
            // Any other row is a nested entry; the cast holds because setData adds nothing else.
            DdqNewListBean.ListBean goods = (DdqNewListBean.ListBean) row;
            holder.bind(goods.getTitle(), goods.getImage(), goods.getPrice(), goods.getCoupon_value(), goods.getSell_num());
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * A heading shows the title alone; a goods row also its picture, price, coupon and sales.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView image;
        private final TextView price;
        private final TextView coupon;
        private final TextView sold;

        RowHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_ddq_goods_title);
            image = (ImageView) itemView.findViewById(R.id.image_ddq_goods);
            price = (TextView) itemView.findViewById(R.id.tv_ddq_goods_price);
            coupon = (TextView) itemView.findViewById(R.id.tv_ddq_goods_coupon);
            sold = (TextView) itemView.findViewById(R.id.tv_ddq_goods_sold);
        }

        void bind(String titleText, String imageUrl, String priceText, String couponValue, String sellNum) {
            title.setText(titleText);
            // The picture, price, coupon and sales are filled only when the image view was found.
            // Each text is formatted through a string resource with one argument.
            if (image != null) {
                Glide.with(image.getContext()).load(imageUrl).into(image);
                price.setText(itemView.getResources().getString(R.string.ddq_price, priceText));
                coupon.setText(itemView.getResources().getString(R.string.ddq_coupon, couponValue));
                sold.setText(itemView.getResources().getString(R.string.ddq_sold, sellNum));
            }
        }
    }
}
