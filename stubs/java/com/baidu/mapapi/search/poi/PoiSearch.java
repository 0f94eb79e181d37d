// Stands in for the Baidu Map SDK's PoiSearch: keyword search (in a city, or near a point) over the
// stand-in place list (Places), answered on the main thread like the SDK.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** City names match with or without the trailing 市 (常州 / 常州市). */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<Places.Place> inCity = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (option.city != null && (p.city.contains(option.city) || option.city.contains(p.city))) inCity.add(p);
        }
        deliver(Places.matching(inCity, option.keyword), option.pageNum, option.pageCapacity);
        return true;
    }

    /** Nearest first whatever the sort type: the list has no other ranking. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        deliver(Places.matching(Places.near(option.location, option.radius), option.keyword),
                option.pageNum, option.pageCapacity);
        return true;
    }

    private void deliver(List<Places.Place> found, int pageNum, int pageCapacity) {
        final PoiResult result = new PoiResult();
        result.setPoiInfo(Places.page(found, pageNum, pageCapacity));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
