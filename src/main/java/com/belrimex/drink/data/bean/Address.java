/*
 * Bean for one delivery address, exposing getters and setters for the address fields.
 * getWholeAddress builds a single display line from them. It implements Parcelable so an Address
 * can travel in Intents or Bundles; the constructor and writeToParcel must keep the same field
 * order.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A delivery address of the client. order "0" marks the default one. Also posted on EventBus
 * when the user picks an address.
 */
public class Address implements Parcelable {

    private String caId;
    private String aName;
    private String contacter;
    private String tel;
    private String district;
    private String street;
    private String road;
    private String address;
    /**
     * Has a getter but no setter, so only parsing, reflection or parceling can fill it.
     */
    private String order;

    public String getCaId() {
        return caId;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public String getAName() {
        return aName;
    }

    public void setAName(String aName) {
        this.aName = aName;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrder() {
        return order;
    }

    /**
     * District, street, road and house address joined, leaving out empty parts.
     */
    public String getWholeAddress() {
        // The parts are concatenated with no separator. For district "A", street "", road null and
        // address "B", the result is "AB". When all parts are empty, the result is an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{district, street, road, address}) {
            if (!TextUtils.isEmpty(s)) sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Empty constructor for building an address through the setters.
     */
    public Address() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing either side alone
     * shifts every later field into the wrong property.
     */
    protected Address(Parcel in) {
        this.caId = in.readString();
        this.aName = in.readString();
        this.contacter = in.readString();
        this.tel = in.readString();
        this.district = in.readString();
        this.street = in.readString();
        this.road = in.readString();
        this.address = in.readString();
        this.order = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.caId);
        dest.writeString(this.aName);
        dest.writeString(this.contacter);
        dest.writeString(this.tel);
        dest.writeString(this.district);
        dest.writeString(this.street);
        dest.writeString(this.road);
        dest.writeString(this.address);
        dest.writeString(this.order);
    }

    /**
     * Android uses this creator to rebuild Address objects and arrays from a Parcel, including
     * inside AddressList.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
