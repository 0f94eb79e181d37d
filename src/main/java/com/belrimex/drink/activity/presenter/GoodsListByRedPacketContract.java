package com.belrimex.drink.activity.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.ProductList;

import java.util.List;

/**
 * Products that one red packet (tk_id) can be used on, filtered by keyword.
 */
public interface GoodsListByRedPacketContract {
    interface View extends BaseView {
        void getGoodsListByRedPacket(List<ProductList.DataBean> list);
    }

    interface Presenter extends IBasePresenter<View> {
        void getGoodsListByRedPacket(String tkId, String keyword);
    }
}
