/*
 * Holds the round's goods; the presenter treats a null data as no goods.
 */
package com.lornerix.shoppingguide.page.index.ddq.bean;

/**
 * Response of the ddq/list route: one round's goods.
 */
public class ResponseDdqNew {
    private DdqNewDataBean data;

    public DdqNewDataBean getData() {
        return data;
    }
}
