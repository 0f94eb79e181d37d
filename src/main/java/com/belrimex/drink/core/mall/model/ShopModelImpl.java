/*
 * Fetches the shop's list of product types with a form POST that carries the user's ak and sn
 * values, parses the JSON reply and reports the result through a Listener. A server status of 200
 * in the reply body means success. Other statuses and transport errors become a BaseError. An HTTP
 * code 415 is the exception: it goes to the ShopView as a re-login request instead.
 */
package com.belrimex.drink.core.mall.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.view.ShopView;
import com.belrimex.drink.data.bean.ProductTypeList;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @描述 商城model层具体实现类
 */
public class ShopModelImpl implements ShopModel {
    /**
     * View that is told about a failure only when the HTTP code is 415; the constructor sets it
     * once.
     */
    private ShopView mShopView;

    public ShopModelImpl(ShopView shopView) {
        mShopView = shopView;
    }

    @Override
    public void getProducesType(User user, final Listener<ProductTypeList> shoppingTitleListener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Goods.get_goods_type));
        params.addBodyParameter(User.AK, user.getData().getAk());
        params.addBodyParameter(User.SN, user.getData().getSn());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ProductTypeList productTypeList = BaseModel.gson.fromJson(s, ProductTypeList.class);
                // The HTTP call itself succeeded here, so the status field inside the parsed body
                // decides between success and fail.
                if (productTypeList.getStatus() == 200) {
                    shoppingTitleListener.success(productTypeList);
                } else {
                    shoppingTitleListener.fail(new BaseError(productTypeList.getStatus(), productTypeList.getMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException){
                    HttpException httpException = (HttpException) throwable;
                    // On 415 the listener gets no callback at all; the view alone handles it by
                    // asking the user to log in again.
                    if (httpException.getCode() == 415){
                        mShopView.reLogin();
                    } else {
                        shoppingTitleListener.fail(new BaseError(httpException.getCode(), throwable.getMessage()));
                    }
                }else {
                    shoppingTitleListener.fail(new BaseError(-1, throwable.getMessage()));
                }
            }

            // Cancellation calls neither listener method.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
