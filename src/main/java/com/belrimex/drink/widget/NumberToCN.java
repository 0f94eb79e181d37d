/*
 * Writes a double amount in Chinese financial capitals. main rounds it to cents, writes a sign
 * when negative, then the yuan part, jiao and fen, with 整 when there is no fraction. integer
 * writes the yuan in groups of four digits with section units and places the zeros between them.
 */
package com.belrimex.drink.widget;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount in Chinese capital numerals, e.g. 150 -> "壹佰伍拾元整", 1002.05 -> "壹仟零贰元零伍分".
 */
public class NumberToCN {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public String main(double amount) {
        // Going through Double.toString avoids binary error: 1002.05 becomes "1002.05" and then
        // 100205 cents. HALF_UP turns 0.005 into one cent.
        long cents = new BigDecimal(Double.toString(amount)).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
        if (cents == 0) return "零元整";
        StringBuilder sb = new StringBuilder();
        if (cents < 0) {
            sb.append("负");
            cents = -cents;
        }
        // Example: 100205 cents gives yuan 1002, jiao 0 and fen 5.
        long yuan = cents / 100;
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);
        if (yuan > 0) sb.append(integer(yuan)).append("元");
        if (jiao == 0 && fen == 0) return sb.append("整").toString();
        if (jiao > 0) sb.append(DIGITS[jiao]).append("角");
        else if (yuan > 0) sb.append("零");
        if (fen > 0) sb.append(DIGITS[fen]).append("分");
        return sb.toString();
    }

    private static String integer(long n) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        int section = 0;
        while (n > 0) {
            int part = (int) (n % 10000);
            StringBuilder ps = new StringBuilder();
            boolean pz = false;
            for (int i = 0; i < 4; i++) {
                int d = part % 10;
                part /= 10;
                // A zero is recorded only after a nonzero lower digit, and it is written only when
                // a higher nonzero digit follows. Example: part 1002 gives 贰, then two zeros set
                // pz, then 1 inserts 零 and 壹仟, giving 壹仟零贰.
                if (d == 0) {
                    if (ps.length() > 0) pz = true;
                } else {
                    if (pz) ps.insert(0, DIGITS[0]);
                    pz = false;
                    ps.insert(0, DIGITS[d] + UNITS[i]);
                }
            }
            if (ps.length() > 0) {
                // A zero is read between sections when the lower one lacks its thousands.
                sb.insert(0, ps + SECTIONS[section] + (zero && sb.length() > 0 ? DIGITS[0] : ""));
                // A section under 1000 lacks its thousands digit, so the next higher section needs
                // a zero after it. Example: 10005 gives 伍 with zero set, then 壹万 plus 零, giving
                // 壹万零伍.
                zero = n % 10000 < 1000;
            } else {
                // An all-zero section writes nothing but still asks for a zero before the lower
                // text once a higher section appears.
                zero = true;
            }
            n /= 10000;
            section++;
        }
        return sb.toString();
    }
}
