/*
 * Read-only data object that Gson fills from a JSON response by field name, as it does for the
 * NormGoodsBean lists in ShopApi. Field names such as coupon_value must match the response keys
 * exactly. A renamed field would stay at its default of zero or null, with no error.
 */
package com.lornerix.shoppingguide.model;

/**
 * One goods item of a goods list: its picture, title, price after the coupon, the coupon's
 * value and the number sold. overdue is the server's flag that the item can still be
 * opened (0: not any more).
 */
public class NormGoodsBean {
    private String id;
    private String title;
    private String pic;
    private float price;
    private float coupon_value;
    private int sales;
    private int overdue;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public float getPrice() {
        return price;
    }

    public float getCoupon_value() {
        return coupon_value;
    }

    public int getSales() {
        return sales;
    }

    public int getOverdue() {
        return overdue;
    }
}
