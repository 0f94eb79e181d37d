package com.belrimex.drink.data.bean;

/**
 * Shared-order red packet: index is the rank of the grabber who gets the big one.
 */
public class BigRedPacketBean {

    private String index;

    public String getIndex() {
        return index;
    }
}
