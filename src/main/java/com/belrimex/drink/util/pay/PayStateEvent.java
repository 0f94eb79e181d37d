/*
 * Event carrying a payment state code, which RxPingFragment maps as 0 to success, -1 to fail and
 * -2 to cancel.
 */
package com.belrimex.drink.util.pay;

public class PayStateEvent {
    private int payStateCode;

    public PayStateEvent(int payStateCode) {
        this.payStateCode = payStateCode;
    }

    public int getPayStateCode() {
        return payStateCode;
    }

    public void setPayStateCode(int payStateCode) {
        this.payStateCode = payStateCode;
    }
}
