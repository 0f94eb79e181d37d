/*
 * Pairs the presenter and view interfaces for the weekly-benefits list: the presenter asks for the
 * list, and the view receives it as WeeklyBenefitInfoBean items.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;

import java.util.List;

public class WeeklyBenefitsContract {
    public interface Presenter extends IBasePresenter<View> {
        void getWeeklyBenefitsList();
    }

    public interface View extends BaseView {
        void getWeeklyBenefitsList(List<WeeklyBenefitInfoBean> list);
    }
}
