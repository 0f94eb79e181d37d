/*
 * Plain holder for one banner of the recharge page: a title, a picture and a link given as a type
 * plus an address, exposed only through getters.
 */
package com.belrimex.drink.data.bean;

/**
 * Banner of ad/get-banner: picture pic, link url_type + ca_url.
 */
public class RechargeBannerBean {

    private String title;
    private String pic;
    private String url_type;
    private String ca_url;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl_type() {
        return url_type;
    }

    public String getCa_url() {
        return ca_url;
    }
}
