/*
 * Bundles a location text, a list of map search results, a list of addresses and an address-list
 * object so they can travel between Android components as one Parcelable. writeToParcel and the
 * Parcel constructor must keep the same order: the string, the typed POI list, the generic list,
 * and then the parcelable. A Parcel is read back by position, so any swap corrupts every later
 * field.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PositionInfo implements Parcelable{

    private String locaInfo;

    private List<PoiInfo> poiInfos;

    private List<Address> data;

    private AddressList addressList;

    public String getLocaInfo() {
        return locaInfo;
    }

    public void setLocaInfo(String locaInfo) {
        this.locaInfo = locaInfo;
    }

    public List<PoiInfo> getPoiInfos() {
        return poiInfos;
    }

    public void setPoiInfos(List<PoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
    }

    public List<Address> getData() {
        return data;
    }

    public void setData(List<Address> data) {
        this.data = data;
    }

    public AddressList getAddressList() {
        return addressList;
    }

    public void setAddressList(AddressList addressList) {
        this.addressList = addressList;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locaInfo);
        // writeTypedList does not write class names for the entries, so the reader must rebuild
        // them directly with PoiInfo.CREATOR.
        dest.writeTypedList(poiInfos);
        // writeList records each element's type, so reading back needs a class loader that can
        // find Address.
        dest.writeList(this.data);
        dest.writeParcelable(this.addressList, flags);
    }

    public PositionInfo() {
    }

    protected PositionInfo(Parcel in) {
        this.locaInfo = in.readString();
        this.poiInfos = in.createTypedArrayList(PoiInfo.CREATOR);
        // readList fills an existing list rather than returning a new one, so data must be
        // allocated before the call.
        this.data = new ArrayList<>();
        in.readList(this.data, Address.class.getClassLoader());
        // The AddressList class loader is passed so readParcelable can locate that type when it
        // rebuilds the object.
        this.addressList = in.readParcelable(AddressList.class.getClassLoader());
    }

    public static final Creator<PositionInfo> CREATOR = new Creator<PositionInfo>() {
        @Override
        public PositionInfo createFromParcel(Parcel source) {
            return new PositionInfo(source);
        }

        @Override
        public PositionInfo[] newArray(int size) {
            return new PositionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PositionInfo{" +
                "locaInfo='" + locaInfo + '\'' +
                ", poiInfos=" + poiInfos +
                ", data=" + data +
                ", addressList=" + addressList +
                '}';
    }
}
