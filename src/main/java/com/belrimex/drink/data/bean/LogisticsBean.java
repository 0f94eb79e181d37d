/*
 * Carries two text values, logistics_rate and logistics_date, through plain getters and setters;
 * neither is parsed, so their format is whatever the supplier of the text used.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

public class LogisticsBean implements Serializable {

    private String logistics_rate;
    private String logistics_date;

    public String getLogistics_rate() {
        return logistics_rate;
    }

    public void setLogistics_rate(String logistics_rate) {
        this.logistics_rate = logistics_rate;
    }

    public String getLogistics_date() {
        return logistics_date;
    }

    public void setLogistics_date(String logistics_date) {
        this.logistics_date = logistics_date;
    }
}
