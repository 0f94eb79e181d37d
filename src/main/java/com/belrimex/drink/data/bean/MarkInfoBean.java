/*
 * Holds four text values named unpaid, pending, delivery and unreviewed, each with a plain getter
 * and setter. None of them is parsed, so a caller that shows or compares them as numbers must
 * convert them and handle null.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

public class MarkInfoBean implements Serializable {

    private String unpaid;
    private String pending;
    private String delivery;
    private String unreviewed;

    public String getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(String unpaid) {
        this.unpaid = unpaid;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getUnreviewed() {
        return unreviewed;
    }

    public void setUnreviewed(String unreviewed) {
        this.unreviewed = unreviewed;
    }
}
