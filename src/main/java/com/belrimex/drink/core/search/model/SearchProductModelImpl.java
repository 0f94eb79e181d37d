/*
 * Sends xUtils POST requests for nearby products and for suggested keywords, each carrying the
 * user's ak, sn and coordinates. The JSON reply is parsed with the shared Gson into ProductList or
 * KeywordList. A body status of 200 goes to the listener's success, and any other status goes to
 * fail with the body's message. Transport errors go to fail, except HTTP 415, which calls reLogin
 * on the held view and gives the listener no callback. The keyword request also uses the xUtils
 * cache, so its listener can be called from a cached copy.
 */
package com.belrimex.drink.core.search.model;

import android.util.Log;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.search.presenter.SearchProductContract;
import com.belrimex.drink.data.bean.KeywordList;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchProductModelImpl implements SearchProductModel {
    /**
     * Used only to call reLogin when a request answers HTTP 415; the constructor stores the
     * reference it is given.
     */
    private SearchProductContract.View mView;

    public SearchProductModelImpl(SearchProductContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getProduces(User user, int g_tf_id, float price_s, float price_e, String l_name,
                            String g_name, int pageNum, int pageSize, final Listener<ProductList> producesListener) {
        // Numbers are sent as text through + "", so a price_s of 10 goes out as "10.0" because it
        // is a float.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Goods.get_nearby_product_list));
        params.addBodyParameter(User.AK, user.getData().getAk());
        params.addBodyParameter(User.SN, user.getData().getSn());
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
                // The HTTP call succeeded, but the status inside the body decides the outcome; a
                // non-200 status is passed on with the server's message.
                ProductList productList = BaseModel.gson.fromJson(result, ProductList.class);
                if (productList.getStatus() == 200) {
                    producesListener.success(productList);
                } else {
                    producesListener.fail(new BaseError(productList.getStatus(), productList.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    // 415 is handled as an expired session, so the view is asked to log in again
                    // and the listener receives nothing.
                    if (((HttpException) ex).getCode() == 415) {
                        mView.reLogin();
                    } else {
                        producesListener.fail(new BaseError(((HttpException) ex).getCode(), ex.getMessage()));
                    }
                } else {
                    // Failures that are not HTTP errors use code 0 here, while the keyword call
                    // uses -1 for the same case.
                    producesListener.fail(new BaseError(0, ex.getMessage()));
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

    @Override
    public void getKeywordList(User user, final Listener<KeywordList> listListener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Goods.get_proposal_keywords));
        params.addBodyParameter(User.AK, user.getData().getAk());
        params.addBodyParameter(User.SN, user.getData().getSn());
        params.addBodyParameter(User.LNG, user.getData().getLng() + "");
        params.addBodyParameter(User.LAT, user.getData().getLat() + "");
        // Turns on the xUtils cache for this request with this maximum age, which is what lets
        // onCache below be called.
        params.setCacheMaxAge(3686400L);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.d("TAG", "onCache: ");
                KeywordList keywordList = BaseModel.gson.fromJson(result, KeywordList.class);
                if (keywordList.getStatus() == 200) {
                    listListener.success(keywordList);
                } else {
                    // The third argument tags every keyword error with the name of the request it
                    // came from.
                    listListener.fail(new BaseError(keywordList.getStatus(), keywordList.getMessage(), "getKeywordList"));
                }
                return keywordList.getStatus() == 200;
            }

            @Override
            public void onSuccess(String result) {
                // xUtils can pass null here when onCache accepted the cached copy or the server
                // answered 304, and skipping null keeps the keywords from being reported twice.
                if (result != null) {
                    Log.d("TAG", "onSuccess: ");
                    KeywordList keywordList = BaseModel.gson.fromJson(result, KeywordList.class);
                    if (keywordList.getStatus() == 200) {
                        listListener.success(keywordList);
                    } else {
                        listListener.fail(new BaseError(keywordList.getStatus(), keywordList.getMessage(), "getKeywordList"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    if (((HttpException) ex).getCode() == 415) {
                        mView.reLogin();
                    } else {
                        listListener.fail(new BaseError(((HttpException) ex).getCode(), ex.getMessage(), "getKeywordList"));
                    }
                } else {
                    listListener.fail(new BaseError(-1, ex.getMessage(), "getKeywordList"));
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
