package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * A page of product ratings; rows is the total count as text.
 */
public class GoodsRateList extends BaseEntity<List<GoodsRate>> {

    private String rows;

    public String getRows() {
        return rows;
    }
}
