/*
 * Reads the bundled asset city_by_pinyin.json and parses it with the gson instance inherited from
 * BaseModel. A parsed object with a null allcity list, or any read error, is reported as a failure
 * with code -1; try-with-resources closes the reader on both paths.
 */
package com.belrimex.drink.core.location.model;

import android.content.Context;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.CityByPinyin;

import java.io.IOException;
import java.io.InputStreamReader;

public class PositionListModelImpl implements PositionListModel {

    @Override
    public void getList(Context context, Listener<CityByPinyin> pinyinListener) {
        //加载指定位置文件
        try (InputStreamReader isr = new InputStreamReader(context.getAssets().open("city_by_pinyin.json"))) {
            CityByPinyin allCities = gson.fromJson(isr, CityByPinyin.class);
            // A file that parses but lacks the allcity list is treated as unreadable data.
            if (allCities.getAllcity() != null) {
                pinyinListener.success(allCities);
            } else {
                pinyinListener.fail(new BaseError(-1, "无法读取地址数据"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            pinyinListener.fail(new BaseError(-1, e.getMessage()));
        }
    }
}
