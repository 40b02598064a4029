/*
 * Generic wrapper in which T is the route's payload; CategoryListPresenterImpl reads total to
 * decide whether more pages remain.
 */
package com.lornerix.shoppingguide.page.index.home.bean;

/**
 * The shop API's answer to a route of the home tab: its data and, for a page of a list, the number
 * of items the whole list has.
 */
public class HomeResponse<T> {
    private T data;
    private int total;

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
