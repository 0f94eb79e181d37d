/*
 * Declares Retrofit endpoints for advertising data and the order badge. Each method is a
 * form-encoded POST to index.php, with its route fixed in the r query parameter of its annotation.
 * Every call sends the key and sign form fields first, then its own fields. The returned RxJava
 * Observable carries the server's BaseEntity wrapper around the typed payload.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.Ads;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.FlipAd;
import com.belrimex.drink.data.bean.MarkInfoBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdApis {

    /**
     * Coordinates are passed as strings, so callers choose the text format. A null latitude or
     * longitude is left out of the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("index.php?r=ad/get-flip-ad")
    Observable<BaseEntity<List<FlipAd>>> getFlipAd(@Field("ak") String key,
                                                   @Field("sn") String sign,
                                                   @Field("lat") String latitude,
                                                   @Field("lng") String longitude);


    @FormUrlEncoded
    @POST("index.php?r=order/order-badge")
    Observable<BaseEntity<MarkInfoBean>> getOrderBadge(@Field("ak") String key,
                                                   @Field("sn") String sign);

    @FormUrlEncoded
    @POST("index.php?r=ad/get-awse-list")
    Observable<BaseEntity<Awse>> getAwseList(@Field("ak") String key,
                                                           @Field("sn") String sign,
                                                           @Field("seType")int type,
                                                           @Field("lat")String lat,
                                                           @Field("lng")String lng);

    /**
     * The pid and tid ints are both posted as decimal text, so swapping the two arguments still
     * compiles and goes unnoticed.
     */
    @FormUrlEncoded
    @POST("index.php?r=ad/get-list")
    Observable<BaseEntity<Ads>> getAdList(@Field("ak") String key,
                                          @Field("sn") String sign,
                                          @Field("pid")int pid,
                                          @Field("tid")int tid);
}
