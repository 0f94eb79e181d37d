package com.belrimex.drink.util.jpush;

import java.util.regex.Pattern;

public class JPushUtil {
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /**
     * JPush accepts letters, digits, Chinese and _!@#$&*+=.| in tags and aliases.
     */
    public static boolean isValidTagAndAlias(String s) {
        return TAG_ALIAS.matcher(s).matches();
    }
}
