// Replacement for the unserved com.nohttp library: request-body encryption. The cipher the library
// used is unknown, so encryption stays off and requests go out as plain JSON.
package com.nohttp.extra;

public class EncryptUtil {

    public static boolean isEnable() {
        return false;
    }

    public static String encrypt(String text) {
        throw new UnsupportedOperationException("no request cipher is known; encryption is off");
    }
}
