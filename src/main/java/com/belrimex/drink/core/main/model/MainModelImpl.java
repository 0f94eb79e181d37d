/*
 * Wraps one lazily created LocationCore that starts and stops location and receives permission
 * results. location() must be called first. Before that, permission() and stopLocation() do
 * nothing because core is still null. Each call to location() replaces the result callback, so
 * only the latest listener hears later fixes or failures.
 */
package com.belrimex.drink.core.main.model;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.baidu.location.BDLocation;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.location.core.LocationCore;

public class MainModelImpl implements MainModel{
    private static final String TAG="MainModelImpl";
    private LocationCore core;

    @Override
    public void location(Fragment fragment, final Listener<BDLocation> bdLocationListenerListener) {
        // The core is built once. A later call with a different fragment keeps the core tied to
        // the first fragment.
        if (core==null){
            core=new LocationCore().addLocationFun(fragment);
        }
        // Location starts before the result callback is replaced, so the new listener is attached
        // right after the start request.
        core.startLocation();
        core.setLocationResult(new LocationCore.LocationResult() {
            @Override
            public void locationSuccess(BDLocation bdLocation) {
                bdLocationListenerListener.success(bdLocation);
            }

            @Override
            public void locationFail(BaseError baseError) {
                bdLocationListenerListener.fail(baseError);
            }
        });
    }

    @Override
    public void permission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (core!=null){
            core.onPermission(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void stopLocation() {
        if (core!=null){
            core.stopLocation();
        }
    }
}
