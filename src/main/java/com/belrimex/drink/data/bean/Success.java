package com.belrimex.drink.data.bean;

/**
 * Result of an order cancel.
 */
public class Success {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
