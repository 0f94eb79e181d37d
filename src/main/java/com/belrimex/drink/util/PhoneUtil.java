package com.belrimex.drink.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 小写字母转大写（税号）
     */
    public static String exChange2(String str) {
        return str.toUpperCase();
    }

    /**
     * Display length of a name: a Chinese character counts 2, any other character 1.
     */
    public static String isContainChinese(String str) {
        int length = 0;
        for (char c : str.toCharArray()) {
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return String.valueOf(length);
    }
}
