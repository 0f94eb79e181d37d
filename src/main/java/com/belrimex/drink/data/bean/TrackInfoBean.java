/*
 * Serializable holder of an order's tracking data: a logistic code and a list of LogisticListBean
 * entries. Both are null until set, and the getter returns the stored list itself.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单物流实体
 */

public class TrackInfoBean implements Serializable {

    private String logisticCode;
    private List<LogisticListBean> list;

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public List<LogisticListBean> getList() {
        return list;
    }

    public void setList(List<LogisticListBean> list) {
        this.list = list;
    }

}
