package com.belrimex.drink.data.bean;

/**
 * Answer of a verification code request; data.code is the code sent.
 */
public class GetCode extends BaseEntity<GetCode.DataBean> {

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
