// Stands in for the Baidu Location SDK's LocationClient, a device: the fix comes from the system
// properties drink.lat / drink.lng (default 南大街, 常州) and its address from the nearest place of the
// stand-in place list, or from drink.city / drink.addr when set. Fixes reach the listeners on the main
// thread: one after start(), then one per scan span (if 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Farthest place (m) still taken for the address of the fix. */
    private static final double ADDRESS_RADIUS = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private BDLocation locate() {
        LatLng point = new LatLng(Double.parseDouble(System.getProperty("drink.lat", "31.7778")),
                Double.parseDouble(System.getProperty("drink.lng", "119.9578")));
        Address address = new Address();
        if (option.isNeedAddress) {
            List<Places.Place> near = Places.near(point, ADDRESS_RADIUS);
            Places.Place p = near.isEmpty() ? null : near.get(0);
            if (p != null) {
                address.province = p.province;
                address.city = p.city;
                address.district = p.district;
                address.street = p.street;
                address.streetNumber = p.streetNumber;
                address.address = "中国" + p.fullAddress();
            } else {
                address.street = "";
                address.streetNumber = "";
            }
            address.city = System.getProperty("drink.city", address.city);
            address.address = System.getProperty("drink.addr", address.address);
        }
        return new BDLocation(point.latitude, point.longitude, address);
    }
}
