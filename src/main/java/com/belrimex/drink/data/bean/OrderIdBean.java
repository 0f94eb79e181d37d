package com.belrimex.drink.data.bean;

/**
 * Id of an order created by v1/order/new-order.
 */
public class OrderIdBean {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
