package com.belrimex.drink.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Order time "yyyy-MM-dd HH:mm:ss" as epoch milliseconds text.
     */
    public static String getOrderTime(String orderTime) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(orderTime).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Epoch milliseconds text formatted with the given pattern.
     */
    public static String timeStampToDateStr(String timeStamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(timeStamp)));
    }
}
