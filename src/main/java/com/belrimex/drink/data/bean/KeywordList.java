/*
 * Envelope whose data is a list of rows, each holding one keyword string.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * Hot search keywords.
 */
public class KeywordList extends BaseEntity<List<KeywordList.DataBean>> {

    public static class DataBean {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
