/*
 * Holds the WeChat payment request fields that Gson fills in from the server reply. It has getters
 * but no setters, so the values come only from deserialization.
 */
package com.belrimex.drink.util.pay;

import java.io.Serializable;

/**
 * Gson target for credential.wx: the fields of a WeChat PayReq.
 */
public class WxPayBean implements Serializable {
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
