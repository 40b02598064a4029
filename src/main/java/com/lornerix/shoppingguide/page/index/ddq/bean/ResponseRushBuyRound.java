/*
 * Holds only the list of rounds, returned by reference without a copy.
 */
package com.lornerix.shoppingguide.page.index.ddq.bean;

import com.lornerix.shoppingguide.model.RushBuyRoundBean;

import java.util.List;

/**
 * Response of the ddq/rounds route: the day's flash-sale rounds in their order.
 */
public class ResponseRushBuyRound {
    private List<RushBuyRoundBean> data;

    public List<RushBuyRoundBean> getData() {
        return data;
    }
}
