package com.yq008.shunshun.util;

/**
 * Hex digits back to text, one character per byte.
 */
public class HexStr2Str {

    public static String hexStr2Str(String hexStr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hexStr.length(); i += 2) {
            sb.append((char) Integer.parseInt(hexStr.substring(i, i + 2), 16));
        }
        return sb.toString();
    }
}
