/*
 * Uploads a single local file to the upload endpoint and gives the parsed MySetGetPhotoName to a
 * listener. getProducesType puts the file under key "id", adds ak and sn from the user, and posts
 * through xUtils. A body status of 200 goes to success and any other status to fail. HTTP 415
 * calls the view's reLogin instead of the listener.
 */
package com.belrimex.drink.core.mine.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mine.view.MySetGetPhotoView;
import com.belrimex.drink.data.bean.MySetGetPhotoName;
import com.belrimex.drink.data.bean.User;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public
class MySetGetPhotoNamempl implements MySetGetPhotoModel {
    /**
     * Receives reLogin on HTTP 415. It is set once by the constructor.
     */
    private MySetGetPhotoView mySetGetPhotoView;

    public MySetGetPhotoNamempl(MySetGetPhotoView mySetGetPhotoView) {
        this.mySetGetPhotoView = mySetGetPhotoView;
    }


    @Override
    public void getProducesType(User user, File file, final Listener<MySetGetPhotoName> shoppingTitleListener) {
        RequestParams p = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Upload.upload_single_file));
        // The file itself is the body value, under the key "id".
        p.addBodyParameter("id", file);
        p.addBodyParameter(User.AK, user.getData().getAk());
        p.addBodyParameter(User.SN, user.getData().getSn());
        x.http().post(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply must parse into a MySetGetPhotoName before its status can be checked.
                MySetGetPhotoName shoppingCarTicket = gson.fromJson(result, MySetGetPhotoName.class);
                // A body status of 200 goes to success; any other status goes to fail with the
                // server's code and message.
                if (shoppingCarTicket.getStatus() == 200) {
                    shoppingTitleListener.success(shoppingCarTicket);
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
                        mySetGetPhotoView.reLogin();
                    } else {
                        shoppingTitleListener.fail(new BaseError(code, ex.getMessage()));
                    }
                } else {
                    // Non-HTTP failures reach fail as code 0 with the exception's message, which
                    // may be null.
                    shoppingTitleListener.fail(new BaseError(0, ex.getMessage()));
                }
            }

            // Cancellation is not forwarded, so a cancelled upload reaches neither success nor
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
