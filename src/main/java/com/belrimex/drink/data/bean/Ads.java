/*
 * Wraps the splash ads found under the JSON key list.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * Payload of ad/get-list.
 */
public class Ads {

    private List<Ad> list;

    public List<Ad> getList() {
        return list;
    }
}
