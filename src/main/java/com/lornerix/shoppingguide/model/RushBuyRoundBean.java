/*
 * Read-only data object that Gson fills from the rounds response, with round, round_show and
 * status as the JSON keys. serialVersionUID keeps serialised copies readable after compatible
 * changes to the class.
 */
package com.lornerix.shoppingguide.model;

import java.io.Serializable;

/**
 * One round of the flash sale, as the ddq/rounds route gives it: its key (the start time by which
 * its goods are asked for), the time its tab shows, and its status: 0 passed, 1 on now, 2 to come.
 */
public class RushBuyRoundBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String round;
    private String round_show;
    private int status;

    public String getRound() {
        return round;
    }

    public String getRound_show() {
        return round_show;
    }

    public int getStatus() {
        return status;
    }
}
