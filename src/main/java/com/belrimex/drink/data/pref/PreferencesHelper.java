/*
 * Contract for the app's preference storage: a low-balance alert flag that is read back as an
 * Observable, and a stored flip ad id.
 */
package com.belrimex.drink.data.pref;

import io.reactivex.Observable;

/**
 * Application SharedPreferences 存取类接口
 */

public interface PreferencesHelper {
    void setAlertLessMoney(boolean alert);

    Observable<Boolean> isAlertLessMoney();

    void setFlipAdId(String adId);

    String getFlipAdId();
}
