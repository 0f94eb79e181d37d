// Stands in for the Baidu Map SDK's PoiResult (one page of found places; null list when none found).
package com.baidu.mapapi.search.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Holds only the POI list in this stub, while the SDK's PoiResult also reports page counts and an
 * error code.
 */
public class PoiResult implements Parcelable {
    private List<PoiInfo> poiInfos;

    public PoiResult() {
    }

    protected PoiResult(Parcel in) {
        poiInfos = in.createTypedArrayList(PoiInfo.CREATOR);
    }

    public List<PoiInfo> getAllPoi() {
        return poiInfos;
    }

    public void setPoiInfo(List<PoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(poiInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiResult> CREATOR = new Creator<PoiResult>() {
        @Override
        public PoiResult createFromParcel(Parcel source) {
            return new PoiResult(source);
        }

        @Override
        public PoiResult[] newArray(int size) {
            return new PoiResult[size];
        }
    };
}
