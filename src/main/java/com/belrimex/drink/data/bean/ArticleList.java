package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * A page of articles; rows is the total count as text.
 */
public class ArticleList extends BaseEntity<List<Article>> {

    private String rows;

    public String getRows() {
        return rows;
    }
}
