package com.yq008.shunshun.util;

import java.util.regex.Pattern;

/**
 * String checks shared by the input screens.
 */
public class StrUtil {

    /** Taps closer together than this count as one. */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True when the tap may go on: at least one second has passed since the last accepted tap.
     * A repeated tap within that second returns false and is dropped.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** A mainland mobile number: 11 digits, starting with 1 and then 3 to 9. */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /** Digits only; like Bluetooth_All.isNumeric, the empty string counts as numeric. */
    public static boolean isNumeric(String str) {
        return str != null && Pattern.matches("[0-9]*", str);
    }

    /**
     * Masks the middle of a terminal number, keeping the first 3 and last 4 characters, e.g.
     * "12345678901" becomes "123****8901". Numbers of 7 characters or fewer are shown as they are.
     */
    public static String hideMachine_sidNum(String sid) {
        if (sid == null || sid.length() <= 7) {
            return sid;
        }
        StringBuilder sb = new StringBuilder(sid.substring(0, 3));
        for (int i = 3; i < sid.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(sid.substring(sid.length() - 4)).toString();
    }
}
