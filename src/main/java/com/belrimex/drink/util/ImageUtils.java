package com.belrimex.drink.util;

public class ImageUtils {

    /**
     * Height that keeps the source aspect ratio at the given width, e.g. 408x189 at 204 gives 94.
     */
    public static int getImageHeight(int srcWidth, int srcHeight, int width) {
        return width * srcHeight / srcWidth;
    }
}
