/*
 * Declares the data calls behind order confirmation: product detail, the client's last order, a
 * default address, the service matched to a product and address, coupons, client info, and saving
 * a new order. Every call takes the User for its credentials. Each answers asynchronously through
 * a Listener of the matching result type instead of returning a value.
 */
package com.belrimex.drink.core.mall.model;

import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.ClientInfo;
import com.belrimex.drink.data.bean.LastOrder;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.SaveOrder;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.TicketList;
import com.belrimex.drink.data.bean.User;

import java.util.List;

public interface SureModel extends BaseModel {

    /**
     * Each int after gId is sent as a request field.
     */
    void getProductDetail(User user, int gId, int base, int pk, int tk, int photo, int promotion, int rate, final Listener<Product> listener);//商品详情

    /**
     * In SureModelImpl, a status-200 reply with no data still ends in fail, with code -5.
     */
    void getLastOrder(User user, String gtId, Listener<LastOrder> listener);

    /**
     * SureModelImpl reports success with an empty Address, not fail, when no address fits the
     * stored city.
     */
    void getAddress(User user, int pageNum, int pageSize, Listener<Address> listener);

    /**
     * lat and lng are passed on as the caller's strings, unparsed.
     */
    void getServiceByGoodsAddress(User user, int gId, int caId, String lat, String lng, Listener<Service> listener);

    //刷新一下优惠券
    void getTicketList(User user, Listener<TicketList> listener);
    /**
     * Each int argument is sent as a request field of the same name.
     */
    void getClientInfo(User user, int base, int balance, int order, int address, int inviteCode, final Listener<ClientInfo> listener);

    /**
     * @param pId           附加商品
     * @param fId           快送规则
     * @param caId          收货地址
     */
    void saveNewOrder(User user, int pId, int fId, int eId,
                      int caId, int payId, String tel, String date, String memo,
                      float totalPrice, float freight, float dicPrice, List<Product.DataBean> list, List<Integer> listPid, String gTypecode, List<String> ticketList, final Listener<SaveOrder> listener);

}
