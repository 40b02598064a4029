/*
 * A plain mutable value type. Being Serializable lets the whole object go into an Intent extra and
 * be read back by the page that receives it.
 */
package com.lornerix.shoppingguide.model;

import java.io.Serializable;

/**
 * What the goods detail page is opened with: the goods' id and the code of the list it was opened
 * from.
 */
public class IntentGoodsDetailBean implements Serializable {
    private String id;
    private int fromType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
