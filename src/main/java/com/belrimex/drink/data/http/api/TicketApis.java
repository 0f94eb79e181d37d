/*
 * Declares two Retrofit form POSTs that return lists of Ticket inside BaseEntity: one filtered and
 * paged, one for a client's e-tickets.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.Ticket;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TicketApis {

    /**
     * All five ints are posted as decimal text in the order type, status, page, pageSize, spread.
     * Mixed-up arguments compile, since they share a type.
     */
    @FormUrlEncoded
    @POST("index.php?r=ticket/get-list")
    Observable<BaseEntity<List<Ticket>>> getList(@Field("ak") String key,
                                                 @Field("sn") String sign,
                                                 @Field("type") int type,
                                                 @Field("status") int status,
                                                 @Field("page") int page,
                                                 @Field("pageSize") int pageSize,
                                                 @Field("spread") int spread);

    /**
     * The client id goes out under the field name cId, and as an int it is always sent.
     */
    @FormUrlEncoded
    @POST("index.php?r=ticket/get-client-eticket-list")
    Observable<BaseEntity<List<Ticket>>> getClientEticketList(@Field("ak") String key,
                                                              @Field("sn") String sign,
                                                              @Field("cId") int clientId);
}
