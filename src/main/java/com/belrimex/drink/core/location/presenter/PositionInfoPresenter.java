/*
 * Drives the location screen. getLocation asks the model for a fix and reports success or failure
 * to the view. getInfo builds a PositionInfo from the user's saved location, adds nearby POIs from
 * a reverse geocode of the user's coordinates, and then, for a logged-in user, adds the delivery
 * addresses. A failed step falls through to the next one, so the result reaches the view's
 * locationSuccess with whatever was gathered. permission and stop only forward to the model.
 */
package com.belrimex.drink.core.location.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.location.model.PositionInfoModelImpl;
import com.belrimex.drink.core.location.view.PositionInfoView;
import com.belrimex.drink.data.bean.AddressList;
import com.belrimex.drink.data.bean.PositionInfo;
import com.belrimex.drink.data.bean.User;

import java.util.ArrayList;

/**
 * 定位、当前坐标附近热点与收货地址
 */
public class PositionInfoPresenter {

    private PositionInfoView mView;
    private PositionInfoModelImpl mModel;

    public PositionInfoPresenter(PositionInfoView view, Context context) {
        this.mView = view;
        mModel = new PositionInfoModelImpl(context, view);
    }

    public void getLocation() {
        mModel.location(new Listener<BDLocation>() {
            @Override
            public void success(BDLocation data) {
                mView.locationSuc(data);
            }

            @Override
            public void fail(BaseError error) {
                mView.locationFail(error);
            }
        });
    }

    /**
     * 根据用户当前坐标查询附近热点，登录时再查收货地址，结果合成PositionInfo
     */
    public void getInfo(final User user) {
        // Defaults keep the result usable if a step fails: an empty POI list and an AddressList
        // parsed from an empty JSON object.
        final PositionInfo info = new PositionInfo();
        info.setLocaInfo(user.getData().getLocaInfo());
        info.setPoiInfos(new ArrayList<PoiInfo>());
        info.setAddressList(BaseModel.gson.fromJson("{}", AddressList.class));
        // The geocode answers through a callback, and both of its branches continue to getAddress,
        // so a failed geocode still leads to the address step.
        mModel.geo(new LatLng(user.getData().getLat(), user.getData().getLng()), new Listener<ReverseGeoCodeResult>() {
            @Override
            public void success(ReverseGeoCodeResult data) {
                info.setPoiInfos(data.getPoiList());
                getAddress(user, info);
            }

            @Override
            public void fail(BaseError error) {
                getAddress(user, info);
            }
        });
    }

    private void getAddress(User user, final PositionInfo info) {
        // Logged-out users skip the address request and receive the location and POIs only.
        if (!user.getData().isLogIn()) {
            mView.locationSuccess(info);
            return;
        }
        // The model receives 0 and 30 along with the user for this request.
        mModel.getAddress(user, 0, 30, new Listener<AddressList>() {
            @Override
            public void success(AddressList data) {
                info.setAddressList(data);
                mView.locationSuccess(info);
            }

            @Override
            public void fail(BaseError error) {
                // A failed address load still reports success, with the empty AddressList set up
                // in getInfo.
                mView.locationSuccess(info);
            }
        });
    }

    /**
     * Forwards the permission result to the model, which owns the location request.
     */
    public void permission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mModel.permission(requestCode, permissions, grantResults);
    }

    public void stop() {
        mModel.stopAll();
    }
}
