package com.belrimex.drink.event;

/**
 * desc: 充值后余额变更事件
 */
public class RechargeEvent {
    private float money;

    public RechargeEvent(float money) {
        this.money = money;
    }

    public float getMoney() {
        return money;
    }
}
