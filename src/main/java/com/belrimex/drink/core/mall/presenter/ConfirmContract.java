/*
 * Declares the view and presenter pair for the order confirmation screen. The screen calls
 * Presenter methods to load confirm data, freight, matching services and open status, and to
 * create and pay orders. Results come back through View callbacks with the same names, except that
 * getConfirmInfo and getFreight report to the show-prefixed callbacks. setNoAlertLessMoney is the
 * only request with no View callback, and payPwdError has no matching request here.
 */
package com.belrimex.drink.core.mall.presenter;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.base.presenter.IBasePresenter;
import com.belrimex.drink.data.bean.ConfirmBean;
import com.belrimex.drink.data.bean.FreightBean;
import com.belrimex.drink.data.bean.OpenStatusInfo;
import com.belrimex.drink.data.bean.OrderIdBean;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.error.ComException;

import java.util.List;

public interface ConfirmContract {
    interface View extends BaseView{
        void showConfirmInfo(ConfirmBean confirmBean);
        void showFreight(FreightBean freightBean);
        void matchServiceByGoodsAddress(List<Service.DataBean> dataBeen);
        void createNewOrder(OrderIdBean orderIdBean);
        void pingPay(int i);
        void payPwdError(ComException e);
        void isAlertLessMoney(boolean isAlert);
        void getOpenStatus(OpenStatusInfo openStatusInfo);
    }
    interface Presenter extends IBasePresenter<View>{
        void getConfirmInfo(int pid);

        void getFreight(String gid,String num);
        void matchServiceByGoodsAddress(int gid,int caid);

        /**
         * Ids, amounts, prices and dates are all passed as strings; payMode stays an object so the
         * presenter can reduce it to a pay id before sending.
         */
        void createNewOrder(String goodsId,String goodsAmount,String goodsPrice, PayMode payMode,
                            String pwd,String providerId,String servicerId,String deliverId,String freightPrice,String clientId,
                            String addressId,String deliverDate,String promotionId,String memo,String subId);

        void pingPay(String orderid,String channel);

        void setNoAlertLessMoney();

        void isAlertLessMoney();

        void getOpenStatus(String stationId);
    }
}
