/*
 * Implements the position model by building one LocationCore with location, reverse geocoding and
 * POI search enabled, and turning its callback interfaces into Listener success and fail calls.
 * The saved address list is fetched separately with an xUtils HTTP POST whose JSON reply is parsed
 * with the shared gson. A 415 HTTP error goes to the view as a re-login request instead of
 * reaching the listener.
 */
package com.belrimex.drink.core.location.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.location.core.LocationCore;
import com.belrimex.drink.core.location.view.PositionInfoView;
import com.belrimex.drink.data.bean.AddressList;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PositionInfoModelImpl implements PositionInfoModel {


    private LocationCore core;
    private PositionInfoView mPositionInfoView;

    public PositionInfoModelImpl(Context context, PositionInfoView positionInfoView) {
        this.mPositionInfoView = positionInfoView;
        // addLocationFun casts this context to Activity, so the model must be built with an
        // Activity.
        core = new LocationCore().addLocationFun(context).addGeoFun().addPoiFun();
    }

    @Override
    public void location(final Listener<BDLocation> listener) {
        // The request is issued before the callback is stored; each call replaces the previous
        // callback, so only the latest listener receives results.
        core.startLocation();
        core.setLocationResult(new LocationCore.LocationResult() {
            @Override
            public void locationSuccess(BDLocation bdLocation) {
                listener.success(bdLocation);
            }

            @Override
            public void locationFail(BaseError error) {
                listener.fail(error);
            }
        });
    }

    @Override
    public void permission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The host's permission-result handler must call this, or a location request that waits on
        // permission never continues.
        core.onPermission(requestCode, permissions, grantResults);
    }

    @Override
    public void geo(LatLng latLng, final Listener<ReverseGeoCodeResult> listener) {
        // Same order as location(): the query goes out first and the listener's adapter is
        // installed right after, replacing any earlier one.
        core.reverseGeoCode(latLng);
        core.setGeoResult(new LocationCore.GeoResult() {
            @Override
            public void geoSuccess(ReverseGeoCodeResult reverseGeoCodeResult) {
                listener.success(reverseGeoCodeResult);
            }

            @Override
            public void geoFail(BaseError error) {
                listener.fail(error);
            }
        });
    }

    @Override
    public void poi(String city, String keyword, int poiPage, int poiCapacity, final Listener<PoiResult> poiResultListener) {
        core.searchInCity(city, keyword, poiPage, poiCapacity);
        core.setPoiRes(new LocationCore.PoiRes() {
            @Override
            public void poiSuccess(PoiResult poiResult) {
                poiResultListener.success(poiResult);
            }

            @Override
            public void poiFail(BaseError error) {
                poiResultListener.fail(error);
            }
        });
    }

    @Override
    public void getAddress(User user, int pageNum, int pageSize, final Listener<AddressList> listListener) {
        // The body carries the user's ak, sn and id along with paging values and a fixed status of
        // "1".
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.get_client_address_list));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        params.addBodyParameter("status", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply's own status field decides the outcome: 200 passes the list on, any
                // other status becomes a BaseError carrying that status and the server message.
                AddressList addressList = BaseModel.gson.fromJson(result, AddressList.class);
                if (addressList.getStatus() == 200) {
                    listListener.success(addressList);
                } else {
                    listListener.fail(new BaseError(addressList.getStatus(), addressList.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An HttpException with code 415 asks the view to log in again; other codes
                // reach the listener.
                if (ex instanceof HttpException) {
                    if (((HttpException) ex).getCode() == 415) {
                        mPositionInfoView.reLogin();
                    } else {
                        listListener.fail(new BaseError(((HttpException) ex).getCode(), ex.getMessage()));
                    }
                } else {
                    // Failures that are not HttpException, such as parse or connection errors, are
                    // reported with code -1.
                    listListener.fail(new BaseError(-1, ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void stopAll() {
        this.core.stopAll();
    }
}
