package com.belrimex.drink.data;

import com.belrimex.drink.data.bean.Ad;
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
import com.belrimex.drink.data.bean.SearchHistory;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.data.bean.StateBean;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Ticket;
import com.belrimex.drink.data.bean.Urge;
import com.belrimex.drink.data.bean.Version;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;
import com.belrimex.drink.data.dao.DbHelper;
import com.belrimex.drink.data.dao.DbHelperImpl;
import com.belrimex.drink.data.http.HttpHelper;
import com.belrimex.drink.data.http.HttpHelperImpl;
import com.belrimex.drink.data.pref.PreferencesHelper;
import com.belrimex.drink.data.pref.PreferencesHelperImpl;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Single entry point for data access. It implements the HTTP, database and preferences interfaces
 * by forwarding each call to the matching helper, and it holds no state beyond those three
 * helpers.
 */
public class DataManager implements HttpHelper, DbHelper, PreferencesHelper {

    /**
     * Created eagerly when the class loads, so the constructor runs exactly once for the life of
     * the class loader.
     */
    private static final DataManager INSTANCE = new DataManager();

    private HttpHelperImpl mHttpHelper;

    private DbHelperImpl mDbHelper;

    private PreferencesHelperImpl mPreferencesHelper;

    /**
     * Returns the same shared instance on every call and never creates a new one, despite the
     * name.
     */
    public static DataManager newInstance() {
        return INSTANCE;
    }

    /**
     * The private constructor keeps INSTANCE the only DataManager. Each helper comes from its own
     * newInstance, so whether it is shared depends on that helper.
     */
    private DataManager() {
        mHttpHelper = HttpHelperImpl.newInstance();
        mDbHelper = DbHelperImpl.newInstance();
        mPreferencesHelper = PreferencesHelperImpl.newInstance();
    }

    public Observable<ClientInfoN> getClientInfo() {
        return getClientInfo(1,1,0,0);
    }

    /**
     * Overridden HTTP methods forward their arguments unchanged. Threading, errors and emissions
     * all come from the HTTP helper.
     */
    @Override
    public Observable<ClientInfoN> getClientInfo(int clientId, int orderId, int sign, int addId) {
        return mHttpHelper.getClientInfo(clientId, orderId, sign, addId);
    }

    @Override
    public Observable<List<Recharge.MoneyBean>> getRechargeList(String clientId, String gitType, String token) {
        return mHttpHelper.getRechargeList(clientId, gitType, token);
    }

    @Override
    public Observable<BaseEntity> rechargeByCard(String cardNo) {
        return mHttpHelper.rechargeByCard(cardNo);
    }

    @Override
    public Observable<CardInfo> getCardInfo(String cardNo) {
        return mHttpHelper.getCardInfo(cardNo);
    }

    @Override
    public Observable<RechargeDiscount> rechargeDiscount(String clientId, String rechargeId, String redPacketId, float price, int count) {
        return mHttpHelper.rechargeDiscount(clientId, rechargeId, redPacketId, price, count);
    }

    @Override
    public Observable<Oid> saveRedBuyOrder(int clientId, List<SaleCoupon> redPacketList) {
        return mHttpHelper.saveRedBuyOrder(clientId, redPacketList);
    }

    @Override
    public Observable<Oid> saveRechargeOrder(int clientId, int vmId, int options, float amount) {
        return mHttpHelper.saveRechargeOrder(clientId, vmId, options, amount);
    }

    @Override
    public Observable<Oid> saveNewOrder(int clientId, int addressId, int deliverId, int paytype, int distribmode, String userName, String phone, float amount, float freight, String remark, int[] redPacketId, List<Product.DataBean> goodList) {
        return mHttpHelper.saveNewOrder(clientId, addressId, deliverId, paytype, distribmode, userName, phone, amount, freight, remark, redPacketId, goodList);
    }

    @Override
    public Observable<OrderIdBean> createNewOrder(String deliverId,
    String appointTime,String mClietIdVmId,String amount,String freight,String remark,String serviceType,String orderType,String payType,
    String distribution,String couponId,String redpacketId,String userName,String phone) {
        return mHttpHelper.createNewOrder(deliverId, appointTime, mClietIdVmId, amount, freight, remark, serviceType, orderType, payType, distribution,couponId,
                redpacketId,userName,phone);
    }

    @Override
    public Observable<JsonObject> payOnline(String mOid, String gitType) {
        return mHttpHelper.payOnline(mOid, gitType);
    }

    @Override
    public Observable<Version> getVersion() {
        return mHttpHelper.getVersion();
    }

    @Override
    public Observable<Product.DataBean> getProductInfo(int clientId, int level, int flag, int list ,int orderId, int orderFlag,int pageNumber) {
        return mHttpHelper.getProductInfo(clientId, level, flag, list ,orderId, orderFlag, pageNumber);
    }

    @Override
    public Observable<FreightBean> getFreight(String orderId, String gId) {
        return mHttpHelper.getFreight(orderId, gId);
    }

    @Override
    public Observable<GoodAlertBean> getGoodsAlert(String clientId) {
        return mHttpHelper.getGoodsAlert(clientId);
    }

    /**
     * Fetches the last order, then adds data to its first order line with two further requests:
     * product info first, then freight. The bean is mutated in place and emitted once per upstream
     * emission. Precondition: getOrderList() must be non-null and non-empty. Otherwise get(0)
     * throws inside apply, and RxJava delivers that as onError rather than a crash.
     */
    @Override
    public Observable<LastOrder.DataBean> getClientLastOrder(String clientId) {
        return mHttpHelper.getClientLastOrder(clientId)
                .flatMap(new Function<LastOrder.DataBean, ObservableSource<LastOrder.DataBean>>() {
                    @Override
                    public ObservableSource<LastOrder.DataBean> apply(final LastOrder.DataBean dataBean) throws Exception {
                        // zip pairs the already-received bean with the product response and emits
                        // only when the product request emits. If that request completes empty,
                        // this step emits nothing and the freight request is never made. The first
                        // line's gId goes first, followed by the fixed arguments 1,1,1,0,1,0.
                        return Observable.zip(Observable.just(dataBean), mHttpHelper.getProductInfo(dataBean.getOrderList().get(0)
                                .getGId(),1,1,1,0,1,0),
                                new BiFunction<LastOrder.DataBean, Product.DataBean, LastOrder.DataBean>() {
                                    @Override
                                    public LastOrder.DataBean apply(LastOrder.DataBean dataBean, Product.DataBean dataBean2) throws Exception {
                                        // Only the first order line gets the product list. Any
                                        // further lines keep whatever pro value they already had.
                                        dataBean.getOrderList().get(0).setPro(dataBean2.getProList());
                                        return dataBean;
                                    }
                                }).flatMap(new Function<LastOrder.DataBean, ObservableSource<LastOrder.DataBean>>() {
                                    @Override
                                    public ObservableSource<LastOrder.DataBean> apply(LastOrder.DataBean dataBean) throws Exception {
                                        return Observable.just(dataBean);
                                    }
                                });
                    }
                })
                .flatMap(new Function<LastOrder.DataBean, ObservableSource<LastOrder.DataBean>>() {
                    @Override
                    public ObservableSource<LastOrder.DataBean> apply(final LastOrder.DataBean dataBean) throws Exception {
                        // The gId is converted to a String for this call, and the second argument
                        // is always "1".
                        return Observable.zip(Observable.just(dataBean), mHttpHelper.getFreight(String.valueOf(dataBean.getOrderList().get(0)
                                .getGId()),"1"),new BiFunction<LastOrder.DataBean, FreightBean, LastOrder.DataBean>() {
                            @Override
                            public LastOrder.DataBean apply(LastOrder.DataBean dataBean, FreightBean freightBean) throws Exception {
                                // Stores the goods freight on the first order line only.
                                dataBean.getOrderList().get(0).setmFeright(freightBean.getGoodsFreight());
                                return dataBean;
                            }
                        }).flatMap(new Function<LastOrder.DataBean, ObservableSource<LastOrder.DataBean>>() {
                            @Override
                            public ObservableSource<LastOrder.DataBean> apply(LastOrder.DataBean dataBean) throws Exception {
                                return Observable.just(dataBean);
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<List<Address>> getClientAddressList(int clientId, int startPageNum, int pageSize) {
        return mHttpHelper.getClientAddressList(clientId, startPageNum, pageSize);
    }

    @Override
    public Observable<List<Service.DataBean>> matchServiceByGoodsAddress(int oId, int addressId, String addressAreaZh, String addressAreaEn) {
        return mHttpHelper.matchServiceByGoodsAddress(oId, addressId, addressAreaZh, addressAreaEn);
    }

    @Override
    public Observable<List<Ticket>> getClientETicketList() {
        return mHttpHelper.getClientETicketList();
    }

    @Override
    public Observable<DataSet> checkLoginPassword() {
        return mHttpHelper.checkLoginPassword();
    }

    @Override
    public Observable<StateBean> bindServiceProvider(String gotGId) {
        return mHttpHelper.bindServiceProvider(gotGId);
    }

    @Override
    public Observable<BindInfo> getBindInfo() {
        return mHttpHelper.getBindInfo();
    }

    @Override
    public Observable<Ads> getAdList(int startPageNum, int pageSize) {
        return mHttpHelper.getAdList(startPageNum, pageSize);
    }

    @Override
    public Observable<MainInfo> getClientProposal(String clientId, String defaultVmName, int deliveryMode) {
        return mHttpHelper.getClientProposal(clientId, defaultVmName, deliveryMode);
    }

    @Override
    public Observable<List<Order>> getOrderList(int orderState, int pageAmount) {
        return mHttpHelper.getOrderList(orderState, pageAmount);
    }

    @Override
    public Observable<Success> cancelOrder(String orderId) {
        return mHttpHelper.cancelOrder(orderId);
    }

    @Override
    public Observable<OrderDetail> getOrderDetail(String ctId) {
        return mHttpHelper.getOrderDetail(ctId);
    }

    @Override
    public Observable<BigRedPacketBean> shareOrderRedPacket(String ctId) {
        return mHttpHelper.shareOrderRedPacket(ctId);
    }

    @Override
    public Observable<Urge> urgeOrder(String corderid, int nid, int telTimes, String amount, String content) {
        return mHttpHelper.urgeOrder(corderid, nid, telTimes, amount, content);
    }

    @Override
    public Observable<List<FlipAd>> getFlipAd(String type, String id) {
        return mHttpHelper.getFlipAd(type, id);
    }

    @Override
    public Observable<List<SaleCoupon>> getSaleCouponList(String clientId, int couponState) {
        return mHttpHelper.getSaleCouponList(clientId, couponState);
    }

    @Override
    public Observable<SiteMessage> getClientSiteMessageList(int clientId) {
        return mHttpHelper.getClientSiteMessageList(clientId);
    }

    @Override
    public Observable<BaseEntity> siteMessageAction(String id, String model) {
        return mHttpHelper.siteMessageAction(id, model);
    }

    @Override
    public Observable<List<RechargeHdBean>> rebateList(String clientId, String rechargeId) {
        return mHttpHelper.rebateList(clientId, rechargeId);
    }

    @Override
    public Observable<List<RechargeBannerBean>> getBanner(String clientId, String gitType, String token) {
        return mHttpHelper.getBanner(clientId, gitType, token);
    }

    @Override
    public Observable<RechargeDetailBean> getRechargeDetail(String id) {
        return mHttpHelper.getRechargeDetail(id);
    }

    @Override
    public Observable<List<BarrelListBean>> getBarrelList(String clientId) {
        return mHttpHelper.getBarrelList(clientId);
    }

    @Override
    public Observable<BarrelListBean> getBarrelAgreementInfo(String bid, String clientId) {
        return mHttpHelper.getBarrelAgreementInfo(bid, clientId);
    }

    @Override
    public Observable<BaseEntity> bindAgreement(String agreementType, String code, String bid, String signName, String clientId) {
        return mHttpHelper.bindAgreement(agreementType, code, bid, signName, clientId);
    }

    @Override
    public Observable<BaseEntity> requestCancelAgreement(String oid, String reason, String signDate, String signName) {
        return mHttpHelper.requestCancelAgreement(oid, reason, signDate, signName);
    }

    @Override
    public Observable<BaseEntity> agreeCancelAgreement(String oid, String oNo, String bid, String operator) {
        return mHttpHelper.agreeCancelAgreement(oid, oNo, bid, operator);
    }

    @Override
    public Observable<BarrelListBean> getAgreementDetailInfo(String oid) {
        return mHttpHelper.getAgreementDetailInfo(oid);
    }

    @Override
    public Observable<InvoiceDetailBean> getInvoiceDetail(String rechargeId) {
        return mHttpHelper.getInvoiceDetail(rechargeId);
    }

    @Override
    public Observable<List<ProductList.DataBean>> getGoodsListByRedPacket(String clientId, String redPacketId) {
        return mHttpHelper.getGoodsListByRedPacket(clientId,redPacketId);
    }

    @Override
    public Observable<List<WeeklyBenefitInfoBean>> getWeeklyBenefitsList() {
        return mHttpHelper.getWeeklyBenefitsList();
    }

    @Override
    public Observable<MarkInfoBean> getOrderBadge() {
        return mHttpHelper.getOrderBadge();
    }

    @Override
    public Observable<OpenStatusInfo> openStatus(String distributionMode) {
        return mHttpHelper.openStatus(distributionMode);
    }

    @Override
    public Observable<Awse> getAwseList() {
        return mHttpHelper.getAwseList();
    }

    /**
     * Database methods forward to the DB helper. The HTTP and database paths share no caching or
     * ordering here, so callers must combine them if needed.
     */
    @Override
    public Observable<Long> insertSearchHistory(SearchHistory searchHistory) {
        return mDbHelper.insertSearchHistory(searchHistory);
    }

    @Override
    public Observable<List<SearchHistory>> querySearchHistories() {
        return mDbHelper.querySearchHistories();
    }

    @Override
    public Observable<Boolean> deleteSearchHistories() {
        return mDbHelper.deleteSearchHistories();
    }

    @Override
    public Observable<Long> insertVersion(Version version) {
        return mDbHelper.insertVersion(version);
    }

    @Override
    public Observable<Version> queryVersion() {
        return mDbHelper.queryVersion();
    }

    public Observable<Ad> querySplashAd() {
        return mDbHelper.querySplashAd(null);
    }

    @Override
    public Observable<Ad> querySplashAd(String imgUrl) {
        return mDbHelper.querySplashAd(imgUrl);
    }

    /**
     * Unlike the other database calls, this returns a plain long, not an Observable. The caller's
     * thread waits until the helper returns.
     */
    @Override
    public long insertSplashAd(Ad ad) {
        return mDbHelper.insertSplashAd(ad);
    }

    /**
     * Writes go straight to the preferences helper with no return value. Reads come back as an
     * Observable, so a write followed by a read depends on that helper's ordering.
     */
    @Override
    public void setAlertLessMoney(boolean alert) {
        mPreferencesHelper.setAlertLessMoney(alert);
    }

    @Override
    public Observable<Boolean> isAlertLessMoney() {
        return mPreferencesHelper.isAlertLessMoney();
    }

    /**
     * Stored and read back as a plain String. Null or empty handling is left to the preferences
     * helper.
     */
    @Override
    public void setFlipAdId(String id) {
        mPreferencesHelper.setFlipAdId(id);
    }

    @Override
    public String getFlipAdId() {
        return mPreferencesHelper.getFlipAdId();
    }

}
