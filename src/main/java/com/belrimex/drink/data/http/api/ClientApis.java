/*
 * Declares Retrofit form POSTs for client data: profile sections, address pages, a re-login check,
 * the last order and recommendations. Each call posts key and sign, then its own fields, to
 * index.php with the route in the r query parameter. Each returns an Observable of BaseEntity
 * around the typed result.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.ClientInfoN;
import com.belrimex.drink.data.bean.DataSet;
import com.belrimex.drink.data.bean.LastOrder;
import com.belrimex.drink.data.bean.MainInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getClientInfo takes five ints after sign: cId, then the base, balance, order and address values,
 * all posted as decimal text, so the argument order must follow the field names.
 * getClientAddressList takes pageNum before pageSize, the reverse of getSaleCouponList.
 */
public interface ClientApis {

    /**
     * 获取客户信息
     * 基础信息	base	  是
     * 余额         balance 	是
     * 订单数量      order 	  是
     * @param key
     * @param sign
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=client/get-client-info")
    Observable<BaseEntity<ClientInfoN>> getClientInfo(@Field("ak") String key,
                                                          @Field("sn") String sign,
                                                          @Field("cId") int cId,
                                                     @Field("base") int base,
                                                     @Field("balance") int balance,
                                                     @Field("order")int order,
                                                     @Field("address")int address
    );

    /**
     * 获取客户地址列表
     * @param key
     * @param sign
     * @param cId
     * @param pageNum
     * @param pageSize
     * @param status
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=address/get-client-address-list")
    Observable<BaseEntity<List<Address>>> getClientAddressList(@Field("ak") String key,
                                                               @Field("sn") String sign,
                                                               @Field("cId") int cId,
                                                               @Field("pageNum") int pageNum,
                                                               @Field("pageSize") int pageSize,
                                                               @Field("status") int status);

    /**
     * 是否需要再次登录接口
     * @param key
     * @param sign
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=client/check-login-password")
    Observable<BaseEntity<DataSet>> checkLoginPassword(@Field("ak") String key,
                                                               @Field("sn") String sign);

    /**
     * The String parameter gid is posted under the field name gtId, so its value must be what the
     * server expects for gtId. A null gid drops that field, while cId, being an int, is always
     * sent. getClientProposal below adds its params map after key and sign. Retrofit throws
     * IllegalArgumentException when building the request if the map, or any key or value in it, is
     * null. An ak or sn entry adds a second field of that name.
     */
    @FormUrlEncoded
    @POST("index.php?r=client/get-client-last-order")
    Observable<BaseEntity<LastOrder.DataBean>> getClientLastOrder(@Field("ak") String key,
                                                               @Field("sn") String sign,
                                                               @Field("cId") int cId,
                                                                  @Field("gtId") String gid
                                        );
    /**
     * 获取推荐信息
     * @param key
     * @param sign
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=client/get-client-proposal")
    Observable<BaseEntity<MainInfo>> getClientProposal(@Field("ak") String key,
                                                               @Field("sn") String sign,
                                                               @FieldMap Map<String, String>params);

}
