/*
 * Serializable holder of three strings: the order state and the servicer and deliver assigned to
 * it.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

/**
 * 订单状态，分配得到的司机或服务员
 */
public class StateBean implements Serializable{

    /**
     * success is text, not a boolean, so callers must compare strings.
     */
    private String success;
    private String servicer;
    private String deliver;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getServicer() {
        return servicer;
    }

    public void setServicer(String servicer) {
        this.servicer = servicer;
    }

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }
}
