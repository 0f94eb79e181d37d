/*
 * Holds the payment credential that Gson fills from the server's credential object: an Alipay
 * order string, a WeChat request bean, and an object field that the pay classes shown here never
 * read.
 */
package com.belrimex.drink.util.pay;

import java.io.Serializable;

public class PayInfo implements Serializable {

    private String object;
    private String alipay;
    private WxPayBean wx;

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public WxPayBean getWx() {
        return wx;
    }

    public void setWx(WxPayBean wx) {
        this.wx = wx;
    }


}
