/*
 * Gson fills it from getHomeClassify's list: cid identifies a classification and name labels it.
 */
package com.lornerix.shoppingguide.model.db;

/**
 * A classification of the home tab: one pager page each, entry 0 being the pick page.
 */
public class Today_Classify {
    private int cid;
    private String name;

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
