/*
 * Holds four string values, fid, eid, servicer and deliver, with getters and setters, and is
 * Serializable so the group can be passed as one object; it has no logic and every field starts
 * null.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

public class BindInfo implements Serializable {
    private String fid;
    private String eid;
    private String servicer;
    private String deliver;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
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
