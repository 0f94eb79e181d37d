package com.belrimex.drink.util;

import android.content.Context;

public class PixelMethod {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getWidth(context);
    }
}
