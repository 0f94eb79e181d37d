/*
 * Callback contract reporting a map place search result, or the error when the search failed.
 */
package com.belrimex.drink.core.location.view;

import com.baidu.mapapi.search.poi.PoiResult;
import com.belrimex.drink.base.BaseError;

public interface PositionSearchView {
    void searchSuccess(PoiResult poiResult);
    void searchFail(BaseError error);
}
