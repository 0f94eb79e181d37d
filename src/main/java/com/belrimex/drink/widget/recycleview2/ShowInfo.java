package com.belrimex.drink.widget.recycleview2;

/**
 * What the empty view shows for one load state: a message and an image (0 = none).
 */
public class ShowInfo {
    private String message;
    private final int imageRes;

    public ShowInfo(int state, String message, int imageRes) {
        this.message = message;
        this.imageRes = imageRes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getImageRes() {
        return imageRes;
    }
}
