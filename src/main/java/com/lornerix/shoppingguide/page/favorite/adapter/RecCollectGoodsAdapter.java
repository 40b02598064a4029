/*
 * RecyclerView adapter over a list owned by CollectPresenterImpl. The presenter changes that list
 * in place, calls notifyDataSetChanged, and pushes manage state in through setManage. isPicked is
 * the single rule that decides both what each row's checkbox shows and which ids the presenter
 * sends for deleting, so the two always agree.
 */
package com.lornerix.shoppingguide.page.favorite.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.favorite.bean.ResponseCollectGoods;

import java.util.List;

/**
 * The favorites list: picture, title and price of each goods, those no longer valid marked and
 * greyed. In manage mode each row's checkbox shows whether the goods is picked for deleting: all
 * of them, or the ones no longer valid.
 */
public class RecCollectGoodsAdapter extends RecyclerView.Adapter<RecCollectGoodsAdapter.ViewHolder> {
    private final Context context;
    /**
     * This is the caller's list itself, not a copy. Any change to it must happen on the main
     * thread and be followed by a notify.
     */
    private final List<ResponseCollectGoods.DataBean> goodsList;
    /**
     * All three flags change only through setManage.
     */
    private boolean manageMode;
    private boolean pickAll;
    private boolean pickInvalid;

    public RecCollectGoodsAdapter(Context context, List<ResponseCollectGoods.DataBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    public void setManage(boolean manageMode, boolean pickAll, boolean pickInvalid) {
        this.manageMode = manageMode;
        this.pickAll = pickAll;
        this.pickInvalid = pickInvalid;
        // Every row is rebound so that its checkbox visibility and tick follow the new state.
        notifyDataSetChanged();
    }

    public boolean isPicked(ResponseCollectGoods.DataBean goods) {
        // && binds tighter than ||, so this reads manageMode && (pickAll || (pickInvalid &&
        // !valid)). With manage mode on, the all box unticked and the invalid box ticked, a valid
        // goods gives false and an invalid one gives true. With manage mode off, every goods gives
        // false whatever the boxes say.
        return manageMode && (pickAll || pickInvalid && !goods.isValid());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row gets its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collect_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResponseCollectGoods.DataBean goods = goodsList.get(position);
        // Visibility and tick are set on every bind because holders are reused. Without this, a
        // reused row would keep the previous goods' checkbox state.
        holder.checkbox.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        holder.checkbox.setChecked(isPicked(goods));
        Glide.with(context).load(goods.getPic()).into(holder.image);
        holder.title.setText(goods.getTitle());
        holder.title.setTextColor(ContextCompat.getColor(context,
                goods.isValid() ? R.color.color_big_title : R.color.color_normal_text));
        holder.invalid.setVisibility(goods.isValid() ? View.GONE : View.VISIBLE);
        // The price text from the response is passed as the argument of the collect_price string.
        holder.price.setText(context.getString(R.string.collect_price, goods.getPrice()));
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Looks up the row's views once per holder, so binding never searches the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkbox;
        final ImageView image;
        final TextView title;
        final TextView invalid;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox_collect_goods);
            image = (ImageView) itemView.findViewById(R.id.image_collect_goods);
            title = (TextView) itemView.findViewById(R.id.tv_collect_goods_title);
            invalid = (TextView) itemView.findViewById(R.id.tv_collect_goods_invalid);
            price = (TextView) itemView.findViewById(R.id.tv_collect_goods_price);
        }
    }
}
