/*
 * Wraps a single int oId with a getter and setter; its value is 0 until set.
 */
package com.belrimex.drink.data.bean;

public class Oid {

    private int oId;

    public int getOId() {
        return oId;
    }

    public void setOId(int oId) {
        this.oId = oId;
    }
}
