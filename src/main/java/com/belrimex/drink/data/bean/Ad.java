/*
 * Plain bean holding a splash ad's title, image URL and jump URL, with a getter and setter for
 * each and no other logic.
 */
package com.belrimex.drink.data.bean;

/**
 * Splash advertisement; the latest one is also cached in the local database.
 */
public class Ad {

    private String title;
    private String photoUrl;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
