/*
 * Declares two Retrofit form POSTs: one binds to a service by an eid, the other reads bind info
 * from the v1 client route.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.BindInfo;
import com.belrimex.drink.data.bean.StateBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * bindService passes eid as a string exactly as the caller gives it. getBindInfo sends only key
 * and sign and returns BindInfo inside BaseEntity.
 */
public interface ServiceApis {

    /**
     * 扫描注册接口
     * @param key
     * @param sign
     * @param eid
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=service/scan-bind-service")
    Observable<BaseEntity<StateBean>> bindService(@Field("ak") String key,
                                                  @Field("sn") String sign,
                                                  @Field("eid") String eid);


    /**
     * 申请码
     * @param key
     * @param sign
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=v1/client/get-bind-info")
    Observable<BaseEntity<BindInfo>> getBindInfo(@Field("ak") String key,
                                                   @Field("sn") String sign);

}
