/*
 * Declares the app's remote operations as one interface that holds no state. Each method returns
 * an RxJava Observable of a typed bean, a list of beans, a raw Gson JsonObject or a status bean
 * such as BaseEntity, Success or StateBean. Callers depend only on these signatures, so any
 * implementation can stand behind them. Coordinates, ids and amounts are typed differently from
 * method to method, so each signature has to be matched exactly.
 */
package com.belrimex.drink.data.http;

import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.Ads;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.data.bean.BarrelListBean;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.BigRedPacketBean;
import com.belrimex.drink.data.bean.BindInfo;
import com.belrimex.drink.data.bean.CardInfo;
import com.belrimex.drink.data.bean.ClientInfoN;
import com.belrimex.drink.data.bean.DataSet;
import com.belrimex.drink.data.bean.FlipAd;
import com.belrimex.drink.data.bean.FreightBean;
import com.belrimex.drink.data.bean.GoodAlertBean;
import com.belrimex.drink.data.bean.InvoiceDetailBean;
import com.belrimex.drink.data.bean.LastOrder;
import com.belrimex.drink.data.bean.MainInfo;
import com.belrimex.drink.data.bean.MarkInfoBean;
import com.belrimex.drink.data.bean.Oid;
import com.belrimex.drink.data.bean.OpenStatusInfo;
import com.belrimex.drink.data.bean.Order;
import com.belrimex.drink.data.bean.OrderDetail;
import com.belrimex.drink.data.bean.OrderIdBean;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.data.bean.Recharge;
import com.belrimex.drink.data.bean.RechargeBannerBean;
import com.belrimex.drink.data.bean.RechargeDetailBean;
import com.belrimex.drink.data.bean.RechargeDiscount;
import com.belrimex.drink.data.bean.RechargeHdBean;
import com.belrimex.drink.data.bean.SaleCoupon;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.data.bean.StateBean;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Ticket;
import com.belrimex.drink.data.bean.Urge;
import com.belrimex.drink.data.bean.Version;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public interface HttpHelper {

    Observable<ClientInfoN> getClientInfo(int base, int balance, int order, int address);

    /**
     * Takes coupon ids as a raw int array and products as a list of Product.DataBean. Freight and
     * dicPrice are float amounts supplied by the caller.
     */
    Observable<Oid> saveNewOrder(int pId, int fId, int eId, int caId, int payId, String date, String memo, float freight, float dicPrice, String gTypecode, int [] couponIds, List<Product.DataBean> productList);


    Observable<List<ProductList.DataBean>> getGoodsListByRedPacket(String tkId, String keyword);

    Observable<BaseEntity> rechargeByCard(String cardNo);

    Observable<Oid> saveRedBuyOrder(int payId, List<SaleCoupon> buyCoupons);


    /**
     * Longitude comes before latitude here, as in getRechargeList and rechargeDiscount. getFlipAd,
     * getBanner, rebateList and matchServiceByGoodsAddress take latitude first, so swapping two
     * String arguments compiles without error.
     */
    Observable<MainInfo> getClientProposal(String lng, String lat, int caid);
    Observable<Product.DataBean> getProductInfo(int gId, int base, int pk, int tk, int photo, int promotion, int rate);

    Observable<OpenStatusInfo> openStatus(String stationId);
    Observable<LastOrder.DataBean> getClientLastOrder(String gtId);
    /**
     * Status comes first and the page number second, with no page size.
     */
    Observable<List<Order>> getOrderList(int status, int pageNum);

    Observable<OrderDetail> getOrderDetail(String orderId);

    Observable<Oid> saveRechargeOrder(int productId, int caId, int payId, float money);
    /**
     * Both the goods id and the quantity are passed as Strings, not numbers.
     */
    Observable<FreightBean> getFreight(String giId, String num);

    /**
     * Emits an untyped JsonObject rather than a bean, so callers must read the result's fields by
     * key.
     */
    Observable<JsonObject> payOnline(String oId, String channel);

    Observable<BaseEntity> siteMessageAction(String action, String id);
    Observable<Version> getVersion();
    /**
     * Every argument is a String, including amounts, prices and ids, unlike saveNewOrder, which
     * uses ints and floats for similar data.
     */
    Observable<OrderIdBean> createNewOrder(String goodsId, String goodsAmount, String goodsPrice, String payId, String providerId,
                                          String servicerId, String deliverId, String freightPrice, String clientId, String addressId,
                                          String deliverDate, String promotionId, String memo, String subId);

    Observable<SiteMessage> getClientSiteMessageList(int page);

    Observable<Success> cancelOrder( String orderId);

    Observable<List<FlipAd>> getFlipAd(String lat, String lng);

    Observable<List<Recharge.MoneyBean>> getRechargeList(String addressId, String lng, String lat);

    Observable<RechargeDetailBean> getRechargeDetail(String id);
    /**
     * The only paged call here that also takes a page size, and it puts status last, whereas
     * getOrderList puts it first.
     */
    Observable<List<Address>> getClientAddressList(int pageNum, int pageSize, int status);

    Observable<List<SaleCoupon>> getSaleCouponList(String name, int pageNum);
    Observable<StateBean> bindServiceProvider(String eid);


    Observable<CardInfo> getCardInfo(String cardNo);

    Observable<List<BarrelListBean>> getBarrelList(String clientId);
    Observable<List<RechargeBannerBean>> getBanner(String lat, String lng, String type);

    Observable<RechargeDiscount> rechargeDiscount(String addressId, String lng, String lat, float money, int pid);

    Observable<List<RechargeHdBean>> rebateList(String lat, String lng);

    Observable<MarkInfoBean> getOrderBadge();

    /**
     * Has the same parameter list as agreeCancelAgreement, so the two requests differ only in
     * which method is called.
     */
    Observable<BaseEntity> requestCancelAgreement(String clientId, String fiId, String id, String way);

    Observable<BaseEntity> agreeCancelAgreement(String clientId, String fiId, String id, String way);

    Observable<BindInfo> getBindInfo();

    /**
     * Mixes int ids (type, apId) with String ids (oId, fId, feId) in one signature.
     */
    Observable<Urge> urgeOrder(String oId, int type, int apId, String fId, String feId);

    Observable<BarrelListBean> getAgreementDetailInfo(String listId);

    Observable<List<WeeklyBenefitInfoBean>> getWeeklyBenefitsList();

    Observable<Ads> getAdList(int pid, int tid);

    Observable<InvoiceDetailBean> getInvoiceDetail(String invoiceId);

    /**
     * Also emits a BarrelListBean like getAgreementDetailInfo, but takes an explicit token
     * alongside the list id.
     */
    Observable<BarrelListBean> getBarrelAgreementInfo(String listId, String token);

    Observable<List<Service.DataBean>> matchServiceByGoodsAddress(int gId, int caId, String lat, String lng);

    Observable<GoodAlertBean> getGoodsAlert(String gid);

    /**
     * Takes no arguments, and its result arrives as a DataSet.
     */
    Observable<DataSet> checkLoginPassword();

    Observable<BigRedPacketBean> shareOrderRedPacket(String orderId);

    Observable<List<Ticket>> getClientETicketList();

    Observable<Awse> getAwseList();

    /**
     * Takes the client id and contact fields (tel, name) explicitly, while getBindInfo takes no
     * arguments at all.
     */
    Observable<BaseEntity> bindAgreement(String clientId, String bId, String tel, String name, String sId);
}
