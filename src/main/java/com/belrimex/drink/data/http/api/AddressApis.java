/*
 * Declares one Retrofit form POST that asks the server which service providers match a goods item
 * and a client address, and returns their entries as a list inside BaseEntity.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.Service;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The ints gId and caId are posted as decimal text, while lat and lng go as the given strings; a
 * null coordinate drops that field.
 */
public interface AddressApis {

    /**
     * 匹配设备服务商
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=address/match-service-by-goods-address")
    Observable<BaseEntity<List<Service.DataBean>>> matchServiceByGoodsAddress(@Field("ak") String key,
                                                  @Field("sn") String sign,
                                                  @Field("gId") int gId,
                                                  @Field("caId") int caId,
                                                  @Field("lat") String lat,
                                                  @Field("lng") String lng);

}
