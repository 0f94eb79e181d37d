// Stands in for the Baidu Map SDK's ReverseGeoCodeResult: address of the nearest known place and the
// POIs around the point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private final String address;
    private final AddressComponent addressDetail = new AddressComponent();
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(Places.Place nearest, List<PoiInfo> poiList) {
        this.poiList = poiList;
        if (nearest != null) {
            addressDetail.province = nearest.province;
            addressDetail.city = nearest.city;
            addressDetail.district = nearest.district;
            addressDetail.street = nearest.street;
            addressDetail.streetNumber = nearest.streetNumber;
        }
        address = nearest == null ? null : nearest.fullAddress();
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** POIs around the point, nearest first; null when none is known there. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
