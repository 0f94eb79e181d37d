package com.belrimex.drink.data.bean;

/**
 * Invoice titles of the client; the records themselves (data.data) are read by hand, data.rows
 * is their total count.
 */
public class MyInvoiceRecord extends BaseEntity<MyInvoiceRecord.DataBean> {

    public static class DataBean {
        private String rows;

        public String getRows() {
            return rows;
        }
    }
}
