/*
 * Connects the search view to two sources. Network calls go through SearchProductModelImpl, and
 * their listener results are forwarded to the matching view callbacks. Search-history calls go
 * through mDataManager from RxPresenter as Rx streams composed with RxUtils.ioToMain. Each stream
 * is subscribed with a success consumer and a ComConsumer for errors, then registered with
 * addDisposable. Insert and delete tell the view only when the emitted value signals success.
 */
package com.belrimex.drink.core.search.presenter;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.core.search.model.SearchProductModelImpl;
import com.belrimex.drink.data.bean.KeywordList;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.SearchHistory;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

public class SearchProductPresenter extends RxPresenter<SearchProductContract.View> implements SearchProductContract.PresenterI {
    private static final String TAG = "SearchProductPresenter";
    /**
     * The model gets mView so it can call reLogin on HTTP 415.
     */
    private SearchProductModelImpl searchProductModel = new SearchProductModelImpl(mView);

    @Override
    public void getProducts(User user, int g_tf_id, float price_s, float price_e, String l_name, String g_name, int pageNum, int pageSize) {
        searchProductModel.getProduces(user, g_tf_id, price_s, price_e, l_name, g_name, pageNum, pageSize, new Listener<ProductList>() {
            @Override
            public void success(ProductList body) {
                mView.getProducesSuccess(body);
            }

            @Override
            public void fail(BaseError error) {
                mView.fail(error);
            }
        });
    }

    @Override
    public void insertHistory(SearchHistory searchHistory) {
        // Only a positive id triggers insertSuccess, and a zero or negative id leaves the view
        // without any callback.
        addDisposable(mDataManager.insertSearchHistory(searchHistory).compose(RxUtils.<Long>ioToMain()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long id) throws Exception {
                if (id > 0) {
                    mView.insertSuccess();
                }
            }
        }, new ComConsumer(mView)));
    }

    @Override
    public void queryHistories() {
        addDisposable(mDataManager.querySearchHistories().compose(RxUtils.<List<SearchHistory>>ioToMain()).subscribe(new Consumer<List<SearchHistory>>() {
            @Override
            public void accept(@NonNull List<SearchHistory> searchHistories) throws Exception {
                mView.getHistorySuccess(searchHistories);
            }
        }, new ComConsumer(mView)));
    }

    @Override
    public void deleteHistories() {
        // deleteHistorySuccess is called only when the stream emits true; false gives no callback,
        // and errors go to ComConsumer.
        addDisposable(mDataManager.deleteSearchHistories().compose(RxUtils.<Boolean>ioToMain()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    mView.deleteHistorySuccess();
                }
            }
        }, new ComConsumer(mView)));
    }

    @Override
    public void getKeywordList(User user) {
        // Keyword failures, including non-200 body statuses, go to getKeywordListFail and not to
        // the general fail callback.
        searchProductModel.getKeywordList(user, new Listener<KeywordList>() {
            @Override
            public void success(KeywordList body) {
                mView.getKeywordListSuccess(body);
            }

            @Override
            public void fail(BaseError error) {
                mView.getKeywordListFail(error);
            }
        });
    }
}
