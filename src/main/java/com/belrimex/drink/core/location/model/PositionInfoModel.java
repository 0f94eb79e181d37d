/*
 * Model contract for the position screen, covering device location, permission forwarding, reverse
 * geocoding, city POI search, the user's saved address list and releasing search resources, each
 * answered through a Listener.
 */
package com.belrimex.drink.core.location.model;

import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.AddressList;
import com.belrimex.drink.data.bean.User;

public interface PositionInfoModel extends BaseModel {

    void location(Listener<BDLocation> listener);

    /**
     * Passes the host's permission-request result through so a pending location request can
     * continue.
     */
    void permission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void geo(LatLng latLng, Listener<ReverseGeoCodeResult> listener);

    void poi(String city, String keyword, int poiPage, int poiCapacity, Listener<PoiResult> poiResultListener);

    void getAddress(User user, int pageNum, int pageSize, Listener<AddressList> listener);

    void stopAll();
}
