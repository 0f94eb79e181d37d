package com.belrimex.drink.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of products; rows is the total count as text.
 */
public class ProductList extends BaseEntity<List<ProductList.DataBean>> {

    private String rows;

    public String getRows() {
        return rows;
    }

    /**
     * One product of a list. limit 1/0 marks a limited offer. Serializable because MainInfo
     * writes it with writeList.
     */
    public static class DataBean implements Serializable {
        private int gId;
        private String gName;
        private String sName;
        private String gModel;
        private String gPhoto;
        private String gPrice;
        private int limit;
        private List<PromotionInfo> promotion;

        public int getGId() {
            return gId;
        }

        public String getGName() {
            return gName;
        }

        public String getSName() {
            return sName;
        }

        public String getGModel() {
            return gModel;
        }

        public String getGPhoto() {
            return gPhoto;
        }

        public String getGPrice() {
            return gPrice;
        }

        public int getLimit() {
            return limit;
        }

        public List<PromotionInfo> getPromotion() {
            return promotion;
        }
    }
}
