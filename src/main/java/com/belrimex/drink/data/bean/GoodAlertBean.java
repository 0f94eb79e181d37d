package com.belrimex.drink.data.bean;

/**
 * Whether ordering this product needs a warning first (client/get-goods-alert).
 */
public class GoodAlertBean {

    private boolean alert;

    public boolean isAlert() {
        return alert;
    }
}
