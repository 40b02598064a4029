/*
 * Shows one list in two parts: the kept modules at positions 0 to modules.size()-1, then the
 * goods. getItemViewType maps each position to a holder type, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder takes the item from the part the position falls in.
 * isModule lets the grid give a module its full row.
 */
package com.lornerix.shoppingguide.page.index.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.model.NormGoodsBean;
import com.lornerix.shoppingguide.page.index.home.adapter.vh.pick.HomeModuleRecommendTitleNewVH;
import com.lornerix.shoppingguide.page.index.home.adapter.vh.pick.HomeModuleSuperBrandVH;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pick page's list: the home modules first, each in the holder of its module_type
 * ("super_brand", "recommend_title" with the total saving; other types are not shown), then the
 * pick goods.
 */
public class RecHomePickModulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SUPER_BRAND = 1;
    private static final int TYPE_RECOMMEND_TITLE = 2;
    private static final int TYPE_GOODS = 3;
    private final Activity activity;
    private final List<HomePageModulesListBean> modules = new ArrayList<>();
    private final List<NormGoodsBean> goodsList = new ArrayList<>();
    /**
     * The total saving passed to the recommend_title holder; it is set along with the data, so it
     * changes only on setData.
     */
    private String total;

    public RecHomePickModulesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<HomePageModulesListBean> moduleList, String total, List<NormGoodsBean> goods) {
        modules.clear();
        // Modules of any other type are dropped here, so every kept module has a holder. The kept
        // modules are copied, and the caller's list is left as it is.
        for (HomePageModulesListBean module : moduleList) {
            if (typeOf(module) != TYPE_GOODS) {
                modules.add(module);
            }
        }
        this.total = total;
        goodsList.clear();
        goodsList.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Whether the item is a module, which takes a whole row.
     */
    public boolean isModule(int position) {
        // Modules come first, so any position below their count is a module; for example, with 2
        // modules, positions 0 and 1.
        return position < modules.size();
    }

    private static int typeOf(HomePageModulesListBean module) {
        if ("super_brand".equals(module.getModule_type())) {
            return TYPE_SUPER_BRAND;
        }
        // Any other module_type, null included, falls to TYPE_GOODS. setData uses this to filter
        // modules, and positions past the modules take it as the goods type.
        return "recommend_title".equals(module.getModule_type()) ? TYPE_RECOMMEND_TITLE : TYPE_GOODS;
    }

    @Override
    public int getItemViewType(int position) {
        // Past the modules, every position is a goods item, whatever the data.
        return isModule(position) ? typeOf(modules.get(position)) : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SUPER_BRAND) {
            return new HomeModuleSuperBrandVH(activity.getLayoutInflater()
                    .inflate(R.layout.item_home_modules_super_brand, parent, false), activity);
        } else if (viewType == TYPE_RECOMMEND_TITLE) {
            return new HomeModuleRecommendTitleNewVH(activity.getLayoutInflater()
                    .inflate(R.layout.item_home_modules_recommend_title, parent, false), activity);
        }
        // Goods use the shared GoodsVH, which is built from the parent rather than from the
        // activity's inflater.
        return new RecGoodsListAdapter.GoodsVH(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the binding, matching the type that onCreateViewHolder chose.
        // A goods item's index is its position minus the module count; for example, with 2
        // modules, position 5 binds goods 3.
        if (holder instanceof HomeModuleSuperBrandVH) {
            ((HomeModuleSuperBrandVH) holder).bind(modules.get(position));
        } else if (holder instanceof HomeModuleRecommendTitleNewVH) {
            ((HomeModuleRecommendTitleNewVH) holder).bind(modules.get(position), total);
        } else {
            ((RecGoodsListAdapter.GoodsVH) holder).bind(goodsList.get(position - modules.size()));
        }
    }

    @Override
    public int getItemCount() {
        // Modules plus goods; with no modules, the list is the goods alone.
        return modules.size() + goodsList.size();
    }
}
