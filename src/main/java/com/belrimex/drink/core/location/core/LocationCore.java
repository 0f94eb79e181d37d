/*
 * Wraps the Baidu SDK's location client, reverse geocoder and POI city search behind one object
 * whose features are switched on by builder-style add calls that return the same instance. Each
 * feature delivers its outcome through its own callback interface, stored by a setter and read
 * when the SDK calls back. Locating on API 23+ first checks the fine-location permission through
 * whichever activity or fragment was given; if permission is missing, the host must pass the
 * permission result to onPermission, which either starts locating or reports failure. stopAll
 * releases whichever features were created.
 */
package com.belrimex.drink.core.location.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belrimex.drink.base.BaseError;

/**
 * 定位
 * 逆向解析热点
 * 位置检索
 *
 */
public class LocationCore implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

    private static final String TAG = "定位回调";
    private LocationClient mLocClient;
    private MyBDLocationListener myBDLocationListener;
    private GeoCoder mSearch;
    private LocationResult locationResult;
    private PoiSearch mPoiSearch;
    private GeoResult geoResult;
    private PoiRes poiRes;
    /**
     * Only one of activity or fragment is set, by whichever addLocationFun overload ran;
     * startLocation uses the activity when it is non-null and otherwise the fragment.
     */
    private Activity activity;
    private Fragment fragment;
    private boolean isFirstLoc;
    /**
     * Request code used by both requestPermissions calls and matched again in onPermission, so
     * results for other requests are ignored there.
     */
    private final int LOCATION_PERMISSION = 0x110;


    /**
     * 结束所有
     */
    public void stopAll() {
        // Each stop method checks for its own client first, so stopAll works after any subset of
        // the add calls.
        stopLocation();
        stopGeo();
        stopPoi();
    }

    /**
     * 设置回调
     */
    public void setLocationResult(LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    /**
     * 定位初始化
     */
    public LocationCore addLocationFun(Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
        mLocClient = new LocationClient(context);
        return this;
    }

    public LocationCore addLocationFun(Fragment fragment) {
        this.fragment = fragment;
        mLocClient = new LocationClient(fragment.getContext());
        return this;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // Runtime permission checks apply only from API 23; on older devices locating starts at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity != null) {
                if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Requesting does not start locating; that happens only when the host forwards
                    // the grant to onPermission.
                    activity.requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION);
                } else {
                    doLocation();
                }
            } else {
                if (fragment.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION);
                } else {
                    doLocation();
                }
            }
        } else {
            doLocation();
        }
    }

    /**
     * 定位操作
     */
    private void doLocation() {
        // Each call replaces any earlier listener with a fresh one, so only one stays registered.
        if (myBDLocationListener != null) {
            mLocClient.unRegisterLocationListener(myBDLocationListener);
        }
        myBDLocationListener = new MyBDLocationListener();
        mLocClient.registerLocationListener(myBDLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms makes the client report fixes repeatedly, but the listener stops
        // the client after the first fix it handles.
        int span = 1000;
        option.setScanSpan(span);
        option.setIsNeedLocationDescribe(false);
        // The address is required because the listener treats a fix without an address string as a
        // failure.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        isFirstLoc = true;
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Does nothing until doLocation has registered a listener.
        if (mLocClient != null && myBDLocationListener != null) {
            mLocClient.unRegisterLocationListener(myBDLocationListener);
            mLocClient.stop();
        }
    }


    /**
     * 申请定位回调
     */
    public void onPermission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION) {
            // An empty grantResults array is treated the same as a denial and reported with code
            // 2001 when a callback is set.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doLocation();
            } else {
                if (locationResult != null) {
                    locationResult.locationFail(new BaseError(2001, "未获取权限"));
                }
            }
        }
    }


    /**
     * 返回定位结果
     */
    public interface LocationResult {
        void locationSuccess(BDLocation bdLocation);

        void locationFail(BaseError error);
    }

    /**
     * 定位信息回调
     */
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.d(TAG, "onReceiveLocation: 定位回调");

            // Success is decided only by a non-null address string; the client is stopped before
            // the callback so one fix is delivered per start.
            if (bdLocation.getAddress().address != null) {
                stopLocation();
                if (locationResult != null) {
                    locationResult.locationSuccess(bdLocation);
                }
            } else {
                // On failure the client is stopped only when a callback is set; with no callback
                // the client keeps running.
                if (locationResult != null) {
                    stopLocation();
                    locationResult.locationFail(new BaseError(2000, "定位失败"));
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }


    /**
     * 地理信息逆解析初始化,仅获取热点
     */
    public LocationCore addGeoFun() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        return this;
    }

    /**
     * 逆解析Geo查询
     */
    public void reverseGeoCode(LatLng latLng) {
        // Requires addGeoFun first; the answer arrives asynchronously in
        // onGetReverseGeoCodeResult.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * 停止检索
     */
    public void stopGeo() {
        if (mSearch != null) {
            mSearch.destroy();
        }
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        Log.d(TAG, "onGetReverseGeoCodeResult: " + reverseGeoCodeResult.getAddress());
        // A result counts as found only when it carries a POI list; geoResult is called without a
        // null check, so setGeoResult must run before any result arrives.
        if (reverseGeoCodeResult.getPoiList() != null) {
            geoResult.geoSuccess(reverseGeoCodeResult);
        } else {
            geoResult.geoFail(new BaseError(2000, "搜索热点位置失败"));
        }

    }

    /**
     * 设置回调
     */
    public void setGeoResult(GeoResult geoResult) {
        this.geoResult = geoResult;
    }


    /**
     * 返回逆解析结果
     */
    public interface GeoResult {
        void geoSuccess(ReverseGeoCodeResult reverseGeoCodeResult);

        void geoFail(BaseError error);
    }


    /**
     * POI检索
     */
    public LocationCore addPoiFun() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        return this;
    }

    /**
     * poiPage and poiCapacity map to page number and page size.
     */
    public void searchInCity(String city, String keyword, int poiPage, int poiCapacity) {
        // Requires addPoiFun first; poiPage and poiCapacity become the page number and page size,
        // and the result arrives in onGetPoiResult.
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(city)
                .keyword(keyword)
                .pageNum(poiPage)
                .pageCapacity(poiCapacity));
    }

    public void stopPoi() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }


    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Results arriving with no callback set are dropped; a null result is reported as failure
        // with code 2000.
        if (poiRes != null) {
            if (poiResult != null) {
                poiRes.poiSuccess(poiResult);
            } else {
                poiRes.poiFail(new BaseError(2000, "Poi失败"));
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    public void setPoiRes(PoiRes poiRes) {
        this.poiRes = poiRes;
    }

    public interface PoiRes {
        void poiSuccess(PoiResult poiResult);

        void poiFail(BaseError error);
    }
}
