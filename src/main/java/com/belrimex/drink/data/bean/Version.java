package com.belrimex.drink.data.bean;

import java.io.Serializable;

/**
 * Newest app version from file/get-system-version, also kept in the local database. sv_vno is a
 * decimal text ("2.3" = versionCode 23), sv_update "1" forces the update, sv_url is the apk.
 * Serializable because the update service gets it through an Intent.
 */
public class Version implements Serializable {

    private String sv_vno;
    private String sv_text;
    private String sv_update;
    private String sv_url;
    private boolean show;

    public String getSv_vno() {
        return sv_vno;
    }

    public void setSv_vno(String sv_vno) {
        this.sv_vno = sv_vno;
    }

    public String getSv_text() {
        return sv_text;
    }

    public void setSv_text(String sv_text) {
        this.sv_text = sv_text;
    }

    public String getSv_update() {
        return sv_update;
    }

    public void setSv_update(String sv_update) {
        this.sv_update = sv_update;
    }

    public String getSv_url() {
        return sv_url;
    }

    public void setSv_url(String sv_url) {
        this.sv_url = sv_url;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
