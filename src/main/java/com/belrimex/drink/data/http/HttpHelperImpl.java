/*
 * Builds and sends the app's HTTP requests through Retrofit interfaces, and is the single place
 * where each call is given the current user's ak and sn values. One shared instance holds one
 * proxy per API group, each made once by RetrofitHelper.provideApi when the class loads. Most
 * methods read the user data from MyApp, add any fixed arguments, and pass the response through
 * RxUtils.handleResult or handleListResult. A few hand back the raw response instead. The
 * order-saving path collects products into a flat map of indexed fields, which saveNewOrder sends
 * together with the scalar order fields.
 */
package com.belrimex.drink.data.http;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.belrimex.drink.app.MyApp;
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
import com.belrimex.drink.data.bean.SaleCouponList;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.data.bean.StateBean;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Ticket;
import com.belrimex.drink.data.bean.Urge;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.data.bean.Version;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;
import com.belrimex.drink.data.http.api.AdApis;
import com.belrimex.drink.data.http.api.AddressApis;
import com.belrimex.drink.data.http.api.BarrelApis;
import com.belrimex.drink.data.http.api.ClientApis;
import com.belrimex.drink.data.http.api.FilesApis;
import com.belrimex.drink.data.http.api.GoodsApis;
import com.belrimex.drink.data.http.api.InvoiceApis;
import com.belrimex.drink.data.http.api.OrderApis;
import com.belrimex.drink.data.http.api.PromotionApis;
import com.belrimex.drink.data.http.api.RechargeApis;
import com.belrimex.drink.data.http.api.ServiceApis;
import com.belrimex.drink.data.http.api.SiteMessageApi;
import com.belrimex.drink.data.http.api.TicketApis;
import com.belrimex.drink.data.http.retrofit.RetrofitHelper;
import com.belrimex.drink.util.rx.RxUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each public method returns a cold Observable whose request arguments, including the ak and sn
 * values, are read from MyApp while the method runs and not at subscription, so resubscribing
 * replays the same credentials even if the user has changed since.
 */
public class HttpHelperImpl implements HttpHelper {
    /**
     * Created eagerly when the class is first loaded. Every API field below is therefore built
     * once and shared by all callers.
     */
    private static final HttpHelperImpl ourInstance = new HttpHelperImpl();
    /**
     * Each field is initialised in declaration order while ourInstance is constructed, so every
     * proxy exists before newInstance can return the object.
     */
    private FilesApis filesApis = RetrofitHelper.provideApi(FilesApis.class);
    private ClientApis clientApis = RetrofitHelper.provideApi(ClientApis.class);
    private PromotionApis promotionApis = RetrofitHelper.provideApi(PromotionApis.class);
    private OrderApis orderApis = RetrofitHelper.provideApi(OrderApis.class);
    private GoodsApis goodsApis = RetrofitHelper.provideApi(GoodsApis.class);
    private AddressApis addressApis = RetrofitHelper.provideApi(AddressApis.class);
    private TicketApis ticketApis = RetrofitHelper.provideApi(TicketApis.class);
    private AdApis adApis = RetrofitHelper.provideApi(AdApis.class);
    private SiteMessageApi siteMessageApi = RetrofitHelper.provideApi(SiteMessageApi.class);
    private ServiceApis serviceApis = RetrofitHelper.provideApi(ServiceApis.class);
    private RechargeApis rechargeApis = RetrofitHelper.provideApi(RechargeApis.class);
    private BarrelApis barrelApis = RetrofitHelper.provideApi(BarrelApis.class);
    private InvoiceApis invoiceApis = RetrofitHelper.provideApi(InvoiceApis.class);

    /**
     * Despite its name, every call returns the same object. The private constructor keeps any
     * other instance from being made.
     */
    public static HttpHelperImpl newInstance() {
        return ourInstance;
    }

    private HttpHelperImpl() {
    }

    /**
     * Sends the current user's id together with the four int arguments, passed through unchanged
     * in the order base, balance, order, address.
     */
    @Override
    public Observable<ClientInfoN> getClientInfo(int base, int balance, int order, int address) {
        return clientApis.getClientInfo(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                MyApp.getInstance().getUser_2().getData().getId(),
                base,
                balance,
                order,
                address)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<List<Recharge.MoneyBean>> getRechargeList(String addressId, String lng, String lat) {
        // addFieldMap drops null or empty strings, so any location value the caller lacks is left
        // out of the request rather than sent blank.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        addFieldMap(arrayMap, "addressId", addressId);
        addFieldMap(arrayMap, "lng", lng);
        addFieldMap(arrayMap, "lat", lat);
        // After handleResult, flatMap unwraps the Recharge wrapper so that subscribers receive
        // only its money list.
        return promotionApis.getRechargeList(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                arrayMap)
                .compose(RxUtils.handleResult())
                .flatMap(new Function<Recharge, ObservableSource<List<Recharge.MoneyBean>>>() {
                    @Override
                    public ObservableSource<List<Recharge.MoneyBean>> apply(@NonNull Recharge recharge) throws Exception {
                        return Observable.just(recharge.getMoney());
                    }
                });
    }

    @Override
    public Observable<BaseEntity> rechargeByCard(String cardNo) {
        // No handleResult step here. The caller gets the BaseEntity as the server returns it and
        // must check it itself.
        return promotionApis.rechargeByCard(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                cardNo,
                MyApp.getInstance().getUser_2().getData().getId());
    }

    @Override
    public Observable<CardInfo> getCardInfo(String cardNo) {
        // Only the card number varies. The user id is not sent, unlike rechargeByCard.
        return promotionApis.getCardInfo(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                cardNo)
                .compose(RxUtils.handleResult());
    }

    /***
     * 充值优惠 接口
     *
     * @param money     充值钱数
     * @param pid       充值产品id
     */
    @Override
    public Observable<RechargeDiscount> rechargeDiscount(String addressId, String lng, String lat, float money, int pid) {
        // Location fields follow the same optional rule as getRechargeList. Empty or null strings
        // are omitted.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        addFieldMap(arrayMap, "addressId", addressId);
        addFieldMap(arrayMap, "lng", lng);
        addFieldMap(arrayMap, "lat", lat);
        // money is always sent, because String.valueOf of a float is never empty. For example, 50f
        // is sent as "50.0".
        addFieldMap(arrayMap, "money", String.valueOf(money));
        // A pid of 0 means no product was chosen, so the pid key is left out. For example, pid 7
        // adds "pid" with the value "7".
        if (pid != 0) {
            addFieldMap(arrayMap, "pid", String.valueOf(pid));
        }
        return promotionApis.rechargeDiscount(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                arrayMap)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<Oid> saveRedBuyOrder(int payId, List<SaleCoupon> buyCoupons) {
        // Produces a 14-digit timestamp string, year through second, used as the order date. A new
        // formatter is made for each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String recharge_time = format.format(System.currentTimeMillis());
        List<Product.DataBean> productList = new ArrayList<>();
        // Turns each coupon into one order line. The coupon's count becomes the amount, and its
        // ids become the line's gId and gPid.
        for (SaleCoupon buyCoupon : buyCoupons) {
            Product.DataBean dataBean = new Product.DataBean();
            dataBean.setgAmount(buyCoupon.getCount());
            // Integer.parseInt runs here, while the method is still executing, so a non-numeric
            // gi_id or pi_id throws NumberFormatException to the caller directly instead of
            // arriving as an Observable error.
            dataBean.setGId(Integer.parseInt(buyCoupon.getGi_id()));
            dataBean.setgPid(Integer.parseInt(buyCoupon.getPi_id()));
            dataBean.setGPrice(buyCoupon.getSale_money());
            productList.add(dataBean);
        }
        // These orders send an empty gTypecode, so it is omitted. They also send no
        // coupons, no remark and zero freight and discount. Each item's price is the coupon's sale
        // money.
        return saveNewOrder(1,
                1,
                1,
                0,
                payId,
                recharge_time,
                null,
                0,
                0,
                "",
                new int[]{},
                productList);
    }

    /***
     * 保存 充值冲值订单
     *
     * @param productId 冲值产品 id
     */
    @Override
    public Observable<Oid> saveRechargeOrder(int productId, int caId, int payId, float money) {
        // Same timestamp format as saveRedBuyOrder, taken from the moment this method runs.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String rechargeTime = format.format(System.currentTimeMillis());
        List<Product.DataBean> list = new ArrayList<>();
        Product.DataBean dataBean = new Product.DataBean();
        // A recharge is sent as a single order line with amount 1 and gId fixed at 1. The product
        // id goes in gPid, and the paid money is the line price as a float string, for example
        // 100f becomes "100.0".
        dataBean.setgAmount(1);
        dataBean.setGPrice(String.valueOf(money));
        dataBean.setGId(1);
        dataBean.setgPid(productId);
        list.add(dataBean);
        // Unlike saveRedBuyOrder, the caller's caId is passed, and gTypecode is the fixed value
        // "A01", so that key is present in the request.
        return saveNewOrder(1,
                1,
                1,
                caId,
                payId,
                rechargeTime,
                null,
                0,
                0,
                "A01",
                new int[]{},
                list);
    }

    /**
     * Flattens productList into indexed keys (gId0, gAmount0, and so on), so line i of the list
     * becomes fields with suffix i. The remaining scalar arguments, plus the user id read here, go
     * to orderApis as separate parameters.
     */
    @Override
    public Observable<Oid> saveNewOrder(
            int pId,
            int fId,
            int eId,
            int caId,
            int payId,
            String date,
            String memo,
            float freight,
            float dicPrice,
            String gTypecode,
            int[] couponIds,
            List<Product.DataBean> productList) {
        // The map is rebuilt on every call, so keys from one order never leak into another.
        ArrayMap<String, String> map = new ArrayMap<>();
        // Floats are always sent, even at zero: 0f becomes "0.0", so freight and dicPrice are
        // present on every order. memo is passed as its own parameter rather than as a map
        // field.
        addFieldMap(map, "freight", String.valueOf(freight));
        addFieldMap(map, "dicPrice", String.valueOf(dicPrice));
        // An empty or null gTypecode is left out of the request, because addFieldMap skips
        // empty values.
        addFieldMap(map, "gTypecode", gTypecode);
        // A null or empty list sends no line fields and no rows key at all, so the server receives
        // only freight, dicPrice and an optional gTypecode in the map.
        if (productList != null && productList.size() != 0) {
            for (int i = 0; i < productList.size(); i++) {
                // These three keys are written for every line, free or not. Because String.valueOf
                // never yields an empty string for a number, they always pass addFieldMap.
                addFieldMap(map, "gId" + i, String.valueOf(productList.get(i).getGId()));
                addFieldMap(map, "gAmount" + i, String.valueOf(productList.get(i).getgAmount()));
                addFieldMap(map, "gPrice" + i, String.valueOf(productList.get(i).getGPrice()));
                // Free lines get no gPid and no coupon fields. Example: lines [paid, free] with
                // couponIds {3, 7} give gPid0, tkId0 "3,7", couponRows "2", but no gPid1 or tkId1.
                if (!productList.get(i).isFree()) {
                    addFieldMap(map, "gPid" + i, String.valueOf(productList.get(i).getgPid()));
                    // couponIds must be non-null whenever a non-free line exists, since its length
                    // is read here. An empty array adds no coupon keys.
                    if (couponIds.length != 0) {
                        // comma-separated coupon ids
                        StringBuilder strId = new StringBuilder();
                        for (int k = 0; k < couponIds.length; k++) {
                            strId.append(couponIds[k]);
                            if (k != couponIds.length - 1) {
                                strId.append(",");
                            }
                        }
                        // Written again for each non-free line. The value is the same each time,
                        // so later puts leave the count unchanged.
                        addFieldMap(map, "couponRows", String.valueOf(couponIds.length));
                        // The same full coupon list is attached to every non-free line index, not
                        // split between lines.
                        addFieldMap(map, "tkId" + i, strId.toString());
                    }
                }
            }
            // rows equals the list size, including free lines, so the server can read gId0 up to
            // gId(rows-1).
            addFieldMap(map, "rows", String.valueOf(productList.size()));
        }
        return orderApis.saveNewOrder(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                pId,
                fId,
                eId,
                MyApp.getInstance().getUser_2().getData().getId(),
                caId,
                payId,
                date,
                memo,
                map)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<OrderIdBean> createNewOrder(String goodsId,
                                                  String goodsAmount,
                                                  String goodsPrice,
                                                  String payId,
                                                  String providerId,
                                                  String servicerId,
                                                  String deliverId,
                                                  String freightPrice,
                                                  String clientId,
                                                  String addressId,
                                                  String deliverDate,
                                                  String promotionId,
                                                  String memo,
                                                  String subId) {
        // Pure pass-through of the caller's strings after the ak and sn values. Here clientId
        // comes from the caller, not from the stored user data as in saveNewOrder.
        return orderApis.createNewOrder(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                goodsId,
                goodsAmount,
                goodsPrice,
                payId,
                providerId,
                servicerId,
                deliverId,
                freightPrice,
                clientId,
                addressId,
                deliverDate,
                promotionId, memo, subId
        ).compose(RxUtils.handleResult());
    }

    /**
     * Wraps a request so that it fails unless the user is logged in. The login flag is read while
     * checkInfo itself runs, not at subscription.
     */
    private <T> Observable<T> checkInfo(Observable<T> observable) {
        return Observable.just(MyApp.getInstance().getUser_2().getData().isLogIn())
                .flatMap(new Function<Boolean, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(@NonNull Boolean islogIn) throws Exception {
                        // When logged in, the given observable is returned as is. Otherwise
                        // subscribers get an error carrying a fixed message, and the wrapped
                        // request is never subscribed.
                        if (islogIn) {
                            return observable;
                        }
                        return Observable.error(new Throwable("未登陆"));
                    }
                });
    }

    /**
     * TextUtils.isEmpty is true for null and for length 0, so only those are skipped. A string of
     * spaces is still put. An existing key is overwritten.
     */
    private void addFieldMap(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    @Override
    public Observable<JsonObject> payOnline(String oId, String channel) {
        // The response bypasses handleResult and arrives as raw JSON. The last argument is a fixed
        // string sent with every payment.
        return orderApis.payOnline(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                oId,
                MyApp.getInstance().getUser_2().getData().getId(),
                channel,
                "51hs");
    }

    /**
     * Asks for version data with the fixed identifier "drink" alongside the ak and sn values.
     */
    @Override
    public Observable<Version> getVersion() {
        return filesApis.getVersion(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                "drink")
                .compose(RxUtils.handleResult());
    }

    /**
     * All seven ints are forwarded unchanged after the ak and sn values. The flags decide which
     * parts of the product the server returns.
     */
    @Override
    public Observable<Product.DataBean> getProductInfo(int gId, int base, int pk, int tk, int photo, int promotion, int rate) {
        return goodsApis.getProductInfo(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                gId,
                base,
                pk,
                tk,
                photo,
                promotion,
                rate)
                .compose(RxUtils.handleResult());
    }

    /**
     * Sends the goods id and the quantity as strings, exactly as the caller gave them.
     */
    @Override
    public Observable<FreightBean> getFreight(String giId, String num) {
        return goodsApis.getFreight(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                giId,
                num)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<GoodAlertBean> getGoodsAlert(String gid) {
        return goodsApis.getGoodsAlert(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                gid)
                .compose(RxUtils.handleResult());
    }

    /**
     * The current user's id is inserted before gtId, so the caller supplies only gtId.
     */
    @Override
    public Observable<LastOrder.DataBean> getClientLastOrder(String gtId) {
        return clientApis.getClientLastOrder(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                MyApp.getInstance().getUser_2().getData().getId(),
                gtId)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<List<Address>> getClientAddressList(int pageNum, int pageSize, int status) {
        // Uses handleListResult rather than handleResult, because the result is a list of
        // addresses. Paging and status values are passed through unchanged.
        return clientApis.getClientAddressList(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                MyApp.getInstance().getUser_2().getData().getId(),
                pageNum, pageSize, status)
                .compose(RxUtils.handleListResult());
    }

    /**
     * Arguments go out in the order gId, caId, lat, lng, which differs from the lat/lng order of
     * the caller-facing parameters further down.
     */
    @Override
    public Observable<List<Service.DataBean>> matchServiceByGoodsAddress(
            int gId, int caId, String lat, String lng) {
        return addressApis.matchServiceByGoodsAddress(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(), gId, caId, lat, lng)
                .compose(RxUtils.handleListResult());
    }

    /**
     * Takes no arguments. The user id comes from the stored user data.
     */
    @Override
    public Observable<List<Ticket>> getClientETicketList() {
        return ticketApis.getClientEticketList(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                MyApp.getInstance().getUser_2().getData().getId())
                .compose(RxUtils.handleListResult());
    }

    @Override
    public Observable<DataSet> checkLoginPassword() {
        return clientApis.checkLoginPassword(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn())
                .compose(RxUtils.handleResult());
    }

    /**
     * Only the eid string is sent with the ak and sn values. Success or failure comes back through
     * the StateBean after handleResult.
     */
    @Override
    public Observable<StateBean> bindServiceProvider(String eid) {
        return serviceApis.bindService(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                eid)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<BindInfo> getBindInfo() {
        return serviceApis.getBindInfo(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn())
                .compose(RxUtils.handleResult());
    }

    /**
     * pid and tid are forwarded as given.
     */
    @Override
    public Observable<Ads> getAdList(int pid, int tid) {
        return adApis.getAdList(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                pid, tid)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<MainInfo> getClientProposal(String lng, String lat, int caid) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // A caid of 0 means no address was chosen, so the coordinates are sent instead. Example:
        // caid 12 sends only "caid" with the value "12", and lng and lat are ignored even if set.
        if (caid == 0) {
            putInMap(arrayMap, "lng", lng);
            putInMap(arrayMap, "lat", lat);
        } else {
            // putInMap skips empty strings, but String.valueOf of a nonzero int is never empty, so
            // caid is always present on this branch.
            putInMap(arrayMap, "caid", String.valueOf(caid));
        }
        return clientApis.getClientProposal(MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                arrayMap)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<Awse> getAwseList() {
        // Coordinates come from the stored user data rather than from arguments, and are sent as
        // lat then lng after a fixed 1.
        return adApis.getAwseList(
                MyApp.getInstance().getUser_2().getData().getAk(),
                MyApp.getInstance().getUser_2().getData().getSn(),
                1,
                String.valueOf(getData().getLat()),
                String.valueOf(getData().getLng()))
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<List<Order>> getOrderList(int status,
                                                int pageNum) {
        // Page size is fixed at 10. The trailing 1 is a fixed argument sent on every request.
        return orderApis.getOrderList(
                getData().getAk(),
                getData().getSn(),
                status,
                pageNum,
                10,
                1)
                .compose(RxUtils.handleListResult());
    }

    /**
     * Only the order id varies. The result is passed through handleResult like the other
     * single-object calls.
     */
    @Override
    public Observable<Success> cancelOrder(String oId) {
        return orderApis.cancelOrder(getData().getAk(),
                getData().getSn(),
                oId)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<OrderDetail> getOrderDetail(String orderId) {
        return orderApis.getOrderDetail(getData().getAk(),
                getData().getSn(),
                orderId)
                .compose(RxUtils.handleResult());
    }

    /**
     * Same shape as cancelOrder: the ak and sn values plus the order id.
     */
    @Override
    public Observable<BigRedPacketBean> shareOrderRedPacket(String orderId) {
        return orderApis.shareOrderRedPacket(getData().getAk(),
                getData().getSn(),
                orderId)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<Urge> urgeOrder(String oId,
                                      int type,
                                      int apId,
                                      String fId,
                                      String feId) {
        // The current user id is placed between type and apId. Everything else is forwarded in the
        // caller's order.
        return orderApis.urgeOrder(getData().getAk(),
                getData().getSn(),
                oId,
                type,
                getData().getId(),
                apId,
                fId,
                feId)
                .compose(RxUtils.handleResult());
    }


    @Override
    public Observable<List<FlipAd>> getFlipAd(String lat,
                                              String lng) {
        // Returns a list through handleListResult, with the caller's coordinates sent as lat then
        // lng.
        return adApis.getFlipAd(getData().getAk(),
                getData().getSn(),
                lat,
                lng)
                .compose(RxUtils.handleListResult());
    }

    @Override
    public Observable<List<SaleCoupon>> getSaleCouponList(String name, int pageNum) {
        // The page size of 10 comes before pageNum in the argument order. flatMap then unwraps
        // SaleCouponList so that subscribers get only its coupon list.
        return promotionApis.getSaleCouponList(getData().getAk(),
                getData().getSn(),
                name,
                10,
                pageNum)
                .compose(RxUtils.handleResult())
                .flatMap(new Function<SaleCouponList, ObservableSource<List<SaleCoupon>>>() {
                    @Override
                    public ObservableSource<List<SaleCoupon>> apply(SaleCouponList Coupons) throws Exception {
                        return Observable.just(Coupons.getData());
                    }
                });
    }

    @Override
    public Observable<SiteMessage> getClientSiteMessageList(int page) {
        // Page size 10 and a fixed trailing 4 accompany the requested page number.
        return siteMessageApi.getClientList(getData().getAk(),
                getData().getSn(),
                page,
                10,
                4)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<BaseEntity> siteMessageAction(String action, String id) {
        // The raw BaseEntity is returned without handleResult, so the caller must check the
        // outcome.
        return siteMessageApi.action(getData().getAk(),
                getData().getSn(),
                action,
                id);
    }

    @Override
    public Observable<List<RechargeHdBean>> rebateList(String lat, String lng) {
        // After the coordinates, the fixed values -1 and 1 are sent on every request.
        return rechargeApis.rebateList(getData().getAk(),
                getData().getSn(),
                lat,
                lng,
                -1, 1)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<List<RechargeBannerBean>> getBanner(String lat, String lng, String type) {
        // type is passed as a string, unchanged, after the coordinates.
        return rechargeApis.getBanner(getData().getAk(),
                getData().getSn(),
                lat,
                lng,
                type)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<RechargeDetailBean> getRechargeDetail(String id) {
        // Only the recharge id varies.
        return rechargeApis.getRechargeDetail(getData().getAk(),
                getData().getSn(),
                id)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<List<BarrelListBean>> getBarrelList(String clientId) {
        // clientId comes from the caller, not from the stored user data.
        return barrelApis.barrelList(getData().getAk(),
                getData().getSn(),
                clientId)
                .compose(RxUtils.handleResult());
    }

    @Override
    public Observable<BarrelListBean> getBarrelAgreementInfo(String listId, String token) {
        // listId and token are forwarded as given.
        return barrelApis.getBarrelAgreementInfo(getData().getAk(),
                getData().getSn(),
                listId,
                token)
                .compose(RxUtils.handleResult());
    }


    @Override
    public Observable<BaseEntity> bindAgreement(String clientId, String bId, String tel, String name, String sId) {
        // These agreement actions return the raw BaseEntity without handleResult, so callers check
        // success themselves.
        return barrelApis.bindAgreement(getData().getAk(), getData().getSn(), clientId, bId, tel, name, sId);
    }

    @Override
    public Observable<BaseEntity> requestCancelAgreement(String clientId, String fiId, String id, String way) {
        // Same raw-result pattern as bindAgreement. way is forwarded unchanged.
        return barrelApis.requestCancelAgreement(getData().getAk(), getData().getSn(), clientId, fiId, id, way);
    }

    @Override
    public Observable<BaseEntity> agreeCancelAgreement(String clientId, String fiId, String id, String way) {
        // Mirrors requestCancelAgreement with the same argument order, on a separate endpoint.
        return barrelApis.agreeCancelAgreement(getData().getAk(), getData().getSn(), clientId, fiId, id, way);
    }

    @Override
    public Observable<BarrelListBean> getAgreementDetailInfo(String listId) {
        // Unlike the agreement actions above, this result passes through handleResult.
        return barrelApis.getAgreementDetailInfo(getData().getAk(), getData().getSn(), listId).compose(RxUtils.handleResult());
    }

    @Override
    public Observable<InvoiceDetailBean> getInvoiceDetail(String invoiceId) {
        // Only the invoice id varies.
        return invoiceApis.getInvoiceDetail(getData().getAk(), getData().getSn(), invoiceId).compose(RxUtils.handleResult());
    }



    @Override
    public Observable<List<ProductList.DataBean>> getGoodsListByRedPacket(String tkId, String keyword) {
        // Routed through invoiceApis. The coordinates come from the stored user data as lat then
        // lng, not from arguments.
        return invoiceApis.getGoodsListByRedPacket(getData().getAk(), getData().getSn(), tkId, keyword, String.valueOf(getData().getLat()), String.valueOf(getData().getLng())).compose(RxUtils.handleResult());
    }

    @Override
    public Observable<List<WeeklyBenefitInfoBean>> getWeeklyBenefitsList() {
        // Sends only the ak and sn values.
        return goodsApis.getWeeklyBenefitsList(getData().getAk(), getData().getSn()).compose(RxUtils.handleResult());

    }




    @Override
    public Observable<MarkInfoBean> getOrderBadge() {
        // Sends only the ak and sn values, with the result passed through handleResult.
        return adApis.getOrderBadge(getData().getAk(), getData().getSn()).compose(RxUtils.handleResult());
    }

    @Override
    public Observable<OpenStatusInfo> openStatus(String stationId) {
        // stationId is forwarded unchanged.
        return goodsApis.openStatus(getData().getAk(), getData().getSn(), stationId).compose(RxUtils.handleResult());
    }

    /**
     * Re-reads MyApp on every call, so two calls within one request method can see different data
     * if the user changes in between. It assumes getUser_2 and its data are non-null.
     */
    private User.DataBean getData() {
        return MyApp.getInstance().getUser_2().getData();
    }

    /**
     * Same rule as addFieldMap: null or empty values are skipped, and any other value replaces an
     * existing key.
     */
    private void putInMap(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
