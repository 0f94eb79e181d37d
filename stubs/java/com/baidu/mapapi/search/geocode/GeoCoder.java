// Stands in for the Baidu Map SDK's GeoCoder: reverse geocoding over the stand-in place list (Places),
// answered on the main thread like the SDK.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.List;

public class GeoCoder {
    /** Farthest place (m) still taken for the address of a point. */
    private static final double ADDRESS_RADIUS = 50000;
    /** Radius (m) of the POIs listed around a point. */
    private static final double POI_RADIUS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<Places.Place> near = Places.near(option.location, ADDRESS_RADIUS);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(near.isEmpty() ? null : near.get(0),
                Places.page(Places.near(option.location, POI_RADIUS), 0, Integer.MAX_VALUE));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
