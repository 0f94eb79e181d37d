/*
 * Sends a request to move the signed-in client's account from oldUser to newUser and reports the
 * outcome without blocking. getProducesType fills a POST from ApiConfig with session fields taken
 * from the user, sends it through xUtils, and parses the reply body with Gson into a ChangePhone.
 * A body status of 200 goes to the listener's success and any other status goes to fail. Network
 * failures also go to fail, except HTTP 415, which is passed to the view.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.ChangePhoneView;
import com.belrimex.drink.data.bean.ChangePhone;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 手机号码变更
 */

public class ChangePhoneImpl implements ChangePhoneModel {
    /**
     * Receives the reLogin call on HTTP 415. It is set once in the constructor and never replaced.
     */
    private ChangePhoneView mChangePhoneView;

    public ChangePhoneImpl(ChangePhoneView mChangePhoneView) {
        this.mChangePhoneView = mChangePhoneView;
    }

    /**
     * Returns at once; the listener hears back later from one of the callbacks below.
     */
    @Override
    public void getProducesType(User user, String oldUser, String newUser, String regType, final Listener<ChangePhone> shoppingTitleListener) {
        // cId, ak and sn all come from user.getData(), so a user without data throws here, before
        // any request is sent.
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Client.change_client_account));
        p.addBodyParameter("oldUser", oldUser);
        p.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        p.addBodyParameter("ak", user.getData().getAk());
        p.addBodyParameter("sn", user.getData().getSn());
        p.addBodyParameter("newUser", newUser);
        p.addBodyParameter("regType", regType);
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // gson is not declared in this class; it reaches it through ChangePhoneModel's
                // parent BaseModel.
                ChangePhone changePhone = gson.fromJson(result, ChangePhone.class);
                // Only a body status of exactly 200 counts as success. For example, a reply
                // carrying status 500 goes to fail with the server's own message.
                if (changePhone.getStatus() == 200) {
                    shoppingTitleListener.success(changePhone);
                } else {
                    shoppingTitleListener.fail(new BaseError(changePhone.getStatus(), changePhone.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP 415 calls reLogin on the view. Other HTTP codes go to fail with the HTTP
                // code and the fixed retry message.
                if (ex instanceof HttpException) {
                    int code = ((HttpException) ex).getCode();
                    if (code == 415) {
                        mChangePhoneView.reLogin();
                    } else {
                        shoppingTitleListener.fail(new BaseError(code, "网络请求失败，请稍后重试！"));
                    }
                } else {
                    // Failures that are not HTTP errors get code 0. xUtils marks a throwable from
                    // onSuccess itself with isOnCallback, so a JSON parse failure also arrives
                    // here.
                    shoppingTitleListener.fail(new BaseError(0, "网络请求失败，请稍后重试！"));
                }
            }

            // Cancellation is not forwarded, so a cancelled request reaches neither success nor
            // fail.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
