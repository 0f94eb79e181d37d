/*
 * Sends an SMS code request as an asynchronous form POST and turns the reply into a success or a
 * failure on the caller's listener. A status of 200 in the parsed body means success. Any other
 * body status, any other HTTP error, or any non-HTTP failure becomes a BaseError passed to fail.
 * HTTP status 415 is handled apart: the held view is asked to log in again and the listener is not
 * called at all.
 */
package com.belrimex.drink.core.login.model;

import android.util.Log;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.login.view.GetCodeView;
import com.belrimex.drink.data.bean.GetCode;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetCodeModelImpl implements GetCodeModel {
    /**
     * Used only to trigger reLogin on an HTTP 415; every other result goes through the listener.
     */
    private GetCodeView mGetCodeView;

    public GetCodeModelImpl(GetCodeView mGetCodeView) {
        this.mGetCodeView = mGetCodeView;
    }

    @Override
    public void getCode(User user, String tel, String action, String smsType, final Listener<GetCode> getCodeListener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Message.send_single_sms));
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("action", action);
        params.addBodyParameter("smsType", smsType);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                GetCode getCode = BaseModel.gson.fromJson(result, GetCode.class);
                Log.d("Code----", "onSuccess: " + result);
                // Success is judged by the status field in the JSON body, not by the HTTP code, so
                // a normal HTTP reply whose body carries status 500 still reaches fail with that
                // code and message.
                if (getCode.getStatus() == 200) {

                    getCodeListener.success(getCode);

                } else {
                    getCodeListener.fail(new BaseError(getCode.getStatus(), getCode.getMessage()));
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    int code = httpException.getCode();
                    if (code == 415) {
                        mGetCodeView.reLogin();//重新登录
                    } else {
                        getCodeListener.fail(new BaseError(code, ex.getMessage()));
                    }
                } else {

                    // Failures that are not HttpException carry no status code, so 0 stands for
                    // them in the BaseError.
                    getCodeListener.fail(new BaseError(0, ex.getMessage()));
                }


            }

            // Cancellation and completion are ignored, so a cancelled request leaves the listener
            // uncalled.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
