package com.yq008.shunshun.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB without padding over hex strings, with one key for the whole app: the car's
 * root secret at first, then the session key the BLE module hands out.
 */
public class AESEbcHelper {
    private static byte[] key = new byte[16];

    /**
     * 32 hex digits are the 16 key bytes; any other text gives its UTF-8 bytes, cut or padded with
     * zeros to 16.
     */
    public static void setPassword(String password) {
        if (password == null) {
            password = "";
        }
        byte[] k = new byte[16];
        if (password.matches("[0-9a-fA-F]{32}")) {
            k = hexToBytes(password);
        } else {
            byte[] raw = password.getBytes(Charset.forName("UTF-8"));
            System.arraycopy(raw, 0, k, 0, Math.min(raw.length, 16));
        }
        key = k;
    }

    /**
     * Encrypts the bytes of a hex string (a multiple of 16 bytes); the result is lower-case hex.
     */
    public static String encrypt(String hex) {
        return run(Cipher.ENCRYPT_MODE, hex);
    }

    /**
     * Decrypts the bytes of a hex string; the result is lower-case hex.
     */
    public static String decrypt(String hex) {
        return run(Cipher.DECRYPT_MODE, hex);
    }

    private static String run(int mode, String hex) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return bytesToHex(cipher.doFinal(hexToBytes(hex)));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
