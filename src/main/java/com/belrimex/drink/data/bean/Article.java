/*
 * Holds one article record as six string fields with getters and setters, and flattens it through
 * Android's Parcel so it can travel in an Intent or Bundle. writeToParcel and the Parcel
 * constructor form a matched pair, and CREATOR is the entry Android uses to rebuild instances from
 * the parcel.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Article implements Parcelable {

    private String al_id;
    private String al_title;
    private String al_photo;
    private String al_url;
    private String al_desc;
    private String al_date;

    public String getAl_date() {
        return al_date;
    }

    public void setAl_date(String al_date) {
        this.al_date = al_date;
    }

    public String getAl_id() {
        return al_id;
    }

    public void setAl_id(String al_id) {
        this.al_id = al_id;
    }

    public String getAl_title() {
        return al_title;
    }

    public void setAl_title(String al_title) {
        this.al_title = al_title;
    }

    public String getAl_photo() {
        return al_photo;
    }

    public void setAl_photo(String al_photo) {
        this.al_photo = al_photo;
    }

    public String getAl_url() {
        return al_url;
    }

    public void setAl_url(String al_url) {
        this.al_url = al_url;
    }

    public String getAl_desc() {
        return al_desc;
    }

    public void setAl_desc(String al_desc) {
        this.al_desc = al_desc;
    }

    /**
     * Empty constructor for building an instance field by field through the setters; every field
     * starts null.
     */
    public Article() {
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents, which hold only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back; a null field
        // is written as null and comes back null.
        dest.writeString(this.al_id);
        dest.writeString(this.al_title);
        dest.writeString(this.al_photo);
        dest.writeString(this.al_url);
        dest.writeString(this.al_desc);
        dest.writeString(this.al_date);
    }

    protected Article(Parcel in) {
        // Reads strings in exactly the order writeToParcel wrote them, since the parcel stores no
        // field names; adding, removing or reordering a field on one side only would shift every
        // later value into the wrong field.
        this.al_id = in.readString();
        this.al_title = in.readString();
        this.al_photo = in.readString();
        this.al_url = in.readString();
        this.al_desc = in.readString();
        this.al_date = in.readString();
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
