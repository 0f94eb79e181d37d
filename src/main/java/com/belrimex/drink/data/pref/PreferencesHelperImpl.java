/*
 * Implements PreferencesHelper over one named preferences store, reached through a single instance
 * that is created eagerly and returned by newInstance. The alert flag's key is prefixed with the
 * current user's ak, so each user keeps a separate setting. The flip ad id uses one fixed key
 * shared by all users.
 */
package com.belrimex.drink.data.pref;

import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.util.PreferencesUtils;

import io.reactivex.Observable;

/**
 * 偏好存储 帮助类
 */

public class PreferencesHelperImpl implements PreferencesHelper{
    private static final String PREFERENCES_NAME = "com.belrimex.drink";
    private PreferencesUtils preUtil = PreferencesUtils.getInstance(PREFERENCES_NAME);

    public static PreferencesHelperImpl newInstance() {
        return ourInstance;
    }

    private static final PreferencesHelperImpl ourInstance = new PreferencesHelperImpl();

    @Override
    public void setAlertLessMoney(boolean alert) {
        preUtil.putBoolean(MyApp.getInstance().getUser_2().getData().getAk() + "AlertLessMoney", alert);
    }

    @Override
    public Observable<Boolean> isAlertLessMoney() {
        // The stored value is read when this method runs, and Observable.just only replays it. An
        // Observable that was already returned therefore does not see a later setAlertLessMoney. A
        // key that was never set yields true.
        return Observable.just(preUtil.getBoolean(MyApp.getInstance().getUser_2().getData().getAk() + "AlertLessMoney", true));
    }

    @Override
    public void setFlipAdId(String adId) {
        preUtil.putString("flipAdId", adId);
    }

    @Override
    public String getFlipAdId() {
        // An id that was never stored comes back as null.
        return preUtil.getString("flipAdId", null);
    }
}
