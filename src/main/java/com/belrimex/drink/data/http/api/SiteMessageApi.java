/*
 * Declares Retrofit calls for site messages: a paged list, and one action method whose route is
 * chosen per call from a small set of constants.
 */
package com.belrimex.drink.data.http.api;

import android.support.annotation.StringDef;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.SiteMessage;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getClientList uses the field names page and page_size, not pageNum and pageSize. Its platform
 * int is sent as decimal text.
 */
public interface SiteMessageApi {

    /**
     * These are route values passed as the r query parameter of action. A new route must also be
     * added to the StringDef below for lint to accept it.
     */
    String READ = "sitemessage/read";
    String DETAIL = "sitemessage/detail";

    /**
     * SOURCE retention means Action is checked only by lint at build time; at run time any string
     * can still reach action and become the route.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({READ,DETAIL})
    @interface Action{}

    /**
     * 获取消息列表
     * @param key
     * @param sign
     * @param pageIndex 页数
     * @param pageSize  页大小
     * @param type      平台
     * @return
     */
    @FormUrlEncoded
    @POST("index.php?r=sitemessage/clientlist")
    Observable<BaseEntity<SiteMessage>> getClientList(@Field("ak") String key,
                                                      @Field("sn") String sign,
                                                      @Field("page") int pageIndex,
                                                      @Field("page_size") int pageSize,
                                                      @Field("platform")int type
                                                      );

    /**
     * 设置为已读
     * @param key
     * @param sign
     * @param id 消息Id
     * @param action {@link Action}
     *
     * @return
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<BaseEntity>action(@Field("ak") String key,
                                 @Field("sn") String sign,
                                 @Query("r") @Action String action,
                                 @Field("id") String id);

}
