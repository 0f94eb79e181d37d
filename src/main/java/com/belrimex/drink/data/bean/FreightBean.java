/*
 * Wraps one freight amount string and moves it through an Android Parcel, rebuilt through CREATOR.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FreightBean implements Parcelable {

    private String goodsFreight;

    public String getGoodsFreight() {
        return goodsFreight;
    }

    public void setGoodsFreight(String goodsFreight) {
        this.goodsFreight = goodsFreight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsFreight);
    }

    /**
     * As the only declared constructor it removes the implicit no-arg one, so outside the package
     * and subclasses instances come only from CREATOR or reflection.
     */
    protected FreightBean(Parcel in) {
        this.goodsFreight = in.readString();
    }

    public static final Creator<FreightBean> CREATOR = new Creator<FreightBean>() {
        @Override
        public FreightBean createFromParcel(Parcel source) {
            return new FreightBean(source);
        }

        @Override
        public FreightBean[] newArray(int size) {
            return new FreightBean[size];
        }
    };
}
