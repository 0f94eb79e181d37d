/*
 * Contract for starting and stopping device location through the location SDK, including
 * forwarding runtime permission results to it.
 */
package com.belrimex.drink.core.main.model;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.baidu.location.BDLocation;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;

public interface MainModel extends BaseModel {
    void location(Fragment fragment, Listener<BDLocation> listener);
    /**
     * Takes the request code, permissions and grant results of a permission callback.
     */
    void permission(int i, @NonNull String[] strings, @NonNull int[] ints);
    void stopLocation();


}
