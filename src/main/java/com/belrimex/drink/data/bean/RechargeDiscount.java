/*
 * Holds one top-up discount result: an id, a float discount, int first and unpay_order values, the
 * amount actually paid, an image and the goods list. The paid amount is stored in the field
 * trueMoney but exposed as getPayMoney and setPayMoney. Code that reads the bean by field name
 * sees trueMoney, while code going through accessors sees payMoney, so renaming either side does
 * not rename the other.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * 充值优惠类
 */

public class RechargeDiscount {

    private int pid;
    /**
     * discount and trueMoney are floats, which keep only about seven significant digits; for
     * example, 1234567.89 is stored as 1234567.875, so large amounts lose their cents.
     */
    private float discount;
    private int first;
    /**
     * Primitive int, so it reads as 0 when the source never set it.
     */
    private int unpay_order;
    private float trueMoney;// 真实额度
    private String image;
    private List<GoodsListBean> goodsList;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getUnpay_order() {
        return unpay_order;
    }

    public void setUnpay_order(int unpay_order) {
        this.unpay_order = unpay_order;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Returns the trueMoney field, whatever the accessor name suggests.
     */
    public float getPayMoney() {
        return trueMoney;
    }

    public void setPayMoney(float trueMoney) {
        this.trueMoney = trueMoney;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Static, so goods entries can be built without a RechargeDiscount.
     */
    public static class GoodsListBean {

        private String gi_id;
        /**
         * gi_amount and gi_price are strings, so "3" and "2.50" must be parsed before they can be
         * multiplied to 7.50.
         */
        private String gi_amount;
        private String gi_price;
        private String gi_name;
        private String gi_model;
        private String gi_unit;
        private String gi_photo;

        public String getGi_id() {
            return gi_id;
        }

        public void setGi_id(String gi_id) {
            this.gi_id = gi_id;
        }

        public String getGi_amount() {
            return gi_amount;
        }

        public void setGi_amount(String gi_amount) {
            this.gi_amount = gi_amount;
        }

        public String getGi_price() {
            return gi_price;
        }

        public void setGi_price(String gi_price) {
            this.gi_price = gi_price;
        }

        public String getGi_name() {
            return gi_name;
        }

        public void setGi_name(String gi_name) {
            this.gi_name = gi_name;
        }

        public String getGi_model() {
            return gi_model;
        }

        public void setGi_model(String gi_model) {
            this.gi_model = gi_model;
        }

        public String getGi_unit() {
            return gi_unit;
        }

        public void setGi_unit(String gi_unit) {
            this.gi_unit = gi_unit;
        }

        public String getGi_photo() {
            return gi_photo;
        }

        public void setGi_photo(String gi_photo) {
            this.gi_photo = gi_photo;
        }
    }
}
