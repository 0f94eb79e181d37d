/*
 * Posts a verification-code request for a phone number and reports the result to the LoginCallback
 * given at construction. The caller picks the action and the delivery type; the user's ak and sn
 * go with every request.
 */
package com.belrimex.drink.core.login.request;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.ApiError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.core.login.callback.LoginCallback;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks the server to send a verification code by SMS ("0") or voice call ("1").
 */
public class CodeRequester {

    private LoginCallback callback;

    public CodeRequester(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call posts its own request; the result arrives later on the callback, not as a return
     * value.
     */
    public void requestCode(User user, String phone, String action, String smsType) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Message.send_single_sms));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("tel", phone);
        params.addBodyParameter("action", action);
        params.addBodyParameter("smsType", smsType);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetCode getCode = BaseModel.gson.fromJson(result, GetCode.class);
                // Only status 200 counts as sent; any other status reaches onCodeFailed with the
                // server's message.
                if (getCode.getStatus() == 200) {
                    callback.onCodeSent(getCode);
                } else {
                    callback.onCodeFailed(new ApiError(getCode.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP failures also go to onCodeFailed, carrying the exception
                // message.
                callback.onCodeFailed(new ApiError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
