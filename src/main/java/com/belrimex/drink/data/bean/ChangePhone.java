package com.belrimex.drink.data.bean;

/**
 * Answer of client/change-client-account: data.success 1 = the phone number was changed.
 */
public class ChangePhone extends BaseEntity<ChangePhone.DataBean> {

    public static class DataBean {
        private int success;

        public int getSuccess() {
            return success;
        }
    }
}
