package com.belrimex.drink.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化
 */
public class DoubleUtil {

    public static String formatMoney(float money) {
        return formatMoney(money, false);
    }

    /**
     * keepTwo: always two decimals ("12.50"); otherwise trailing zeros are dropped ("12.5", "0").
     */
    public static String formatMoney(float money, boolean keepTwo) {
        return format(money, keepTwo, RoundingMode.HALF_UP);
    }

    /**
     * Like formatMoney, but cuts the extra decimals instead of rounding.
     */
    public static String formatMoney2(float money, boolean keepTwo) {
        return format(money, keepTwo, RoundingMode.DOWN);
    }

    /**
     * Rounds to two decimals, e.g. 24.999 gives 25.0.
     */
    public static float round(float money) {
        return new BigDecimal(Float.toString(money)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    private static String format(float money, boolean keepTwo, RoundingMode mode) {
        BigDecimal value = new BigDecimal(Float.toString(money)).setScale(2, mode);
        if (keepTwo) return value.toPlainString();
        value = value.stripTrailingZeros();
        return value.signum() == 0 ? "0" : value.toPlainString();
    }
}
