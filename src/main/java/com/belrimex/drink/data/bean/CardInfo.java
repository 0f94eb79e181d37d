package com.belrimex.drink.data.bean;

/**
 * A recharge card found by its code: cStatus 1 = usable, money its value.
 */
public class CardInfo {

    private int cStatus;
    private String money;

    public int getCStatus() {
        return cStatus;
    }

    public String getMoney() {
        return money;
    }
}
