/*
 * Carries a background image URL plus a list of ListBean entries and moves them through an Android
 * Parcel. ListBean itself is only Serializable, so the outer parcel writes each list element as a
 * serialized object and reads it back with ListBean's class loader. Every ListBean value is a
 * string with plain accessors.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Awse implements Parcelable {

    private String bgUrl;
    private List<ListBean> list;

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Entries are Serializable rather than Parcelable, so Parcel.writeList stores each one through
     * Java serialization; every field type must stay serializable for that to keep working.
     */
    public static class ListBean implements Serializable {

        private String detailValue;
        private String se_id;
        private String se_title;
        private String se_order;
        private String se_picture;
        private String se_jump_type;
        private String se_jump_detail;

        public String getSe_id() {
            return se_id;
        }

        public void setSe_id(String se_id) {
            this.se_id = se_id;
        }

        public String getSe_title() {
            return se_title;
        }

        public void setSe_title(String se_title) {
            this.se_title = se_title;
        }

        public String getSe_order() {
            return se_order;
        }

        public void setSe_order(String se_order) {
            this.se_order = se_order;
        }

        public String getSe_picture() {
            return se_picture;
        }

        public void setSe_picture(String se_picture) {
            this.se_picture = se_picture;
        }

        public String getSe_jump_type() {
            return se_jump_type;
        }

        public void setSe_jump_type(String se_jump_type) {
            this.se_jump_type = se_jump_type;
        }

        public String getSe_jump_detail() {
            return se_jump_detail;
        }

        public void setSe_jump_detail(String se_jump_detail) {
            this.se_jump_detail = se_jump_detail;
        }

        public String getDetailValue() {
            return detailValue;
        }

        public void setDetailValue(String detailValue) {
            this.detailValue = detailValue;
        }
    }

    public Awse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bgUrl);
        // A null list is written as a length of -1, and on reading readList then adds nothing, so
        // a null list comes back as an empty ArrayList rather than null.
        dest.writeList(this.list);
    }

    protected Awse(Parcel in) {
        this.bgUrl = in.readString();
        // readList appends into an existing list rather than creating one, which is why an empty
        // list is built first; the class loader lets the parcel resolve ListBean while
        // deserializing.
        this.list = new ArrayList<ListBean>();
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    public static final Creator<Awse> CREATOR = new Creator<Awse>() {
        @Override
        public Awse createFromParcel(Parcel source) {
            return new Awse(source);
        }

        @Override
        public Awse[] newArray(int size) {
            return new Awse[size];
        }
    };
}
