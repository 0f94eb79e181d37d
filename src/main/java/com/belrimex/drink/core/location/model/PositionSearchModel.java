/*
 * Model contract for keyword POI search inside a city, with page number and page size.
 */
package com.belrimex.drink.core.location.model;

import com.baidu.mapapi.search.poi.PoiResult;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;

public interface PositionSearchModel extends BaseModel {

    void getPoi(String city, String keyword, int poiPage, int poiCapacity, Listener<PoiResult> poiResultListener);
}
