package com.belrimex.drink.data.bean;

/**
 * Station opening state: alert true = closed until start; tStart/tEnd are the daily hours.
 */
public class OpenStatusInfo {

    private boolean alert;
    private String start;
    private String tStart;
    private String tEnd;

    public boolean isAlert() {
        return alert;
    }

    public String getStart() {
        return start;
    }

    public String gettStart() {
        return tStart;
    }

    public String gettEnd() {
        return tEnd;
    }
}
