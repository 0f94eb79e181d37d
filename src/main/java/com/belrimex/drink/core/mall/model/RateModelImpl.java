/*
 * Posts one page of a product's reviews for an optional date range and reports to the listener,
 * except that an HTTP 415 failure calls the view's reLogin instead.
 */
package com.belrimex.drink.core.mall.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.view.RateView;
import com.belrimex.drink.data.bean.GoodsRateList;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Paged reviews of one product (xUtils leaves out null sdate/edate).
 */
public class RateModelImpl implements BaseModel {
    /**
     * Kept only to call reLogin on HTTP 415.
     */
    private RateView mView;

    public RateModelImpl(RateView view) {
        mView = view;
    }

    public void getRate(User user, int gId, String sdate, String edate, int pageNum, int pageSize, final Listener<GoodsRateList> listener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl("r=goods/get-goods-rate"));
        params.addBodyParameter(User.AK, user.getData().getAk());
        params.addBodyParameter(User.SN, user.getData().getSn());
        // Numbers go out as decimal strings through String.valueOf; sdate and edate are passed as
        // given.
        params.addBodyParameter("gId", String.valueOf(gId));
        params.addBodyParameter("sdate", sdate);
        params.addBodyParameter("edate", edate);
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                GoodsRateList rateList = gson.fromJson(s, GoodsRateList.class);
                // Status 200 delivers the list; any other status reaches fail with the server's
                // code and message.
                if (rateList.getStatus() == 200) {
                    listener.success(rateList);
                } else {
                    listener.fail(new BaseError(rateList.getStatus(), rateList.getMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On 415 the view re-logs in and the listener gets no call; other errors become
                // code -1 with the exception message.
                if (throwable instanceof HttpException && ((HttpException) throwable).getCode() == 415) {
                    mView.reLogin();
                } else {
                    listener.fail(new BaseError(-1, throwable.getMessage()));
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
