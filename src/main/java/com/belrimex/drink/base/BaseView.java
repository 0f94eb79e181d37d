/*
 * Contract a presenter uses to drive its screen: show and hide loading, reach the activity and
 * context, report a ComException and send the user to log in.
 */
package com.belrimex.drink.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.belrimex.drink.error.ComException;

public interface BaseView{
    void showActionLoad();

    void dismissActionLoad();
    void showLoad();

    @Deprecated
    void dismissLoad(boolean hide, String message);
    void dismissLoad();
    Activity getActivity();

    Context getContext();

    void onTakeException(boolean result, @NonNull ComException comException);

    void onTakeException(@NonNull ComException comException);

    void reLogin();
}
