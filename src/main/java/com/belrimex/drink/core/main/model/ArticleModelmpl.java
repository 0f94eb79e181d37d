/*
 * Fetches one page of the article list by HTTP POST and turns each outcome into a callback. The
 * user's AK and SN plus the page size and number go into the request body. The JSON reply is
 * parsed into an ArticleList, and only status 200 counts as success. A transport error with HTTP
 * code 415 is sent to the view's reLogin instead of the listener. Any other error becomes a
 * BaseError for the listener.
 */
package com.belrimex.drink.core.main.model;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.main.view.ArticleView;
import com.belrimex.drink.data.bean.ArticleList;
import com.belrimex.drink.data.bean.User;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleModelmpl implements ArticleModel {
    /**
     * Kept only so a 415 error can ask the view to log in again; it is never used for results.
     */
    private ArticleView mArticleView;

    public ArticleModelmpl(ArticleView articleView){
        this.mArticleView=articleView;
    }

    @Override
    public void getArticleList(User user, int pageSize, int pageNum, final Listener<ArticleList> listener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Files.get_article_list));
        // user.getData() must not be null, and the AK and SN are read fresh on each call.
        params.addBodyParameter(User.AK, user.getData().getAk());
        params.addBodyParameter(User.SN, user.getData().getSn());
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        // The request runs asynchronously, so this method returns at once and the listener is
        // called later from the callback.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ArticleList articleList = gson.fromJson(s, ArticleList.class);
                // A reply that parses but carries any other status, for example 401, becomes a
                // BaseError with that status and the server's message.
                if(articleList.getStatus()==200){
                    listener.success(articleList);
                }else {
                    listener.fail(new BaseError(articleList.getStatus(),articleList.getMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                    if (((HttpException) throwable).getCode()==415){
                        // On 415 the listener gets neither success nor fail.
                        mArticleView.reLogin();
                    }else {
                        listener.fail(new BaseError(((HttpException) throwable).getCode(),throwable.getMessage()));
                    }
                }else {
                    // -1 marks failures that carry no HTTP code, such as a network exception.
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
