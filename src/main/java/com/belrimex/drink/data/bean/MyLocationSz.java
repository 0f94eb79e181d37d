/*
 * Holds the list of water stations returned for an address. Each DataBean gives a station name and
 * a latitude and longitude as doubles, read only through getters.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * Water stations near an address, shown as map markers.
 */
public class MyLocationSz extends BaseEntity<List<MyLocationSz.DataBean>> {

    public static class DataBean {
        private String fName;
        private double lat;
        private double lng;

        public String getFName() {
            return fName;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
