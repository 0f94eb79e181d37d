package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BarrelListBean;
import com.belrimex.drink.data.bean.BaseEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * agreeCancelAgreement and requestCancelAgreement send the same six fields to different routes, so
 * calling the wrong one changes the action while the request still looks valid. Both the bId and
 * id parameters are sent under the field name "id". detail and getinfo both key on list_id, but
 * only getinfo adds token. The methods typed as a raw BaseEntity give their payload no declared
 * type.
 */
public interface BarrelApis {

    /**
     * 同意申请
     * @param key
     * @param sign
     * @param clientId
     * @param fiId
     * @param bId
     * @param way
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=barrel/agreeout")
    Observable<BaseEntity> agreeCancelAgreement(@Field("ak") String key,
                                        @Field("sn") String sign,
                                        @Field("cId") String clientId,
                                        @Field("fiId") String fiId,
                                        @Field("id") String bId,
                                        @Field("way") String way);

    /**
     * 请求取消
     * @param key
     * @param sign
     * @param id
     * @param way
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=barrel/out")
    Observable<BaseEntity> requestCancelAgreement(@Field("ak") String key,
                                        @Field("sn") String sign,
                                        @Field("cId") String clientId,
                                        @Field("fiId") String fiId,
                                        @Field("id") String id,
                                        @Field("way") String way);

    /**
     * 绑定 桶列表
     * @param key
     * @param sign
     * @param clientId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=barrel/listc")
    Observable<BaseEntity<List<BarrelListBean>>> barrelList(@Field("ak") String key,
                                                            @Field("sn") String sign,
                                                            @Field("cId") String clientId);

    /**
     * 绑定桶
     * @param key
     * @param sign
     * @param clientId
     * @param bId
     * @param tel
     * @param name
     * @param sId
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=barrel/bind")
    Observable<BaseEntity> bindAgreement(@Field("ak") String key,
                                           @Field("sn") String sign,
                                           @Field("cId") String clientId,
                                           @Field("id") String bId,
                                           @Field("tel") String tel,
                                           @Field("name") String name,
                                           @Field("sId") String sId);

    /**
     * 桶协议 详情
     * @param key
     * @param sign
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=barrel/detail")
    Observable<BaseEntity<BarrelListBean>> getAgreementDetailInfo(@Field("ak") String key,
                                           @Field("sn") String sign,
                                           @Field("list_id") String id);

    /**
     * 桶协议预览
     * @param key
     * @param sign
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=barrel/getinfo")
    Observable<BaseEntity<BarrelListBean>> getBarrelAgreementInfo(@Field("ak") String key,
                                                                  @Field("sn") String sign,
                                                                  @Field("list_id") String id,
                                                                  @Field("token") String token);

}
