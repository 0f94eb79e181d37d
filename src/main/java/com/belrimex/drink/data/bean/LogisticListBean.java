/*
 * Holds one entry of a logistics trace as two text values, AcceptStation and AcceptTime, with
 * plain getters and setters and no parsing or validation.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

public class LogisticListBean implements Serializable {

    private String AcceptStation;
    private String AcceptTime;

    public String getAcceptStation() {
        return AcceptStation;
    }

    public void setAcceptStation(String AcceptStation) {
        this.AcceptStation = AcceptStation;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String AcceptTime) {
        this.AcceptTime = AcceptTime;
    }
}
