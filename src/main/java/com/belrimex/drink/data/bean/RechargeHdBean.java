/*
 * Holds one recharge offer as text fields from the server plus one local flag. The getters expose
 * the server values unchanged, and only chosen can be written.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

/**
 * A recharge offer (recharge/recharge-rebate-list): pay money, get money_total. use "1" = already
 * used, first "1" = first recharge only; chosen is the app's selection. Serializable for Intents.
 */
public class RechargeHdBean implements Serializable {

    private String id;
    private String photo;
    private String use;
    private String first;
    /**
     * money and money_total are strings, so compare or sum them only after parsing.
     */
    private String money;
    private String money_immediately;
    private String money_total;
    private String text;
    private String goodsType;
    /**
     * Defaults to false. As a non-transient field it is kept when the object is serialized into an
     * Intent, so the selection survives the trip.
     */
    private boolean chosen;

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUse() {
        return use;
    }

    public String getFirst() {
        return first;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_immediately() {
        return money_immediately;
    }

    public String getMoney_total() {
        return money_total;
    }

    public String getText() {
        return text;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
