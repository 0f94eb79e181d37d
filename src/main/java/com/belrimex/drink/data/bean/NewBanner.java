package com.belrimex.drink.data.bean;

import java.io.Serializable;

/**
 * Home banner (MainInfo.proposal_ad): picture alUrl, title alTitle, link adType + clickUrl.
 * Serializable because MainInfo writes it with writeList.
 */
public class NewBanner implements Serializable {

    private String alTitle;
    private String alUrl;
    private String adType;
    private String clickUrl;

    public String getAlTitle() {
        return alTitle;
    }

    public String getAlUrl() {
        return alUrl;
    }

    public String getAdType() {
        return adType;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
