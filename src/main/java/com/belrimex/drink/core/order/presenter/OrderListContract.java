/*
 * Defines how the order list screen and its presenter talk to each other. The presenter loads a
 * page of orders for a status, opens the detail screen on item clicks and runs per-order actions.
 * It reports results back through the View callbacks.
 */
package com.belrimex.drink.core.order.presenter;

import android.support.v4.app.Fragment;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.Order;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Urge;

import java.util.List;

public interface OrderListContract {
    interface View extends BaseView {
        void getOrderList(List<Order> orders);
        void appraiseSuccess();
        void cancelResult(Success success);
        void payResult(Integer result, Order order);
        void showCallDialog(Order order, OrderListPresenter.OnPhoneSelectListener listener);
        void urgeOrder(Urge urge);
        /**
         * The presenter starts the detail, appraise and product screens from this fragment, so the
         * detail screen's result returns to it.
         */
        Fragment getFragment();
    }

    interface Presenter extends IBasePresenter<View> {
        void getOrderList(int status, int pageNum);
        /**
         * ListItem 点击事件
         * @param status
         * @param order
         */
        void itemClick(int status, Order order);

        /**
         * 订单操作事件
         */
        void actionOrder(int action, Order order);

    }
}
