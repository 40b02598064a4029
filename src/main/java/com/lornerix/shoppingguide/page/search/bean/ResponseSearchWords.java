/*
 * The presenter keeps only each entry's name from data and drops the other fields.
 */
package com.lornerix.shoppingguide.page.search.bean;

import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;

import java.util.List;

/**
 * Response of the search routes (hot words, search categories, related words): a list of words.
 */
public class ResponseSearchWords {
    private List<Goods_Search_Hot_New> data;

    public List<Goods_Search_Hot_New> getData() {
        return data;
    }
}
