/*
 * Formats counts and strings for display: masking, capped counters, comma grouping, and compact K,
 * M and B suffixes.
 */
package com.brirovio.app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class TextFormatUtils {
    public static String maskMiddleChars(String str) {
        if (TextUtils.isEmpty(str)) return "";

        // Null or empty input gives "", and strings of up to five characters pass unchanged.
        // Longer strings keep the first three and last two characters, with length minus four
        // asterisks between them. For example, "1234567" becomes "123***67".
        if (str.length() <= 5) {
            return str;
        } else {
            StringBuffer sb = new StringBuffer();

            String beginStr = str.substring(0, 3);
            sb.append(beginStr);
            for (int i = 4; i < str.length(); i ++) {
                sb.append("*");
            }
            sb.append(str.substring(str.length() -2));

            return sb.toString();
        }
    }

    public static String formatIntCapped(int count) {
        if (count >= 10000) {
            return "9999+";
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatThousands(String longText) {
        // Uses default-locale grouping with no decimals, so "1234567" gives "1,234,567" in English
        // locales. Text that is not a number throws NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern(",###");
        return decimalFormat.format(Double.parseDouble(longText));
    }

    public static String formatCompactNumber(long count) {
        // ENGLISH fixes '.' as the decimal mark. "#.#" keeps at most one decimal and drops a
        // trailing zero, so 1500 gives "1.5K" and 2000000 gives "2M".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("#.#");

        BigDecimal bigDecimal = new BigDecimal(Double.toString(count));
        if (count >= 1000000000) {
            // The divisors are powers of ten, so divide without a rounding mode always terminates.
            BigDecimal tempValue = bigDecimal.divide(new BigDecimal(Double.toString(1000000000)));
            return String.format("%s" + "B" + "+", decimalFormat.format(tempValue.doubleValue()));
        } else if (count >= 1000000) {
            BigDecimal tempValue = bigDecimal.divide(new BigDecimal(Double.toString(1000000)));
            return String.format("%s" + "M", decimalFormat.format(tempValue.doubleValue()));
        } else if(count >= 1000) {
            BigDecimal tempValue = bigDecimal.divide(new BigDecimal(Double.toString(1000)));
            return String.format("%s" + "K", decimalFormat.format(tempValue.doubleValue()));
        }

        // Negative counts are shown as "0".
        if (count < 0) {
            count = 0;
        }

        return String.valueOf(count);
    }

    public static String formatLongCapped(long count) {
        if (count >= 1000000) {
            return "999999+";
        } else {
            return String.valueOf(count);
        }
    }
}
