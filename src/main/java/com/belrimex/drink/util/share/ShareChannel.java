package com.belrimex.drink.util.share;

/**
 * One cell of a share sheet: icon and platform name.
 */
public class ShareChannel {
    public final int iconRec;
    public final String name;

    public ShareChannel(int iconRec, String name) {
        this.iconRec = iconRec;
        this.name = name;
    }
}
