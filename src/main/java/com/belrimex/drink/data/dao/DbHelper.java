package com.belrimex.drink.data.dao;

import com.belrimex.drink.data.bean.Ad;
import com.belrimex.drink.data.bean.SearchHistory;
import com.belrimex.drink.data.bean.Version;

import java.util.List;

import io.reactivex.Observable;

/**
 * 本地数据库存取类接口
 */
public interface DbHelper {
    Observable<Long> insertSearchHistory(SearchHistory searchHistory);

    Observable<List<SearchHistory>> querySearchHistories();

    Observable<Boolean> deleteSearchHistories();

    Observable<Long> insertVersion(Version version);

    Observable<Version> queryVersion();

    Observable<Ad> querySplashAd(String imgUrl);

    long insertSplashAd(Ad ad);
}
