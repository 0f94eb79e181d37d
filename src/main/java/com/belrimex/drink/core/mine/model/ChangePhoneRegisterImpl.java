/*
 * Checks a user name against the register endpoint and passes the answer to a listener.
 * getProducesType posts userName and token through xUtils and parses the reply into a
 * ChangePhoneRegister. Status 200 means success and any other status means fail. An HTTP 415 is
 * routed to the view's reLogin instead of the listener. Other errors reach fail with a fixed
 * message.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.ChangePhoneRegisterView;
import com.belrimex.drink.data.bean.ChangePhoneRegister;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangePhoneRegisterImpl implements ChangePhoneRegiserModel {
    /**
     * Receives reLogin on HTTP 415. It is assigned only in the constructor.
     */
    private ChangePhoneRegisterView mChangePhoneRegisterView;

    public ChangePhoneRegisterImpl(ChangePhoneRegisterView mChangePhoneRegisterView) {
        this.mChangePhoneRegisterView = mChangePhoneRegisterView;

    }

    @Override
    public void getProducesType(User user, String usrName, String token, final Listener<ChangePhoneRegister> shoppingTitleListener) {
        // Only userName and token go into the body; no cId, ak or sn is added here.
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Register.check_client_register));
        p.addBodyParameter("userName", usrName);
        p.addBodyParameter("token", token);
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply must parse into a ChangePhoneRegister before its status can be
                // checked.
                ChangePhoneRegister changePhoneRegister = gson.fromJson(result, ChangePhoneRegister.class);
                // A body status of 200 is required for success, whatever the HTTP code was.
                if (changePhoneRegister.getStatus() == 200) {
                    shoppingTitleListener.success(changePhoneRegister);
                } else {
                    shoppingTitleListener.fail(new BaseError(changePhoneRegister.getStatus(), changePhoneRegister.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP 415 calls reLogin on the view. Other HTTP codes go to fail with the HTTP code.
                if (ex instanceof HttpException) {
                    int code = ((HttpException) ex).getCode();
                    if (code == 415) {
                        mChangePhoneRegisterView.reLogin();
                    } else {
                        shoppingTitleListener.fail(new BaseError(code, "网络请求失败，请稍后再试"));
                    }
                } else {
                    // Errors without an HTTP code, such as a failed connection, are reported as
                    // code 0.
                    shoppingTitleListener.fail(new BaseError(0, "网络请求失败，请稍后再试"));
                }
            }

            // Cancellation is not forwarded, so the listener gets no call if the request is
            // cancelled.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
