/*
 * Fetches the signed-in client's info, including the invite code, and hands the parsed
 * MyInvitation to a listener. getProducesType posts the cId, ak and sn from the user through
 * xUtils. A body status of 200 goes to success and any other status to fail. HTTP 415 goes to the
 * view's reLogin instead of the listener. Other errors reach fail with the exception's message.
 */
package com.belrimex.drink.core.mine.model;

import android.util.Log;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.MyInvitationView;
import com.belrimex.drink.data.bean.MyInvitation;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyInvitationImpl implements MyInvitaitonModel {
    /**
     * Receives reLogin on HTTP 415. It is assigned once in the constructor.
     */
    private MyInvitationView mMyInvitationView;

    public MyInvitationImpl(MyInvitationView mMyInvitationView) {
        this.mMyInvitationView = mMyInvitationView;
    }

    @Override
    public void getProducesType(User user, final Listener<MyInvitation> shoppingTitleListener) {
        // The route is written as a literal string here, not taken from an ApiConfig constant, so
        // renaming that route in ApiConfig does not affect this call.
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl("r=client/get-client-info"));
        p.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        // The keys come from the User.AK and User.SN constants, not literals, so they follow any
        // change to those constants.
        p.addBodyParameter(User.AK, user.getData().getAk());
        p.addBodyParameter(User.SN, user.getData().getSn());
        // inviteCode is always "1" and does not depend on any argument.
        p.addBodyParameter("inviteCode", "1");
        // Logs the client id before the request is sent, under the same tag that onSuccess later
        // uses.
        Log.v("onSuccess", String.valueOf(user.getData().getId()));
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("onSuccess1", result);
                MyInvitation shoppingCarTicket = gson.fromJson(result, MyInvitation.class);
                Log.v("onSuccess2", result);
                // Success needs a body status of exactly 200. Any other status reaches fail with
                // the server's code and message.
                if (shoppingCarTicket.getStatus() == 200) {
                    Log.v("onSuccess3", result);
                    shoppingTitleListener.success(shoppingCarTicket);
                    Log.v("onSuccess4", result);
                } else {
                    shoppingTitleListener.fail(new BaseError(shoppingCarTicket.getStatus(), shoppingCarTicket.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP 415 calls reLogin on the view. Other HTTP codes go to fail with the HTTP
                // code and the exception message.
                if (ex instanceof HttpException) {
                    int code = ((HttpException) ex).getCode();
                    if (code == 415) {
                        mMyInvitationView.reLogin();
                    } else {
                        shoppingTitleListener.fail(new BaseError(code, ex.getMessage()));
                    }
                } else {
                    // Errors without an HTTP code are reported as code 0, with the exception's
                    // possibly null message.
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
