/*
 * Input filter for a money field: it accepts only digits and a single dot, blocks a leading dot
 * and any digit after a lone leading zero, limits the part after the dot to two places and rejects
 * anything above 99999. Returning "" drops the typed text, while returning
 * dest.subSequence(dstart, dend) puts back the text being replaced, so the field stays unchanged.
 */
package com.belrimex.drink.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    Pattern mPattern=Pattern.compile("([0-9]|\\.)*");

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    private static final int POINTER_LENGTH = 2;

    private static final Float MAX_VALUE = 99999.00f;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String dValue = dest.toString();

        String sValue = source.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sValue)) {
            return "";
        }

        Matcher matcher=mPattern.matcher(source);

        if (dValue.contains(POINTER)){
            //已经输入小数点的情况下，只能输入数字
            if (!matcher.matches()){

                return "";
            }else {
                if (POINTER.equals(source.toString())) {  //已经输入小数点的情况下，只能输入一个小数点
                    return "";
                }
                //验证小数位精度是否正确
                    if ((dend-dValue.indexOf(POINTER))>POINTER_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
            }
        }else{
            if (!matcher.matches()){
                return "";
            }else{
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(dValue)) { //首位不能输入小数点
                    return "";
                }
                if (!POINTER.equals(source.toString()) && ZERO.equals(dValue)){ //如果首位为零，则只能输入小数点
                    return "";
                }

            }
        }

        //验证输入金额的大小
        double sumText;
        try {
            // Joins the typed text to the end of the current value, so "99999" plus "1" gives
            // 999991, which exceeds the limit and is refused.
            sumText = Double.parseDouble(dValue+sValue);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if(sumText > MAX_VALUE.floatValue()){
            return dest.subSequence(dstart, dend);
        }
        return sValue;
    }
}
