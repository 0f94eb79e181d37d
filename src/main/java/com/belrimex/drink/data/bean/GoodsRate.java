/*
 * Holds one goods rating as eight string fields with getters and setters and moves it through an
 * Android Parcel. writeToParcel writes the fields and the Parcel constructor reads them back in
 * the same order; CREATOR is what Android calls to rebuild an instance or allocate an array of
 * them.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsRate implements Parcelable {

    private String gr_id;
    private String gi_id;
    private String oi_id;
    private String gr_score;
    private String gr_date;
    private String gr_memo;
    private String or_anonym;
    private String nickname;

    public String getGr_id() {
        return gr_id;
    }

    public void setGr_id(String gr_id) {
        this.gr_id = gr_id;
    }

    public String getGi_id() {
        return gi_id;
    }

    public void setGi_id(String gi_id) {
        this.gi_id = gi_id;
    }

    public String getOi_id() {
        return oi_id;
    }

    public void setOi_id(String oi_id) {
        this.oi_id = oi_id;
    }

    public String getGr_score() {
        return gr_score;
    }

    public void setGr_score(String gr_score) {
        this.gr_score = gr_score;
    }

    public String getGr_date() {
        return gr_date;
    }

    public void setGr_date(String gr_date) {
        this.gr_date = gr_date;
    }

    public String getGr_memo() {
        return gr_memo;
    }

    public void setGr_memo(String gr_memo) {
        this.gr_memo = gr_memo;
    }

    public String getOr_anonym() {
        return or_anonym;
    }

    public void setOr_anonym(String or_anonym) {
        this.or_anonym = or_anonym;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor must read in this same
        // sequence, and a null string round-trips as null.
        dest.writeString(this.gr_id);
        dest.writeString(this.gi_id);
        dest.writeString(this.oi_id);
        dest.writeString(this.gr_score);
        dest.writeString(this.gr_date);
        dest.writeString(this.gr_memo);
        dest.writeString(this.or_anonym);
        dest.writeString(this.nickname);
    }

    /**
     * Public empty constructor for filling an instance through the setters, separate from the
     * parcel path.
     */
    public GoodsRate() {
    }

    /**
     * Reading out of order would put, say, the score into gr_id, since the parcel holds bare
     * strings with no field names.
     */
    protected GoodsRate(Parcel in) {
        this.gr_id = in.readString();
        this.gi_id = in.readString();
        this.oi_id = in.readString();
        this.gr_score = in.readString();
        this.gr_date = in.readString();
        this.gr_memo = in.readString();
        this.or_anonym = in.readString();
        this.nickname = in.readString();
    }

    public static final Parcelable.Creator<GoodsRate> CREATOR = new Parcelable.Creator<GoodsRate>() {
        @Override
        public GoodsRate createFromParcel(Parcel source) {
            return new GoodsRate(source);
        }

        @Override
        public GoodsRate[] newArray(int size) {
            // Allocates an array of nulls of the requested size; the caller fills the elements
            // afterwards.
            return new GoodsRate[size];
        }
    };
}
