/*
 * Posts a phone number and an entered captcha to message/verify-code with xUtils and passes the
 * parsed BaseEntity to the listener. HTTP errors go to listener.fail. The exception is a 415,
 * which asks the view to log the user in again.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.VerifyCodeView;
import com.belrimex.drink.data.bean.BaseEntity;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks the server whether the code sent to the phone is right. Every parsed answer goes to success;
 * the view reads its status.
 */
public class VerifyCodeIml implements BaseModel {

    private VerifyCodeView verifyCodeView;

    public VerifyCodeIml(VerifyCodeView verifyCodeView) {
        this.verifyCodeView = verifyCodeView;
    }

    public void verifyCode(String phone, String code, final Listener<BaseEntity> listener) {
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl("r=message/verify-code"));
        p.addBodyParameter("tel", phone);
        p.addBodyParameter("captcha", code);
        // The token field is the fixed text "4" on every call.
        p.addBodyParameter("token", "4");
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // There is no status check here, so a rejected code still arrives through success
                // with a non-200 status. A reply that is not valid JSON throws inside the
                // callback.
                listener.success(gson.fromJson(result, BaseEntity.class));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For a 415, the listener receives nothing. Other errors become a BaseError with
                // code 0.
                if (ex instanceof HttpException && ((HttpException) ex).getCode() == 415) {
                    verifyCodeView.reLogin();
                } else {
                    listener.fail(new BaseError(0, ex.getMessage()));
                }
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
