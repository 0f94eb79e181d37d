/*
 * Holds the selected flag the list adapters toggle. writeToParcel stores it as one byte, 1 or 0,
 * and the Parcel constructor reads it back, treating any nonzero byte as true.
 */
package com.belrimex.drink.widget.popupwindow.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class PopEntity implements Parcelable {
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public PopEntity() {
    }

    protected PopEntity(Parcel in) {
        this.isSelect = in.readByte() != 0;
    }

}
