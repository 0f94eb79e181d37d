/*
 * Loads the pinyin-grouped city list through PositionListModelImpl, which needs a Context on each
 * call. Either the CityByPinyin result or the BaseError goes straight to PositionListView. The
 * presenter keeps no state beyond the view and model set in its constructor.
 */
package com.belrimex.drink.core.location.presenter;

import android.content.Context;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.location.model.PositionListModelImpl;
import com.belrimex.drink.core.location.view.PositionListView;
import com.belrimex.drink.data.bean.CityByPinyin;

/**
 * 城市列表(按拼音)
 */
public class PositionListPresenter {

    private PositionListView mView;
    private PositionListModelImpl mModel;

    public PositionListPresenter(PositionListView view) {
        this.mView = view;
        mModel = new PositionListModelImpl();
    }

    public void getList(Context context) {
        mModel.getList(context, new Listener<CityByPinyin>() {
            @Override
            public void success(CityByPinyin data) {
                mView.getListSuccess(data);
            }

            @Override
            public void fail(BaseError error) {
                mView.getListFail(error);
            }
        });
    }
}
