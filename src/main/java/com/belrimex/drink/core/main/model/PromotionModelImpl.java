/*
 * Fetches the promotions of one class by HTTP POST and reports the outcome. The body holds the
 * user's AK, SN, stored latitude and longitude, and the class number. The JSON reply becomes a
 * PromotionList, and only status 200 is passed on as success. An HTTP 415 error calls the view's
 * reLogin and skips the listener. Other errors reach the listener as a BaseError, with code -1
 * when no HTTP code exists.
 */
package com.belrimex.drink.core.main.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.main.view.PromotionView;
import com.belrimex.drink.data.bean.PromotionList;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PromotionModelImpl implements PromotionModel {
    /**
     * Despite its name this holds the view. It is used only for reLogin on 415.
     */
    PromotionView mPromotionModel;

    public PromotionModelImpl(PromotionView mPromotionModel) {
        this.mPromotionModel = mPromotionModel;
    }

    @Override
    public void getPromotion(User user, int promotionClass, final Listener<PromotionList> listener) {
        RequestParams params=new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Promotion.get_promotion_by_class));
        params.addBodyParameter(User.AK,user.getData().getAk());
        params.addBodyParameter(User.SN,user.getData().getSn());
        // Latitude and longitude are sent as String.valueOf of whatever numbers are stored on the
        // user's data. This call does no fresh location lookup.
        params.addBodyParameter(User.LAT,String.valueOf(user.getData().getLat()));
        params.addBodyParameter(User.LNG,String.valueOf(user.getData().getLng()));
        params.addBodyParameter("class",String.valueOf(promotionClass));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PromotionList promotionList = gson.fromJson(s,PromotionList.class);
                // A non-200 status, for example 500, goes to fail with the server's own status and
                // message.
                if (promotionList.getStatus()==200){
                    listener.success(promotionList);
                }else {
                    listener.fail(new BaseError(promotionList.getStatus(),promotionList.getMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                    // 415 calls reLogin and does not notify the listener.
                    if (((HttpException) throwable).getCode()==415){
                        mPromotionModel.reLogin();
                    }else {
                        listener.fail(new BaseError(((HttpException) throwable).getCode(),throwable.getMessage()));
                    }
                }else {
                    // Non-HTTP throwables, such as connection failures, get code -1.
                    listener.fail(new BaseError(-1,throwable.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
