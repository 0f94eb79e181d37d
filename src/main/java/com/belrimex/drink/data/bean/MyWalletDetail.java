package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * Balance bill grouped by month: data[].date is "yyyyMM", details its entries.
 */
public class MyWalletDetail extends BaseEntity<List<MyWalletDetail.DataBean>> {

    public static class DataBean {
        private String date;
        private List<DetailsBean> details;

        public String getDate() {
            return date;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        /**
         * One entry: date "yyyyMM" of its month, bio_date "yyyy-MM-dd HH:mm:ss", kind ot_typecode
         * and amount bio_sum.
         */
        public static class DetailsBean {
            private String date;
            private String bio_date;
            private String ot_typecode;
            private String bio_sum;

            public String getDate() {
                return date;
            }

            public String getBio_date() {
                return bio_date;
            }

            public String getOt_typecode() {
                return ot_typecode;
            }

            public String getBio_sum() {
                return bio_sum;
            }
        }
    }
}
