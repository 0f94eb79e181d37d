/*
 * Carries the reply to a profile change as a BaseEntity whose data part holds a single integer
 * flag.
 */
package com.belrimex.drink.data.bean;

/**
 * Answer of client/modify-client-info: data.success 1 = saved.
 */
public class MySetChangeName extends BaseEntity<MySetChangeName.DataBean> {

    public static class DataBean {
        private int success;

        public int getSuccess() {
            return success;
        }
    }
}
