/*
 * Pairs a list of goods beans with a saving amount held as a long; the list is null and saving is
 * zero until their setters run.
 */
package com.lornerix.shoppingguide.page.index.home.bean;

import com.lornerix.shoppingguide.model.NormGoodsBean;

import java.util.List;

public class HomePickGoods {
    private long saving;
    private List<NormGoodsBean> list;

    public List<NormGoodsBean> getList() {
        return list;
    }

    public long getSaving() {
        return saving;
    }

    public void setList(List<NormGoodsBean> list) {
        this.list = list;
    }

    public void setSaving(long saving) {
        this.saving = saving;
    }
}
