/*
 * Envelope for a previous order. It carries the ids pId and fId, a name, an Address and the list
 * of ordered goods. Most fields are read-only. pro and mFeright on each goods row are the only
 * values that can be set after parsing.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * The client's last finished order (client/get-client-last-order), used to order again.
 */
public class LastOrder extends BaseEntity<LastOrder.DataBean> {

    public static class DataBean {
        /**
         * The ids are ints and default to 0 when the answer leaves them out.
         */
        private int pId;
        private int fId;
        private String fName;
        /**
         * Reuses the Parcelable Address bean, so it can be passed on as is.
         */
        private Address address;
        private List<OrderListBean> orderList;

        public int getPId() {
            return pId;
        }

        public int getFId() {
            return fId;
        }

        public String getFName() {
            return fName;
        }

        public Address getAddress() {
            return address;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /**
         * One ordered product; pro and mFeright are filled in by the app afterwards.
         */
        public static class OrderListBean {
            private int gId;
            private int gtId;
            private int gAmount;
            /**
             * The amount is an int, but the price stays text and must be parsed before any
             * arithmetic.
             */
            private String gPrice;
            private String gName;
            private String gModel;
            private String gPhoto;
            /**
             * Not read from the answer's named fields by this class; filled through setPro.
             */
            private List<Product.DataBean.ProListBean> pro;
            /**
             * Stored as text and replaced through setmFeright.
             */
            private String mFeright;

            public int getGId() {
                return gId;
            }

            public int getGtId() {
                return gtId;
            }

            public int getGAmount() {
                return gAmount;
            }

            public String getGPrice() {
                return gPrice;
            }

            public String getGName() {
                return gName;
            }

            public String getGModel() {
                return gModel;
            }

            public String getGPhoto() {
                return gPhoto;
            }

            public List<Product.DataBean.ProListBean> getPro() {
                return pro;
            }

            public void setPro(List<Product.DataBean.ProListBean> pro) {
                this.pro = pro;
            }

            public String getmFeright() {
                return mFeright;
            }

            public void setmFeright(String mFeright) {
                this.mFeright = mFeright;
            }
        }
    }
}
