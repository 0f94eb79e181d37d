/*
 * Pairs the search screen's presenter and view interfaces: the presenter takes product, keyword
 * and search-history requests, and the view gets each outcome through its own callback.
 */
package com.belrimex.drink.core.search.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.KeywordList;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.SearchHistory;
import com.belrimex.drink.data.bean.User;

import java.util.List;

public class SearchProductContract {
    /**
     * Product and keyword calls take the user whose credentials go into the request, and the
     * history calls take none.
     */
    public interface PresenterI extends IBasePresenter<View> {
        void getProducts(User user, int g_tf_id, float price_s, float price_e, String l_name, String g_name, int pageNum, int pageSize);
        void insertHistory(SearchHistory history);
        void queryHistories();
        void deleteHistories();
        void getKeywordList(User user);
    }

    public interface View extends BaseView {
        void getProducesSuccess(ProductList productList);
        void getHistorySuccess(List<SearchHistory> historyList);
        void insertSuccess();
        void deleteHistorySuccess();
        void fail(BaseError e);
        /**
         * Keyword outcomes have their own success and failure callbacks, and product errors arrive
         * at fail instead.
         */
        void getKeywordListSuccess(KeywordList keywordList);
        void getKeywordListFail(BaseError e);
    }
}
