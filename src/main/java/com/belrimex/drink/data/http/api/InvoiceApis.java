/*
 * Declares two Retrofit form POSTs: one reads an invoice detail by ilId, the other lists goods
 * tied to a promotion near a location.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.InvoiceDetailBean;
import com.belrimex.drink.data.bean.ProductList;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InvoiceApis {

    /**
     * ilId is passed through as a string and is the only field sent besides key and sign.
     */
    @FormUrlEncoded
    @POST("index.php?r=finance/get-detail")
    Observable<BaseEntity<InvoiceDetailBean>> getInvoiceDetail(@Field("ak") String key,
                                                               @Field("sn") String sign,
                                                               @Field("ilId") String ilId);

    /**
     * Posted to the goods get-goods-list-by-promotion route with tk_id, keyword, lat and lng, all
     * as strings. Passing a null keyword omits that field instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("index.php?r=goods/get-goods-list-by-promotion")
    Observable<BaseEntity<List<ProductList.DataBean>>> getGoodsListByRedPacket(@Field("ak") String key,
                                                                               @Field("sn") String sign,
                                                                               @Field("tk_id") String tkId,
                                                                               @Field("keyword") String keyword,
                                                                               @Field("lat") String lat,
                                                                               @Field("lng") String lng);
}
