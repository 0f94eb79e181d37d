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

/**
 * Data-layer contract for the app's server calls. Every method returns an RxJava Observable, so
 * results and errors arrive through the stream, and the subscriber chooses the threads.
 */
public interface HttpHelper {

    /**
     * clientId and cityId are int in some methods and String in others, so each caller converts
     * the same id to the type that signature declares.
     */
    Observable<ClientInfoN> getClientInfo(int cityId, int clientId, int focustype, int status);

    /**
     * Money values are float here, while createNewOrder takes them as strings. Callers must match
     * each signature's form.
     */
    Observable<Oid> saveNewOrder(int clientId, int addressId, int couponId, int payType, int deliveryType, String remark, String invoiceTitle, float totalAmount, float freight, String deliveryTime, int [] ids, List<Product.DataBean> products);


    Observable<List<ProductList.DataBean>> getGoodsListByRedPacket(String clientId, String couponId);

    Observable<BaseEntity> rechargeByCard(String clientId);

    Observable<Oid> saveRedBuyOrder(int clientId, List<SaleCoupon> data);


    Observable<MainInfo> getClientProposal(String cityId, String servicetypeId, int servicecountLowest);
    Observable<Product.DataBean> getProductInfo(int cityId, int orderby, int servicemode, int enabled, int pageNum, int pageSize, int businessTypeId);

    Observable<OpenStatusInfo> openStatus(String cityId);
    Observable<LastOrder.DataBean> getClientLastOrder(String cityId);
    Observable<List<Order>> getOrderList(int clientId, int state);

    Observable<OrderDetail> getOrderDetail(String orderId);

    Observable<Oid> saveRechargeOrder(int cityId, int clientId, int rechargeId, float payAmount);
    Observable<FreightBean> getFreight(String businessTypeId, String goodsId);

    /**
     * The result is an untyped JsonObject, so callers read payment fields by name and must cope
     * with keys that are absent.
     */
    Observable<JsonObject> payOnline(String clientId, String orderId);

    Observable<BaseEntity> siteMessageAction(String cityId, String classifyId);
    Observable<Version> getVersion();
    /**
     * Every argument is a String, including ids, prices, counts and amounts. Formatting numbers is
     * left to the caller.
     */
    Observable<OrderIdBean> createNewOrder(String businessTypeId, String serviceTypeId, String addressType, String cityId, String serviceCountLowest,
                                          String addressId, String goodsId, String goodsPrice, String goodsCount, String totalAmount,
                                          String freight, String discountTotalAmount, String remark, String deliveryTime);

    Observable<SiteMessage> getClientSiteMessageList(int currentPage);

    Observable<Success> cancelOrder( String orderId);

    Observable<List<FlipAd>> getFlipAd(String clientId, String rechargeId);

    Observable<List<Recharge.MoneyBean>> getRechargeList(String clientId, String businessTypeId, String cardTypeId);

    Observable<RechargeDetailBean> getRechargeDetail(String clientId);
    Observable<List<Address>> getClientAddressList(int clientId, int classifyId, int status);

    Observable<List<SaleCoupon>> getSaleCouponList(String clientId, int version);
    Observable<StateBean> bindServiceProvider(String shopCode);


    Observable<CardInfo> getCardInfo(String cardNo);

    Observable<List<BarrelListBean>> getBarrelList(String clientId);
    Observable<List<RechargeBannerBean>> getBanner(String command, String id, String type);

    Observable<RechargeDiscount> rechargeDiscount(String clientId, String mtypeId, String freight, float totalAmount, int productId);

    Observable<List<RechargeHdBean>> rebateList(String clientId, String cardTypeId);

    Observable<MarkInfoBean> getOrderBadge();

    /**
     * Takes the same four arguments as agreeCancelAgreement, so swapping the two calls still
     * compiles. Callers must pick the right one.
     */
    Observable<BaseEntity> requestCancelAgreement(String clientId, String rechargeId, String subSystemInfo, String remark);

    Observable<BaseEntity> agreeCancelAgreement(String clientId, String rechargeId, String subSystemInfo, String remark);

    Observable<BindInfo> getBindInfo();

    Observable<Urge> urgeOrder(String clientId, int productId, int customerServiceId, String cityId, String customerServiceLevel);

    Observable<BarrelListBean> getAgreementDetailInfo(String rechargeId);

    Observable<List<WeeklyBenefitInfoBean>> getWeeklyBenefitsList();

    Observable<Ads> getAdList(int cityId, int mapLevel);

    Observable<InvoiceDetailBean> getInvoiceDetail(String clientId);

    Observable<BarrelListBean> getBarrelAgreementInfo(String rechargeId, String cardTypeId);

    Observable<List<Service.DataBean>> matchServiceByGoodsAddress(int addressId, int goodsId, String businessTypeId, String cardTypeId);

    Observable<GoodAlertBean> getGoodsAlert(String goodsId);

    Observable<DataSet> checkLoginPassword();

    Observable<BigRedPacketBean> shareOrderRedPacket(String orderId);

    Observable<List<Ticket>> getClientETicketList();

    Observable<Awse> getAwseList();

    /**
     * The eaccount and epassword values are passed through this interface as plain String
     * arguments.
     */
    Observable<BaseEntity> bindAgreement(String clientId, String mtypeId, String rechargeId, String eaccount, String epassword);
}
