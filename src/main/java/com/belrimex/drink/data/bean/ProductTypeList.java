package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * Product categories (tabs of the mall): id gtId, name gtName.
 */
public class ProductTypeList extends BaseEntity<List<ProductTypeList.DataBean>> {

    public static class DataBean {
        private int gtId;
        private String gtName;

        public int getGtId() {
            return gtId;
        }

        public String getGtName() {
            return gtName;
        }
    }
}
