/*
 * Holds one product promotion as ten string fields with plain getters and setters. It implements
 * Serializable so the whole object can pass through Java serialization. Nothing is parsed or
 * validated, so dates and amounts stay as the text that was set.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

/**
 * 商品优惠信息实体类
 */
public class PromotionInfo implements Serializable{

    private String gi_id;
    private String pi_name;
    private String pi_group;
    /**
     * Start and end dates are plain text, so checking whether a promotion is active requires
     * parsing both; this class compares nothing.
     */
    private String pi_sdate;
    private String pi_edate;
    private String pi_type;
    /**
     * pi_money and pi_discount form a threshold and reduction pair. Both are strings, so "100" and
     * "10" must become 100 and 10 before an order total can be tested against the threshold and
     * then reduced, for example 120 to 110.
     */
    private String pi_money;//满
    private String pi_discount;//减
    private String pay;
    private String pt_name;// 优惠类型

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    public String getGi_id() {
        return gi_id;
    }

    public void setGi_id(String gi_id) {
        this.gi_id = gi_id;
    }

    public String getPi_name() {
        return pi_name;
    }

    public void setPi_name(String pi_name) {
        this.pi_name = pi_name;
    }

    public String getPi_group() {
        return pi_group;
    }

    public void setPi_group(String pi_group) {
        this.pi_group = pi_group;
    }

    public String getPi_sdate() {
        return pi_sdate;
    }

    public void setPi_sdate(String pi_sdate) {
        this.pi_sdate = pi_sdate;
    }

    public String getPi_edate() {
        return pi_edate;
    }

    public void setPi_edate(String pi_edate) {
        this.pi_edate = pi_edate;
    }

    public String getPi_type() {
        return pi_type;
    }

    public void setPi_type(String pi_type) {
        this.pi_type = pi_type;
    }

    public String getPi_money() {
        return pi_money;
    }

    public void setPi_money(String pi_money) {
        this.pi_money = pi_money;
    }

    public String getPi_discount() {
        return pi_discount;
    }

    public void setPi_discount(String pi_discount) {
        this.pi_discount = pi_discount;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }
}
