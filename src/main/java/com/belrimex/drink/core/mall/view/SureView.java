/*
 * Callbacks a screen implements to receive each result it requests: the last order, client info,
 * an address, product details, tickets, a price by service and a saved new order. A single fail
 * callback carries errors for all of them.
 */
package com.belrimex.drink.core.mall.view;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.ClientInfo;
import com.belrimex.drink.data.bean.LastOrder;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.SaveOrder;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.TicketList;

import java.util.List;

public interface SureView extends BaseView {

        void success(LastOrder bean);
        void fail(BaseError error);

        void successClientInfo(ClientInfo bean);
        void successAddress(Address bean);
        /**
         * Overload that also passes a single ProListBean item alongside the detail list.
         */
        void getProductDetailSuccess(List<Product.DataBean> beans, Product.DataBean.ProListBean itemBeans);
        void getProductDetailSuccess(List<Product.DataBean> beans);
        void successTicket(TicketList bean);
        void successPriceByService(Service bean);
        void successSaveNewOrder(SaveOrder bean);
}
