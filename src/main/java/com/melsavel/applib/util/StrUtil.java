/*
 * Validates resident ID numbers in a fixed order: length and characters, then the two-digit
 * prefix, then the birth date, and for 18 characters the check character. The first failed step
 * returns its message.
 */
package com.melsavel.applib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String checks of the library.
 */
public class StrUtil {

    /**
     * Wrapping each code in commas makes contains match one whole listed code.
     */
    private static final String PROVINCES =
            ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    /**
     * The weights for the first 17 digits of an 18-character number.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11. For example, a remainder of 2 picks 'X' and a remainder
     * of 0 picks '1'.
     */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Checks a resident ID card number (15 digits, or 18 with the check character, X allowed).
     * Returns "" when it is valid, otherwise the reason to show.
     */
    public static String validateIDCard(String idCard) {
        if (idCard == null) {
            return "身份证号码不能为空";
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        String birth;
        if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return "身份证号码15位应全部为数字";
            }
            // A 15-digit number holds a six-digit date, read as 19yy. For example, 850312 becomes
            // 19850312.
            birth = "19" + id.substring(6, 12);
        } else if (id.length() == 18) {
            if (!id.matches("\\d{17}[\\dX]")) {
                return "身份证号码18位前17位应全部为数字,最后一位为数字或X";
            }
            birth = id.substring(6, 14);
        } else {
            return "身份证号码长度应该为15位或18位";
        }
        if (!PROVINCES.contains("," + id.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects impossible dates such as 19850230 instead of rolling them into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            // A date in the future or a year before 1900 counts as invalid.
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return "身份证出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The regex already checked that the first 17 characters are digits, so each term
                // is 0 to 9 times its weight.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证校验码错误,不是合法的身份证号码";
            }
        }
        return "";
    }
}
