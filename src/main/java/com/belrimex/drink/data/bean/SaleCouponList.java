/*
 * Plain holder whose only field is the coupon list, without extending BaseEntity.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * Payload of promotion/sale-coupon-list.
 */
public class SaleCouponList {

    private List<SaleCoupon> data;

    public List<SaleCoupon> getData() {
        return data;
    }
}
