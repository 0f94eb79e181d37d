package com.belrimex.drink.data.bean;

/**
 * Answer of register/check-client-register: data.id is the client id, 0 = not registered.
 */
public class ChangePhoneRegister extends BaseEntity<ChangePhoneRegister.DataBean> {

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
