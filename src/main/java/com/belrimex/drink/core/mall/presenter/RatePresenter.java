/*
 * Loads a page of goods ratings. getRate passes the goods id, the startTime and endTime strings
 * and the paging values to RateModelImpl with a Listener. The GoodsRateList then goes to
 * getRateSuccess and any error to getRateFail. The model is built with the same view in the
 * constructor.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.model.RateModelImpl;
import com.belrimex.drink.core.mall.view.RateView;
import com.belrimex.drink.data.bean.GoodsRateList;
import com.belrimex.drink.data.bean.User;

public class RatePresenter {
    private RateModelImpl rateModel;
    private RateView rateView;
    public RatePresenter(RateView rateView){
        this.rateView = rateView;
        rateModel = new RateModelImpl(rateView);
    }

    public void getRate(User user, int gid, String startTime, String endTime, int pageNum,int pageSize){
        rateModel.getRate(user,gid, startTime, endTime, pageNum, pageSize, new Listener<GoodsRateList>() {
            @Override
            public void success(GoodsRateList o) {
                rateView.getRateSuccess(o);
            }

            @Override
            public void fail(BaseError error) {
                rateView.getRateFail(error);
            }
        });
    }
}
