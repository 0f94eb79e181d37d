package com.belrimex.drink.core.login.callback;

import com.belrimex.drink.base.ApiError;
import com.belrimex.drink.data.bean.GetCode;

/**
 * Result of a verification-code request made through CodeRequester.
 */
public interface LoginCallback {

    void onCodeSent(GetCode getCode);

    void onCodeFailed(ApiError error);
}
