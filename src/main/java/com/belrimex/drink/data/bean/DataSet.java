package com.belrimex.drink.data.bean;

/**
 * Answer of client/check-login-password: set is 0 when no login password is set.
 */
public class DataSet {

    private int set;

    public int getSet() {
        return set;
    }
}
