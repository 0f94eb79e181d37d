/*
 * Contract for fetching one page of articles for a user, reporting the parsed list or an error
 * through a listener.
 */
package com.belrimex.drink.core.main.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.ArticleList;
import com.belrimex.drink.data.bean.User;

public interface ArticleModel extends BaseModel{
    void getArticleList(User user, int pageSize, int pageNum, Listener<ArticleList> listener);
}
