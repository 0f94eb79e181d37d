/*
 * Posts one page of the product-list request with the user's keys, coordinates and the given
 * filters, then reports to the listener. An HTTP 415 failure goes to the view's reLogin instead.
 */
package com.belrimex.drink.core.mall.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.view.ProductView;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Same request as SearchProductModelImpl.getProduces; the view is kept for re-login on HTTP 415.
 */
public class ProductModelImpl implements ProductModel {
    /**
     * Used only for reLogin on HTTP 415; all other results go to the listener passed to each call.
     */
    private ProductView mView;

    public ProductModelImpl(ProductView view) {
        mView = view;
    }

    @Override
    public void getProduces(User user, int g_tf_id, float price_s, float price_e, String l_name,
                            String g_name, int pageNum, int pageSize, final Listener<ProductList> producesListener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Goods.get_nearby_product_list));
        params.addBodyParameter(User.AK, user.getData().getAk());
        params.addBodyParameter(User.SN, user.getData().getSn());
        // Coordinates and numbers are sent as strings by concatenation, so a float price of 10
        // goes out as "10.0".
        params.addBodyParameter(User.LNG, user.getData().getLng() + "");
        params.addBodyParameter(User.LAT, user.getData().getLat() + "");
        params.addBodyParameter("gtId", g_tf_id + "");
        params.addBodyParameter("sPrice", price_s + "");
        params.addBodyParameter("ePrice", price_e + "");
        params.addBodyParameter("lName", l_name);
        params.addBodyParameter("gName", g_name);
        params.addBodyParameter("pageNum", pageNum + "");
        params.addBodyParameter("pageSize", pageSize + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // gson is the shared instance inherited through ProductModel's BaseModel parent.
                // Only status 200 counts as success; otherwise the listener gets the server's
                // status and message.
                ProductList productList = gson.fromJson(result, ProductList.class);
                if (productList.getStatus() == 200) {
                    producesListener.success(productList);
                } else {
                    producesListener.fail(new BaseError(productList.getStatus(), productList.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On 415 the listener gets no call at all; every other failure reaches fail with
                // code -1 and the exception message.
                if (ex instanceof HttpException && ((HttpException) ex).getCode() == 415) {
                    mView.reLogin();
                } else {
                    producesListener.fail(new BaseError(-1, ex.getMessage()));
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
