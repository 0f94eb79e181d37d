/*
 * Declares Retrofit form POSTs for recharge screen data: rebate activities near a location,
 * banners and a single recharge's detail. Each method posts key and sign plus its own fields to
 * index.php, with the route in the r query parameter. Each returns an Observable of BaseEntity.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.RechargeBannerBean;
import com.belrimex.drink.data.bean.RechargeDetailBean;
import com.belrimex.drink.data.bean.RechargeHdBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * rebateList sends lat and lng as strings and first and status as decimal ints. getBanner posts to
 * the ad route rather than a recharge route and takes its type as a string, so a numeric type must
 * be converted by the caller. getRechargeDetail sends only id besides key and sign, and a null id
 * leaves that field out.
 */
public interface RechargeApis {

    // 充值活动
    @FormUrlEncoded
    @POST("index.php?r=recharge/recharge-rebate-list")
    Observable<BaseEntity<List<RechargeHdBean>>> rebateList(@Field("ak") String key,
                                                                     @Field("sn") String sign,
                                                                     @Field("lat") String lat,
                                                                     @Field("lng") String lng,
                                                                     @Field("first") int first,
                                                                     @Field("status") int status
                                                                     );

    // 获取广告
    @FormUrlEncoded
    @POST("index.php?r=ad/get-banner")
    Observable<BaseEntity<List<RechargeBannerBean>>> getBanner(@Field("ak") String key,
                                                                     @Field("sn") String sign,
                                                                     @Field("lat") String lat,
                                                                     @Field("lng") String lng,
                                                               @Field("type") String type
                                                                     );

    // 获取充值详情
    @FormUrlEncoded
    @POST("index.php?r=recharge/get-recharge")
    Observable<BaseEntity<RechargeDetailBean>> getRechargeDetail(@Field("ak") String key,
                                                                 @Field("sn") String sign,
                                                                 @Field("id") String id);


}
