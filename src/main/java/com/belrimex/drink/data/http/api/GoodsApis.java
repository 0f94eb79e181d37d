/*
 * Declares Retrofit form POSTs for goods: service open status, product details, a benefits list, a
 * goods alert and freight cost. Every method posts key and sign to index.php with its route in the
 * r query parameter. Each returns an Observable of BaseEntity around the typed result.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.FreightBean;
import com.belrimex.drink.data.bean.GoodAlertBean;
import com.belrimex.drink.data.bean.OpenStatusInfo;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GoodsApis {

    /**
     * openStatus posts to the service-status route, not a goods route, and sends the id string as
     * given. getProductInfo below takes seven ints after sign, each posted as decimal text in the
     * declared order, so a misplaced argument still compiles.
     */
    @FormUrlEncoded
    @POST("index.php?r=service/service-status")
    Observable<BaseEntity<OpenStatusInfo>> openStatus(@Field("ak") String key,
                                                               @Field("sn") String sign,
                                                               @Field("id") String id);

    /**
     * 获取产品信息
     * @param key
     * @param sign
     * @param gId
     * @param base
     * @param pk
     * @param tk
     * @param photo
     * @param promotion
     * @param rate
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=goods/get-product-info")
    Observable<BaseEntity<Product.DataBean>> getProductInfo(@Field("ak") String key,
                                                               @Field("sn") String sign,
                                                               @Field("gId") int gId,
                                                               @Field("base") int base,
                                                               @Field("pk") int pk,
                                                               @Field("tk") int tk,
                                                               @Field("photo") int photo,
                                                               @Field("promotion") int promotion,
                                                               @Field("rate") int rate
                                                           );

    /**
     * Sends only key and sign to the mid-autumn-goods route. The request carries no filter of its
     * own, so the server decides which entries come back.
     */
    @FormUrlEncoded
    @POST("index.php?r=goods/mid-autumn-goods")
    Observable<BaseEntity<List<WeeklyBenefitInfoBean>>> getWeeklyBenefitsList(@Field("ak") String key,
                                                            @Field("sn") String sign
    );

    /**
     * Posted to the client route get-goods-alert, with the goods id under the lowercase field gid.
     * getFreight below sends giId and num as strings, so a quantity of 3 must be passed as "3"; a
     * null value leaves its field out.
     */
    @FormUrlEncoded
    @POST("index.php?r=client/get-goods-alert")
    Observable<BaseEntity<GoodAlertBean>> getGoodsAlert(@Field("ak") String key,
                                                        @Field("sn") String sign,
                                                        @Field("gid") String gid);

    //获取运费
    @FormUrlEncoded
    @POST("index.php?r=goods/get-freight")
    Observable<BaseEntity<FreightBean>> getFreight(@Field("ak") String key,
                                                        @Field("sn") String sign,
                                                        @Field("giId")String giId,
                                                        @Field("num")String num);
}
