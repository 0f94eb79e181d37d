package com.belrimex.drink.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the delivery-time picker. Station times: start "yyyy-MM-dd HH:mm:ss", tStart and
 * tEnd "HH:mm".
 */
public class TimeUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** "yyyy-MM-dd" */
    public static String getTime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getTimeByMinute(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** "MM月dd日 HH:mm" */
    public static String getTimeByMinute4(Date date) {
        return format("MM月dd日 HH:mm", date);
    }

    /** Hour of day, "HH". */
    public static String getTimeByMinute5(Date date) {
        return format("HH", date);
    }

    /** Parses "yyyy-MM-dd HH:mm" (seconds after it are ignored). */
    public static Date getDateByCurrentTime(String time) {
        return parse("yyyy-MM-dd HH:mm", time);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss". */
    public static Date getDateByCurrentTime2(String time) {
        return parse("yyyy-MM-dd HH:mm:ss", time);
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm". */
    public static long getDateByCreateTime(String time) {
        return getDateByCurrentTime(time).getTime();
    }
}
