/*
 * Serves as one shared access point for the app's data. It implements the network, database and
 * preferences interfaces by handing each call to one of three helper objects, which the private
 * constructor fetches once. Nearly every method passes its arguments through unchanged and returns
 * the helper's result. getClientLastOrder is the exception: it chains two more network requests to
 * add product and freight data to the last order before emitting it. Network and database reads
 * return RxJava Observables, while the preference setters, getFlipAdId and insertSplashAd run
 * synchronously and return plain values.
 */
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
 * Callers can depend on this one object for all three interfaces. Each interface method is routed
 * to the matching helper field, so changing where a call goes means editing only its one-line body
 * here.
 */
public class DataManager implements HttpHelper, DbHelper, PreferencesHelper {

    /**
     * Built eagerly when the class is initialised, so the three helpers are fetched at that moment
     * and every caller shares them.
     */
    private static final DataManager INSTANCE = new DataManager();

    /**
     * Receives every HttpHelper call, including the extra requests inside getClientLastOrder. It
     * is assigned only in the private constructor.
     */
    private HttpHelperImpl mHttpHelper;

    /**
     * Receives the search-history, version and splash-ad persistence calls. It is assigned only in
     * the constructor.
     */
    private DbHelperImpl mDbHelper;

    /**
     * Receives the preference reads and writes. It is assigned only in the constructor.
     */
    private PreferencesHelperImpl mPreferencesHelper;

    /**
     * Returns the same preallocated object on every call; nothing new is constructed here.
     */
    public static DataManager newInstance() {
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE is the only DataManager. Each helper comes from its own newInstance
     * factory rather than being constructed here.
     */
    private DataManager() {
        mHttpHelper = HttpHelperImpl.newInstance();
        mDbHelper = DbHelperImpl.newInstance();
        mPreferencesHelper = PreferencesHelperImpl.newInstance();
    }

    public Observable<ClientInfoN> getClientInfo() {
        return getClientInfo(1,1,0,0);
    }

    @Override
    public Observable<ClientInfoN> getClientInfo(int base, int balance, int order, int address) {
        return mHttpHelper.getClientInfo(base, balance, order, address);
    }

    /**
     * Passes the address id and coordinates straight through; the response is typed as a list of
     * Recharge.MoneyBean.
     */
    @Override
    public Observable<List<Recharge.MoneyBean>> getRechargeList(String addressId, String lng, String lat) {
        return mHttpHelper.getRechargeList(addressId, lng, lat);
    }

    @Override
    public Observable<BaseEntity> rechargeByCard(String cardNo) {
        return mHttpHelper.rechargeByCard(cardNo);
    }

    @Override
    public Observable<CardInfo> getCardInfo(String cardNo) {
        return mHttpHelper.getCardInfo(cardNo);
    }

    /**
     * money is a float and is forwarded unchanged to the HTTP helper.
     */
    @Override
    public Observable<RechargeDiscount> rechargeDiscount(String addressId, String lng, String lat, float money, int pid) {
        return mHttpHelper.rechargeDiscount(addressId, lng, lat, money, pid);
    }

    @Override
    public Observable<Oid> saveRedBuyOrder(int payId, List<SaleCoupon> buyCoupons) {
        return mHttpHelper.saveRedBuyOrder(payId, buyCoupons);
    }

    @Override
    public Observable<Oid> saveRechargeOrder(int productId, int caId, int payId, float money) {
        return mHttpHelper.saveRechargeOrder(productId, caId, payId, money);
    }

    /**
     * Forwards all twelve arguments in the same order. Reordering parameters in HttpHelper must be
     * mirrored here, because several share a type (int, float, String) and the compiler would not
     * catch a swap.
     */
    @Override
    public Observable<Oid> saveNewOrder(int pId, int fId, int eId, int caId, int payId, String date, String memo, float freight, float dicPrice, String gTypecode, int[] couponIds, List<Product.DataBean> productList) {
        return mHttpHelper.saveNewOrder(pId, fId, eId, caId, payId, date, memo, freight, dicPrice, gTypecode, couponIds, productList);
    }

    /**
     * Every field here is a String, so argument order is the only thing tying each value to its
     * meaning; keep the call below in the same order as the signature.
     */
    @Override
    public Observable<OrderIdBean> createNewOrder(String goodsId,
    String goodsAmount,String goodsPrice,String payId,String providerId,String servicerId,String deliverId,String freightPrice,String clientId,
    String addressId,String deliverDate,String promotionId,String memo,String subId) {
        return mHttpHelper.createNewOrder(goodsId, goodsAmount, goodsPrice, payId, providerId, servicerId, deliverId, freightPrice, clientId, addressId,deliverDate,
                promotionId,memo,subId);
    }

    /**
     * The result is a raw Gson JsonObject rather than a typed bean, so callers read its fields by
     * name.
     */
    @Override
    public Observable<JsonObject> payOnline(String oId, String channel) {
        return mHttpHelper.payOnline(oId, channel);
    }

    @Override
    public Observable<Version> getVersion() {
        return mHttpHelper.getVersion();
    }

    /**
     * Forwards the seven int selectors unchanged. getClientLastOrder calls the helper's version of
     * this method directly with its own fixed values.
     */
    @Override
    public Observable<Product.DataBean> getProductInfo(int gId, int base, int pk, int tk ,int photo, int promotion,int rate) {
        return mHttpHelper.getProductInfo(gId, base, pk, tk ,photo, promotion, rate);
    }

    @Override
    public Observable<FreightBean> getFreight(String giId, String num) {
        return mHttpHelper.getFreight(giId, num);
    }

    @Override
    public Observable<GoodAlertBean> getGoodsAlert(String gid) {
        return mHttpHelper.getGoodsAlert(gid);
    }

    /**
     * Runs three network calls in sequence: the last-order request, then a product-info request,
     * then a freight request. The bean from the first call is enriched in place by the two that
     * follow. Both follow-ups use the goods id of the first entry in getOrderList(), so that list
     * must be non-null and non-empty. Otherwise get(0) throws inside apply, and RxJava delivers
     * the exception as onError. An error or empty result from either follow-up request also ends
     * the chain without emitting an order.
     */
    @Override
    public Observable<LastOrder.DataBean> getClientLastOrder(String gtId) {
        return mHttpHelper.getClientLastOrder(gtId)
                .flatMap(new Function<LastOrder.DataBean, ObservableSource<LastOrder.DataBean>>() {
                    @Override
                    public ObservableSource<LastOrder.DataBean> apply(final LastOrder.DataBean dataBean) throws Exception {
                        // Zips the already-received bean with the product request. Because
                        // Observable.just emits exactly once, zip emits at most one combined
                        // value, after the product response arrives. The selector values
                        // 1,1,1,0,1,0 map positionally onto base, pk, tk, photo, promotion and
                        // rate.
                        return Observable.zip(Observable.just(dataBean), mHttpHelper.getProductInfo(dataBean.getOrderList().get(0)
                                .getGId(),1,1,1,0,1,0),
                                new BiFunction<LastOrder.DataBean, Product.DataBean, LastOrder.DataBean>() {
                                    @Override
                                    public LastOrder.DataBean apply(LastOrder.DataBean dataBean, Product.DataBean dataBean2) throws Exception {
                                        // Copies the product's getProList onto the first order
                                        // entry. It mutates the bean passed in rather than
                                        // building a new one, so the freight step below sees this
                                        // change.
                                        dataBean.getOrderList().get(0).setPro(dataBean2.getProList());
                                        return dataBean;
                                    }
                                }).flatMap(new Function<LastOrder.DataBean, ObservableSource<LastOrder.DataBean>>() {
                                    @Override
                                    public ObservableSource<LastOrder.DataBean> apply(LastOrder.DataBean dataBean) throws Exception {
                                        // Re-emits the enriched bean unchanged as a single-item
                                        // Observable.
                                        return Observable.just(dataBean);
                                    }
                                });
                    }
                })
                .flatMap(new Function<LastOrder.DataBean, ObservableSource<LastOrder.DataBean>>() {
                    // Starts only after the product step has emitted, so the freight request never
                    // runs in parallel with the product request.
                    @Override
                    public ObservableSource<LastOrder.DataBean> apply(final LastOrder.DataBean dataBean) throws Exception {
                        // Converts the int goods id to a String because getFreight takes Strings.
                        // The quantity is fixed at "1", so the freight is for a single unit,
                        // whatever the order held.
                        return Observable.zip(Observable.just(dataBean), mHttpHelper.getFreight(String.valueOf(dataBean.getOrderList().get(0)
                                .getGId()),"1"),new BiFunction<LastOrder.DataBean, FreightBean, LastOrder.DataBean>() {
                            @Override
                            public LastOrder.DataBean apply(LastOrder.DataBean dataBean, FreightBean freightBean) throws Exception {
                                // Stores getGoodsFreight on the same first order entry that
                                // received the product list, so the caller gets one bean carrying
                                // both additions.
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

    /**
     * Paging arguments pass straight through; the page numbering base is set by the HTTP helper.
     */
    @Override
    public Observable<List<Address>> getClientAddressList(int pageNum, int pageSize, int status) {
        return mHttpHelper.getClientAddressList(pageNum, pageSize, status);
    }

    /**
     * The argument order here (lat before lng) differs from getRechargeList; keep it as HttpHelper
     * declares it.
     */
    @Override
    public Observable<List<Service.DataBean>> matchServiceByGoodsAddress(int gId, int caId, String lat, String lng) {
        return mHttpHelper.matchServiceByGoodsAddress(gId, caId, lat, lng);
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
    public Observable<StateBean> bindServiceProvider(String eid) {
        return mHttpHelper.bindServiceProvider(eid);
    }

    @Override
    public Observable<BindInfo> getBindInfo() {
        return mHttpHelper.getBindInfo();
    }

    @Override
    public Observable<Ads> getAdList(int pid, int tid) {
        return mHttpHelper.getAdList(pid, tid);
    }

    @Override
    public Observable<MainInfo> getClientProposal(String lng, String lat, int caid) {
        return mHttpHelper.getClientProposal(lng, lat, caid);
    }

    @Override
    public Observable<List<Order>> getOrderList(int status, int pageNum) {
        return mHttpHelper.getOrderList(status, pageNum);
    }

    @Override
    public Observable<Success> cancelOrder(String orderId) {
        return mHttpHelper.cancelOrder(orderId);
    }

    @Override
    public Observable<OrderDetail> getOrderDetail(String orderId) {
        return mHttpHelper.getOrderDetail(orderId);
    }

    @Override
    public Observable<BigRedPacketBean> shareOrderRedPacket(String orderId) {
        return mHttpHelper.shareOrderRedPacket(orderId);
    }

    @Override
    public Observable<Urge> urgeOrder(String oId, int type, int apId, String fId, String feId) {
        return mHttpHelper.urgeOrder(oId, type, apId, fId, feId);
    }

    /**
     * Takes lat before lng, the reverse of getClientProposal, so callers must match each method's
     * own order.
     */
    @Override
    public Observable<List<FlipAd>> getFlipAd(String lat, String lng) {
        return mHttpHelper.getFlipAd(lat, lng);
    }

    @Override
    public Observable<List<SaleCoupon>> getSaleCouponList(String name, int pageNum) {
        return mHttpHelper.getSaleCouponList(name, pageNum);
    }

    @Override
    public Observable<SiteMessage> getClientSiteMessageList(int page) {
        return mHttpHelper.getClientSiteMessageList(page);
    }

    @Override
    public Observable<BaseEntity> siteMessageAction(String action, String id) {
        return mHttpHelper.siteMessageAction(action, id);
    }

    @Override
    public Observable<List<RechargeHdBean>> rebateList(String lat, String lng) {
        return mHttpHelper.rebateList(lat, lng);
    }

    @Override
    public Observable<List<RechargeBannerBean>> getBanner(String lat, String lng, String type) {
        return mHttpHelper.getBanner(lat, lng, type);
    }

    @Override
    public Observable<RechargeDetailBean> getRechargeDetail(String id) {
        return mHttpHelper.getRechargeDetail(id);
    }

    @Override
    public Observable<List<BarrelListBean>> getBarrelList(String clientId) {
        return mHttpHelper.getBarrelList(clientId);
    }

    /**
     * The token is passed explicitly with this call and not taken from anywhere else in this
     * class.
     */
    @Override
    public Observable<BarrelListBean> getBarrelAgreementInfo(String listId, String token) {
        return mHttpHelper.getBarrelAgreementInfo(listId, token);
    }

    @Override
    public Observable<BaseEntity> bindAgreement(String clientId, String bId, String tel, String name, String sId) {
        return mHttpHelper.bindAgreement(clientId, bId, tel, name, sId);
    }

    @Override
    public Observable<BaseEntity> requestCancelAgreement(String clientId, String fiId, String id, String way) {
        return mHttpHelper.requestCancelAgreement(clientId, fiId, id, way);
    }

    @Override
    public Observable<BaseEntity> agreeCancelAgreement(String clientId, String fiId, String id, String way) {
        return mHttpHelper.agreeCancelAgreement(clientId, fiId, id, way);
    }

    @Override
    public Observable<BarrelListBean> getAgreementDetailInfo(String listId) {
        return mHttpHelper.getAgreementDetailInfo(listId);
    }

    @Override
    public Observable<InvoiceDetailBean> getInvoiceDetail(String invoiceId) {
        return mHttpHelper.getInvoiceDetail(invoiceId);
    }

    @Override
    public Observable<List<ProductList.DataBean>> getGoodsListByRedPacket(String tkId, String keyword) {
        return mHttpHelper.getGoodsListByRedPacket(tkId,keyword);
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
    public Observable<OpenStatusInfo> openStatus(String stationId) {
        return mHttpHelper.openStatus(stationId);
    }

    @Override
    public Observable<Awse> getAwseList() {
        return mHttpHelper.getAwseList();
    }

    /**
     * Delegates to the database helper; the emitted Long comes from DbHelperImpl's insert.
     */
    @Override
    public Observable<Long> insertSearchHistory(SearchHistory searchHistory) {
        return mDbHelper.insertSearchHistory(searchHistory);
    }

    @Override
    public Observable<List<SearchHistory>> querySearchHistories() {
        return mDbHelper.querySearchHistories();
    }

    /**
     * The emitted Boolean is produced by DbHelperImpl's delete of all search histories.
     */
    @Override
    public Observable<Boolean> deleteSearchHistories() {
        return mDbHelper.deleteSearchHistories();
    }

    /**
     * Version is both fetched over the network (getVersion) and persisted locally through this
     * call; queryVersion reads back the stored copy.
     */
    @Override
    public Observable<Long> insertVersion(Version version) {
        return mDbHelper.insertVersion(version);
    }

    @Override
    public Observable<Version> queryVersion() {
        return mDbHelper.queryVersion();
    }

    /**
     * An overload outside DbHelper that passes a null imgUrl. How a null filter is handled is
     * decided by DbHelperImpl.querySplashAd.
     */
    public Observable<Ad> querySplashAd() {
        return mDbHelper.querySplashAd(null);
    }

    @Override
    public Observable<Ad> querySplashAd(String imgUrl) {
        return mDbHelper.querySplashAd(imgUrl);
    }

    /**
     * Unlike the other database calls this one runs synchronously and returns the helper's long
     * result directly, so calling it on the main thread blocks until the insert finishes.
     */
    @Override
    public long insertSplashAd(Ad ad) {
        return mDbHelper.insertSplashAd(ad);
    }

    /**
     * A synchronous write with no return value; the matching read below is exposed as an
     * Observable instead.
     */
    @Override
    public void setAlertLessMoney(boolean alert) {
        mPreferencesHelper.setAlertLessMoney(alert);
    }

    /**
     * Reading is wrapped in an Observable by the preferences helper, so subscribers receive the
     * stored flag asynchronously.
     */
    @Override
    public Observable<Boolean> isAlertLessMoney() {
        return mPreferencesHelper.isAlertLessMoney();
    }

    /**
     * Stores the id of a flip ad; getFlipAdId reads back the same stored value synchronously.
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
