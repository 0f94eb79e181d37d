/*
 * Declares one Retrofit form POST that fetches a Version record for the given name from the
 * server's system-version route.
 */
package com.belrimex.drink.data.http.api;

import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.Version;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FilesApis {

    /**
     * A null name is dropped from the form body, leaving only key and sign.
     */
    @FormUrlEncoded
    @POST("index.php?r=file/get-system-version")
    Observable<BaseEntity<Version>> getVersion(@Field("ak") String key,
                                                 @Field("sn") String sign,
                                                @Field("name") String name);
}
