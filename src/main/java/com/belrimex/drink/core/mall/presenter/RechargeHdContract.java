package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.RechargeHdBean;

import java.util.List;

/**
 * The presenter requests rebates for a location, and the view receives the resulting list.
 */
public class RechargeHdContract {
    public interface Presenter extends IBasePresenter<View>{
        void getRebateList(String lat,String lng);
    }
    public interface View extends BaseView{
        void getRebateList(List<RechargeHdBean> beans);
    }
}
