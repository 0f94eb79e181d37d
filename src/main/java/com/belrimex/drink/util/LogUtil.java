package com.belrimex.drink.util;

import android.util.Log;

import com.belrimex.drink.BuildConfig;

public class LogUtil {

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) Log.e(tag, msg);
    }
}
