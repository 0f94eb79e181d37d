package com.belrimex.drink.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shipping of an order or invoice: carrier serviceName, tracking number mailNo and the track.
 */
public class LogisticsInfoBean implements Serializable {

    private String serviceName;
    private String mailNo;
    private List<TrackInfoBean> track;

    public String getServiceName() {
        return serviceName;
    }

    public String getMailNo() {
        return mailNo;
    }

    public List<TrackInfoBean> getTrack() {
        return track;
    }
}
