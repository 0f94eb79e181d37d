/*
 * Defines how the order detail screen and its presenter talk to each other. The presenter loads an
 * order, runs a countdown, performs order actions and fetches a shareable red packet. It reports
 * each outcome through the matching View callback.
 */
package com.belrimex.drink.core.order.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.BigRedPacketBean;
import com.belrimex.drink.data.bean.OrderDetail;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Urge;

public interface OrderDetailContract {
    /**
     * These are the callbacks the presenter invokes with each result. For showCallDialog, the view
     * calls the given listener with the chosen number, and the presenter then dials it.
     */
    interface View extends BaseView {
        void urgeOrder(Urge urge);

        void countDown(int seconds);

        void getOrderDetail(OrderDetail order);

        void cancelResult(Success success);

        void payResult(Integer integer, OrderDetail orderDetail);

        void showCallDialog(OrderDetail orderDetail, OrderListPresenter.OnPhoneSelectListener listener);

        void shareOrderRedPacket(BigRedPacketBean bigRedPacketBean);

    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 获取订单详情
         */
        void getOrderDetail(String oId);

        /**
         * 倒计时
         * @param time
         */
        void countDown(int time);

        /**
         * 订单操作
         */
        void actionOrder(int action, OrderDetail orderDetail);


        void shareOrderRedPacket(String oId);
    }
}
