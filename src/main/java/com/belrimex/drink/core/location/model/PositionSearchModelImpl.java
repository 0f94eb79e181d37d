/*
 * Gives the search screen keyword POI search by building a LocationCore with only POI search
 * enabled and adapting its PoiRes callback to a Listener. Location and reverse geocoding are never
 * set up here, so only searchInCity may be used on this core.
 */
package com.belrimex.drink.core.location.model;

import com.baidu.mapapi.search.poi.PoiResult;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.location.core.LocationCore;

public class PositionSearchModelImpl implements PositionSearchModel {

    private LocationCore core;


    public PositionSearchModelImpl() {
        core = new LocationCore().addPoiFun();
    }


    @Override
    public void getPoi(String city, String keyword, int poiPage, int poiCapacity, final Listener<PoiResult> poiResultListener) {
        // The search is sent first and the adapter stored afterwards; each call replaces the
        // previous callback, so only the latest listener hears results.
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
}
