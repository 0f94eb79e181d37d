/*
 * Receives the outcome of loading an article list: the ArticleList on success, or a BaseError on
 * failure.
 */
package com.belrimex.drink.core.main.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.ArticleList;

public interface ArticleView extends BaseView {

    void getArticleListSuccess(ArticleList articleList);

    void getArticleListFail(BaseError baseError);

}
