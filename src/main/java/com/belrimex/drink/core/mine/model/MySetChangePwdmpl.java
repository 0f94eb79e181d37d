/*
 * Changes a client's password by posting the user name, a type, and the new and old passwords.
 * getProducesType sends these through xUtils and parses the reply into a MySetChangePwdName. A
 * body status of 200 goes to success and anything else to fail. HTTP 415 calls the view's reLogin
 * instead of the listener. The raw reply is logged at each step of onSuccess.
 */
package com.belrimex.drink.core.mine.model;

import android.util.Log;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.ChangePwdView;
import com.belrimex.drink.data.bean.MySetChangePwdName;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MySetChangePwdmpl implements MySetChangePwdModel {

    /**
     * Receives reLogin on HTTP 415. It is assigned only in the constructor.
     */
    private ChangePwdView changePwdView;

    public MySetChangePwdmpl(ChangePwdView changePwdView) {
        this.changePwdView = changePwdView;
    }

    @Override
    public void getProducesType(User user, String userName, String type, String newPwd, String oldPwd, final Listener<MySetChangePwdName> shoppingTitleListener) {
        // The body carries only the fields added below; no ak, sn or cId is taken from user.
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Password.modify_client_password));
        // The server keys are lowercase "newpwd" and "oldpwd", unlike the argument names, so
        // renaming the arguments must leave these strings as they are.
        p.addBodyParameter("userName", userName);
        p.addBodyParameter("type", type);
        p.addBodyParameter("newpwd", newPwd);
        p.addBodyParameter("oldpwd", oldPwd);
        // token is always the literal "4", whatever the arguments are.
        p.addBodyParameter("token", "4");
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The full reply body goes to the log under tags onSuccess1 to onSuccess4.
                Log.v("onSuccess1",result);
                MySetChangePwdName mySetChangePwdName = gson.fromJson(result, MySetChangePwdName.class);
                Log.v("onSuccess2",result);

                // Only a body status of 200 counts as a successful change.
                if (mySetChangePwdName.getStatus() == 200) {
                    Log.v("onSuccess3",result);
                    shoppingTitleListener.success(mySetChangePwdName);
                    Log.v("onSuccess4",result);

                } else {
                    shoppingTitleListener.fail(new BaseError(mySetChangePwdName.getStatus(), mySetChangePwdName.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP 415 calls reLogin on the view. Other HTTP codes go to fail with the HTTP
                // code and the exception message.
                if (ex instanceof HttpException) {
                    int code = ((HttpException) ex).getCode();
                    if (code == 415) {
                        changePwdView.reLogin();
                    } else {
                        shoppingTitleListener.fail(new BaseError(code, ex.getMessage()));
                    }
                } else {
                    // Errors without an HTTP code reach fail as code 0 with the exception's
                    // message.
                    shoppingTitleListener.fail(new BaseError(0, ex.getMessage()));
                }
            }

            // Cancellation is not forwarded, so the listener gets no call.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
