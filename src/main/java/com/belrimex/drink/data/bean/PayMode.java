/*
 * Describes one payment option by numeric id, display name and channel, plus a flag for whether
 * payment is started automatically. The five constants are the fixed payId values callers compare
 * against.
 */
package com.belrimex.drink.data.bean;

/**
 *
 * 支付实体
 */

public class PayMode {

    /**
     * The ids are not contiguous (1, 2, 6, 22, 24), so test them with equality, never with ranges.
     */
    public static final int PAY_OUTLINE = 1; //线下支付
    public static final int PAY_YU = 2; //余额支付
    public static final int PAY_E_TICKET = 6;//电子票支付
    public static final int PAY_ALI = 22;
    public static final int PAY_WECHAT = 24;

    private int payId;
    private String payName;
    private String payChannel;
    private boolean autoPay;//是否自动发起支付

    public PayMode(){}

    /**
     * This constructor leaves autoPay at false; call setAutoPay afterwards if payment should start
     * on its own.
     */
    public PayMode(int payId, String payName,String payChannel) {
        this.payId = payId;
        this.payName = payName;
        this.payChannel = payChannel;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public boolean isAutoPay() {
        return autoPay;
    }

    public void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
    }
}
