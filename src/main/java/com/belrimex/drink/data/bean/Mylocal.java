/*
 * Value row for one saved address. The constructor copies the given strings, the getters return
 * them as they are, and only the order field can change afterwards, through setOrder.
 */
package com.belrimex.drink.data.bean;

/**
 * A saved address row of the address lists, built by hand from the JSON keys of the same names.
 * status &gt; 0 means the address is valid.
 */
public class Mylocal {

    private String caId;
    private String aName;
    private String district;
    private String road;
    private String street;
    private String address;
    private String contacter;
    /**
     * Coordinates stay as text, so callers must parse lng and lat before using them as numbers.
     */
    private String lng;
    private String lat;
    private String order;
    private String tel;
    /**
     * Held as a String, so the rule that a value greater than 0 marks a valid address needs the
     * caller to parse it; MylocalChange passes its able value into this same field.
     */
    private String status;

    public Mylocal(String caId, String fId, String eId, String arId, String aName, String district,
                   String road, String street, String address, String contacter, String lng,
                   String lat, String order, String tel, String status) {
        this.caId = caId;
        this.aName = aName;
        this.district = district;
        this.road = road;
        this.street = street;
        this.address = address;
        this.contacter = contacter;
        this.lng = lng;
        this.lat = lat;
        this.order = order;
        this.tel = tel;
        this.status = status;
    }

    public String getCaId() {
        return caId;
    }

    public String getaName() {
        return aName;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getContacter() {
        return contacter;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getOrder() {
        return order;
    }

    /**
     * This is the only setter, so order is the single field that may change after construction;
     * every other field is fixed once the constructor returns.
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public String getTel() {
        return tel;
    }

    public String getStatus() {
        return status;
    }
}
