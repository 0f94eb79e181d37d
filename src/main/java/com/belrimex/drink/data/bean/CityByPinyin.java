/*
 * Parsed city list, each entry with a display name, pinyin spelling and centre coordinates, all
 * kept as strings.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * All cities sorted by pinyin (asset file); centerx/centery are longitude/latitude as text.
 */
public class CityByPinyin {

    private List<AllcityBean> allcity;

    public List<AllcityBean> getAllcity() {
        return allcity;
    }

    public static class AllcityBean {
        private String name;
        private String pinyin;
        /**
         * The coordinates are text, so any numeric use has to parse them and handle values that
         * fail to parse.
         */
        private String centerx;
        private String centery;

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getCenterx() {
            return centerx;
        }

        public String getCentery() {
            return centery;
        }
    }
}
