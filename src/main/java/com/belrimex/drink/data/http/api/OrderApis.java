package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.BigRedPacketBean;
import com.belrimex.drink.data.bean.Oid;
import com.belrimex.drink.data.bean.Order;
import com.belrimex.drink.data.bean.OrderDetail;
import com.belrimex.drink.data.bean.OrderIdBean;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Urge;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getOrderList sends start and length as pageNum and pageSize, so start is a page number, not a
 * row offset. createNewOrder uses the v1 route with snake_case names and sends every value as a
 * String. saveNewOrder uses camelCase int ids and merges its map after memo; Retrofit rejects null
 * map keys or values. payOnline returns a raw JsonObject instead of BaseEntity, so the caller has
 * to read the status itself. urgeOrder mixes id types: cId and apId are ints, while fId and feId
 * are Strings.
 */
public interface OrderApis {

    /**
     * 获取订单列表
     *
     * @param key
     * @param sign
     * @param status 查询类型
     * @param start  页码
     * @param length 每页数量
     * @return
     */

    @FormUrlEncoded
    @POST("index.php?r=order/get-client-order-list")
    Observable<BaseEntity<List<Order>>> getOrderList(@Field("ak") String key,
                                                     @Field("sn") String sign,
                                                     @Field("status") int status,
                                                     @Field("pageNum") int start,
                                                     @Field("pageSize")int length,
                                                     @Field("promotion")int promotion
    );

    /**
     * 获取订单详情
     *
     * @param key
     * @param sign
     * @param id   订单id
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=order/get-order-info")
    Observable<BaseEntity<OrderDetail>> getOrderDetail(@Field("ak") String key,
                                                       @Field("sn") String sign,
                                                       @Field("id") String id);

    /**
     * 新的提交订单
     * @param key
     * @param sign
     * @param goodsId
     * @param goodsAmount
     * @param goodsPrice
     * @param payId
     * @param providerId
     * @param servicerId
     * @param deliverId
     * @param freightPrice
     * @param clientId
     * @param addressId
     * @param deliverDate
     * @param promotionId
     * @param memo
     * @param subId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=v1/order/new-order")
    Observable<BaseEntity<OrderIdBean>> createNewOrder(@Field("ak") String key,
                                    @Field("sn") String sign,
                                    @Field("goods_id") String goodsId,
                                    @Field("goods_amount") String goodsAmount,
                                    @Field("goods_price") String goodsPrice,
                                    @Field("pay_id") String payId,
                                    @Field("provider_id") String providerId,
                                    @Field("servicer_id") String servicerId,
                                    @Field("deliver_id") String deliverId,
                                    @Field("freight_price") String freightPrice,
                                    @Field("client_id") String clientId,
                                    @Field("address_id") String addressId,
                                    @Field("deliver_date") String deliverDate,
                                    @Field("promotion_id") String promotionId,
                                    @Field("memo") String memo,
                                    @Field("sub_id") String subId);

    /**
     * 客户提交订单
     * @param key
     * @param sign
     * @param pId
     * @param fId
     * @param eId
     * @param cId  //客户id
     * @param caId //地址id
     * @param payId //支付方id
     * @param date
     * @param memo  //客户备注
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=order/save-client-new-order")
    Observable<BaseEntity<Oid>> saveNewOrder(@Field("ak") String key,
                                             @Field("sn") String sign,
                                             @Field("pId") int pId,
                                             @Field("fId") int fId,
                                             @Field("eId") int eId,
                                             @Field("cId") int cId,
                                             @Field("caId") int caId,
                                             @Field("payId") int payId,
                                             @Field("date") String date,
                                             @Field("memo") String memo,
                                             @FieldMap Map<String, String> params);

    /**
     * 在线支付
     * @param key
     * @param sign
     * @param oid
     * @param cId
     * @param payMethod
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=order/order-pay-online")
    Observable<JsonObject> payOnline(@Field("ak") String key,
                                     @Field("sn") String sign,
                                     @Field("oId") String oid,
                                     @Field("cId") int cId,
                                     @Field("channel") String payMethod, /*支付类型*/
                                     @Field("gateway") String mobile  /*支付渠道*/);



    /**
     * 取消订单
     *
     * @param key
     * @param sign
     * @param oid // 订单id
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=order/cancel-order")
    Observable<BaseEntity<Success>> cancelOrder(@Field("ak") String key,
                                                @Field("sn") String sign,
                                                @Field("oId") String oid);


    /**
     * 催单
     * @param key
     * @param sign
     * @param oId
     * @param type 1客户提交 2客户端拨打
     * @param cId 客户id
     * @param apId //安排服务id
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=order/urge-order")
    Observable<BaseEntity<Urge>> urgeOrder(@Field("ak") String key,
                                           @Field("sn") String sign,
                                           @Field("oId") String oId,
                                           @Field("type") int type,
                                           @Field("cId") int cId,
                                           @Field("apId") int apId,
                                           @Field("fId") String fId,
                                           @Field("feId") String feId);

    /**
     * order_id is snake_case, unlike the oId used by cancelOrder and payOnline. The server reads
     * each spelling only on its own route.
     */
    @FormUrlEncoded
    @POST("index.php?r=promotion/share-order")
    Observable<BaseEntity<BigRedPacketBean>> shareOrderRedPacket(@Field("ak") String key,
                                                                 @Field("sn") String sign,
                                                                 @Field("order_id") String orderId);

}
