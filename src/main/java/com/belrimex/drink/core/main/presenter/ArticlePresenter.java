/*
 * Links an ArticleView to an ArticleModelmpl. It forwards a page request and sends each listener
 * outcome to the matching view method. The same view is given to the model so the model can call
 * reLogin on an HTTP 415. In that case neither view callback here fires.
 */
package com.belrimex.drink.core.main.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.main.model.ArticleModelmpl;
import com.belrimex.drink.core.main.view.ArticleView;
import com.belrimex.drink.data.bean.ArticleList;
import com.belrimex.drink.data.bean.User;

public class ArticlePresenter {
    private ArticleView articleView;
    private ArticleModelmpl articleModelmpl;

    public ArticlePresenter(ArticleView articleView) {
        this.articleView = articleView;
        this.articleModelmpl=new ArticleModelmpl(articleView);
    }

    public void getArticleList(User user, int pageSize, int pageNum){
        // The view callbacks run from the HTTP library's callback, after this method has already
        // returned.
        articleModelmpl.getArticleList(user, pageSize, pageNum, new Listener<ArticleList>() {
            @Override
            public void success(ArticleList articleList) {
                articleView.getArticleListSuccess(articleList);
            }

            @Override
            public void fail(BaseError e) {
                articleView.getArticleListFail(e);
            }
        });
    }
}
