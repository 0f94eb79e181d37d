/*
 * Searches for places within a city by keyword through PositionSearchModelImpl and relays the
 * PoiResult or BaseError to PositionSearchView unchanged. page and capacity pass to the model as
 * they are, so the caller tracks paging. Each call starts its own search, and this class cancels
 * none.
 */
package com.belrimex.drink.core.location.presenter;

import com.baidu.mapapi.search.poi.PoiResult;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.location.model.PositionSearchModelImpl;
import com.belrimex.drink.core.location.view.PositionSearchView;

/**
 * 城市内地点检索
 */
public class PositionSearchPresenter {

    private PositionSearchView mView;
    private PositionSearchModelImpl mModel;

    public PositionSearchPresenter(PositionSearchView view) {
        this.mView = view;
        mModel = new PositionSearchModelImpl();
    }

    public void getPoi(String city, String keyword, int page, int capacity) {
        mModel.getPoi(city, keyword, page, capacity, new Listener<PoiResult>() {
            @Override
            public void success(PoiResult data) {
                mView.searchSuccess(data);
            }

            @Override
            public void fail(BaseError error) {
                mView.searchFail(error);
            }
        });
    }
}
