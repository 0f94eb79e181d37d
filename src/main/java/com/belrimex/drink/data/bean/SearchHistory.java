package com.belrimex.drink.data.bean;

/**
 * A search keyword kept in the local database with the time it was searched.
 */
public class SearchHistory {

    private String name;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
