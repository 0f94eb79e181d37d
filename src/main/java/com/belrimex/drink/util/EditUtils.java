package com.belrimex.drink.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class EditUtils {

    /**
     * Amount input: digits with at most one point and two decimals, no leading zero before a digit,
     * no leading point, and a value of at most max.
     */
    public static class CashierInputFilter implements InputFilter {
        private static final Pattern AMOUNT = Pattern.compile("(0|[1-9][0-9]*)(\\.[0-9]{0,2})?");
        private final float max;

        public CashierInputFilter(float max) {
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            if (result.isEmpty()) return null;
            if (!AMOUNT.matcher(result).matches() || Double.parseDouble(result) > max) {
                return dest.subSequence(dstart, dend);
            }
            return null;
        }
    }
}
