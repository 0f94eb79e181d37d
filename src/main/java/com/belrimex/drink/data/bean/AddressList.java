/*
 * Envelope of status, message and a list of Address, which can be written to and read back from a
 * Parcel.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of address/get-client-address-list; Parcelable because PositionInfo carries it.
 */
public class AddressList implements Parcelable {

    /**
     * There are no setters and no public constructor; values arrive only by reflection or from a
     * Parcel.
     */
    private int status;
    private String message;
    private List<Address> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Address> getData() {
        return data;
    }

    /**
     * Reads in write order. createTypedArrayList rebuilds each Address with its CREATOR, and a
     * list written as null comes back as null.
     */
    protected AddressList(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.data = in.createTypedArrayList(Address.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeTypedList(this.data);
    }

    public static final Creator<AddressList> CREATOR = new Creator<AddressList>() {
        @Override
        public AddressList createFromParcel(Parcel source) {
            return new AddressList(source);
        }

        @Override
        public AddressList[] newArray(int size) {
            return new AddressList[size];
        }
    };
}
