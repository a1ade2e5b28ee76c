package com.yq008.shunshun.util;

import java.nio.charset.Charset;

/**
 * Text to hex, and the checksum of the BLE frames.
 */
public class TranscodeUtil {

    /**
     * Each byte of the text (UTF-8, so ASCII stays one byte) as two lower-case hex digits.
     */
    public static String strToHexStr(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(Charset.forName("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Sum of the bytes of a hex string, as its last length hex digits (lower case).
     */
    public static String getCheckSum(String hex, int length) {
        long sum = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        StringBuilder sb = new StringBuilder(Long.toHexString(sum));
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.substring(sb.length() - length);
    }
}
