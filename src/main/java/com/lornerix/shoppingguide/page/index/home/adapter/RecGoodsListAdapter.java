/*
 * Holds a flat goods list and binds each item through GoodsVH, which inflates item_goods_list and
 * fills its picture and texts. setData replaces the list and redraws everything. addData appends
 * and tells the RecyclerView only about the new range, so items already on screen stay in place.
 * GoodsVH is public and static so that other adapters can reuse it.
 */
package com.lornerix.shoppingguide.page.index.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.NormGoodsBean;
import com.lornerix.shoppingguide.util.format.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods list shown two to a row: each item's picture, title, price after the coupon, the coupon
 * and the number sold. setData shows a first page, addData adds the next.
 */
public class RecGoodsListAdapter extends RecyclerView.Adapter<RecGoodsListAdapter.GoodsVH> {
    /**
     * Protected so that subclasses can read their items back; the adapter copies items into its
     * own list and never holds the caller's list.
     */
    protected final List<NormGoodsBean> goodsList = new ArrayList<>();

    public void setData(List<? extends NormGoodsBean> list) {
        goodsList.clear();
        goodsList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<? extends NormGoodsBean> list) {
        // The inserted range starts at the old size; for example, 10 items plus a page of 10
        // notifies positions 10 to 19.
        int start = goodsList.size();
        goodsList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public GoodsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsVH(parent);
    }

    @Override
    public void onBindViewHolder(GoodsVH holder, int position) {
        holder.bind(goodsList.get(position));
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * The holder of one goods item, also used by the pick page's list.
     */
    public static class GoodsVH extends RecyclerView.ViewHolder {
        private final ImageView pic;
        private final TextView title;
        private final TextView price;
        private final TextView coupon;
        private final TextView sales;

        public GoodsVH(ViewGroup parent) {
            // Inflated with attachToRoot false: the RecyclerView adds the item itself, while the
            // parent's layout params still apply.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false));
            pic = (ImageView) itemView.findViewById(R.id.img_goods_pic);
            title = (TextView) itemView.findViewById(R.id.tv_goods_title);
            price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            coupon = (TextView) itemView.findViewById(R.id.tv_goods_coupon);
            sales = (TextView) itemView.findViewById(R.id.tv_goods_sales);
        }

        public void bind(NormGoodsBean goods) {
            View view = itemView;
            // Loaded with the application context, so Glide's request is not tied to the
            // activity's lifecycle; centerCrop fills the picture's box.
            Glide.with(view.getContext().getApplicationContext()).load(goods.getPic()).centerCrop().into(pic);
            title.setText(goods.getTitle());
            // Price and coupon go through MoneyFormatter into the goods_price and goods_coupon
            // formats; sales go into goods_sales unformatted.
            price.setText(view.getContext().getString(R.string.goods_price, MoneyFormatter.format(goods.getPrice())));
            coupon.setText(view.getContext().getString(R.string.goods_coupon, MoneyFormatter.format(goods.getCoupon_value())));
            sales.setText(view.getContext().getString(R.string.goods_sales, goods.getSales()));
        }
    }
}
