/*
 * Declares Retrofit form POSTs for card recharges, online recharge offers, recharge lists and
 * coupon sales. getCardInfo and rechargeByCard both carry the code field, and rechargeByCard also
 * sends the client id as cId. rechargeDiscount and getRechargeList take a free-form map of extra
 * fields. Each call posts key and sign first and returns an Observable of BaseEntity.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.CardInfo;
import com.belrimex.drink.data.bean.Recharge;
import com.belrimex.drink.data.bean.RechargeDiscount;
import com.belrimex.drink.data.bean.SaleCouponList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * rechargeByCard returns a raw BaseEntity, so the wrapper's payload arrives without a declared
 * type.
 */
public interface PromotionApis {

    /**
     *
     * 充值款扫码查询
     * @param key
     * @param sign
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=promotion/get-card-info")
    Observable<BaseEntity<CardInfo>> getCardInfo(@Field("ak") String key,
                                                 @Field("sn") String sign,
                                                 @Field("code") String code);

    /**
     * 机卡充值
     * @param key
     * @param sign
     * @param code
     * @param clientId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=promotion/recharge-by-card")
    Observable<BaseEntity> rechargeByCard(@Field("ak") String key,
                                          @Field("sn") String sign,
                                          @Field("code") String code,
                                          @Field("cId") int clientId);
    /**
     * 获取在线充值优惠信息
     * @param key
     * @param sign
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=recharge/recharge-discount")
    Observable<BaseEntity<RechargeDiscount>> rechargeDiscount(@Field("ak") String key,
                                                                     @Field("sn") String sign,
                                                                     @FieldMap Map<String, String> params);



    /**
     * Map entries are added after key and sign. Retrofit throws IllegalArgumentException when
     * building the request if the map, or any key or value in it, is null. An ak or sn entry adds
     * a duplicate field.
     */
    @FormUrlEncoded
    @POST("index.php?r=recharge/get-recharge-list")
    Observable<BaseEntity<Recharge>> getRechargeList(@Field("ak") String key,
                                                     @Field("sn") String sign,
                                                     @FieldMap Map<String, String> params);

    /**
     * pageSize comes before pageNum in the argument list. Both are ints, so swapping them compiles
     * and requests the wrong page.
     */
    @FormUrlEncoded
    @POST("index.php?r=promotion/sale-coupon-list")
    Observable<BaseEntity<SaleCouponList>> getSaleCouponList(@Field("ak") String key,
                                                             @Field("sn") String sign,
                                                             @Field("name") String name,
                                                             @Field("pageSize") int pageSize,
                                                             @Field("pageNum") int pageNum);
}
