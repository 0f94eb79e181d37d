/*
 * Lists water stations as a BaseEntity whose data is a list of DataBean. Each DataBean can be
 * built empty and filled through setters. It also implements Parcelable, so writeToParcel and the
 * Parcel constructor, reached through CREATOR, must keep the same field order.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Water stations that serve an address for a product. A DataBean is also the EventBus event of
 * a station change.
 */
public class Service extends BaseEntity<List<Service.DataBean>> {

    /**
     * One station: id fId, name fName, product price there and distance in metres.
     */
    public static class DataBean implements Parcelable {
        private String fId;
        private String fName;
        private String price;
        private String distance;

        public String getFId() {
            return fId;
        }

        public void setFId(String fId) {
            this.fId = fId;
        }

        public String getFName() {
            return fName;
        }

        public void setFName(String fName) {
            this.fName = fName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDistance() {
            return distance;
        }

        /**
         * Empty constructor for building a station in code and filling fId, fName and price
         * through the setters; distance has no setter, so it stays null on such an object.
         */
        public DataBean() {
        }

        /**
         * Reads the four strings in write order: fId, fName, price, distance. Swapping two lines
         * here or in writeToParcel silently swaps their values.
         */
        protected DataBean(Parcel in) {
            this.fId = in.readString();
            this.fName = in.readString();
            this.price = in.readString();
            this.distance = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fId);
            dest.writeString(this.fName);
            dest.writeString(this.price);
            dest.writeString(this.distance);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
