/*
 * Reuses RecGoodsListAdapter's list and holder for one module's goods. Each new holder is resized
 * and given a click listener that reports its position to the OnItemClickListener. getItem casts a
 * stored item back to the module's goods type.
 */
package com.lornerix.shoppingguide.page.index.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesDataBean;
import com.lornerix.shoppingguide.util.common.DimenUtil;

import java.util.List;

/**
 * The super brand module's horizontal goods list, its items 120dp wide with square pictures. A tap
 * on an item goes to the OnItemClickListener with its position.
 */
public class RecHomePickSuperBrandGoodsAdapter extends RecGoodsListAdapter {
    private OnItemClickListener listener;

    public RecHomePickSuperBrandGoodsAdapter(Activity activity, List<HomePageModulesDataBean.NormGoodsBean> goodsList) {
        // The goods are copied into the inherited list.
        setData(goodsList);
    }

    public HomePageModulesDataBean.NormGoodsBean getItem(int position) {
        // The cast holds as long as the list only contains the module's goods type, which is all
        // the constructor puts in.
        return (HomePageModulesDataBean.NormGoodsBean) goodsList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GoodsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final GoodsVH holder = super.onCreateViewHolder(parent, viewType);
        // The picture's height is set to the item's width, 120dp in pixels, which makes the
        // picture square.
        int width = DimenUtil.dp2px(120);
        holder.itemView.getLayoutParams().width = width;
        holder.itemView.findViewById(R.id.img_goods_pic).getLayoutParams().height = width;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects any later inserts; it is
                    // RecyclerView.NO_POSITION (-1) while the item has no adapter position.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Told the position of the goods item the user tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
