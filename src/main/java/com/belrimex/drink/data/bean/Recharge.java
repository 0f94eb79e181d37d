/*
 * Wraps the list of top-up options, where each MoneyBean is one selectable amount. It carries
 * display text, an image, a rate, promotion-related strings and a chosen flag. Only the nested
 * option type is Serializable; Recharge itself is not, so Java serialization applies to single
 * options, not to the wrapper.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充值类
 */

public class Recharge {

    /**
     * Null until setMoney is called; the getter returns this same list, not a copy.
     */
    private List<MoneyBean> money;

    public List<MoneyBean> getMoney() {
        return money;
    }

    public void setMoney(List<MoneyBean> money) {
        this.money = money;
    }

    /**
     * Static, so options can be created and serialized without a Recharge instance.
     */
    public static class MoneyBean implements Serializable {
        private String text;
        private String porm;
        private String photo;
        /**
         * first is a primitive int, so it reads as 0 when the source never set it.
         */
        private int first;
        private String goodsType;
        /**
         * rate is a primitive double and defaults to 0.0 when unset.
         */
        private double rate;
        private String pi_id;
        private String pi_order;
        /**
         * pi_money and pi_discount are text here too and must be parsed before any calculation.
         */
        private String pi_money;
        private String pi_discount;

        public String getPi_id() {
            return pi_id;
        }

        public void setPi_id(String pi_id) {
            this.pi_id = pi_id;
        }

        public String getPi_order() {
            return pi_order;
        }

        public void setPi_order(String pi_order) {
            this.pi_order = pi_order;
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

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPorm() {
            return porm;
        }

        public void setPorm(String porm) {
            this.porm = porm;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        /**
         * The chosen flag is held only in this object and starts false. The getter is isChosen and
         * the setter is setChosen, so the property name is chosen even though the field is named
         * isChosen.
         */
        private boolean isChosen;

        public boolean isChosen() {
            return isChosen;
        }

        public void setChosen(boolean chosen) {
            isChosen = chosen;
        }
    }

}
