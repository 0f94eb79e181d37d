package com.belrimex.drink.data.bean;

/**
 * Popup ad of the home page. is_show "0" shows it every time; url_type and ca_url give the link.
 */
public class FlipAd {

    private String id;
    private String title;
    private String pic;
    private String is_show;
    private String url_type;
    private String ca_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getUrl_type() {
        return url_type;
    }

    public String getCa_url() {
        return ca_url;
    }
}
