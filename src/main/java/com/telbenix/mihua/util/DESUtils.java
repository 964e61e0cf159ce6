package com.telbenix.mihua.util;

/**
 * DES helpers for request parameters and response headers, on the same cipher and key as
 * AppUtils.encryptString and AppUtils.decryptString.
 */
public class DESUtils {

    public static String encrypt(String plainText) throws Exception {
        return AppUtils.encryptString(plainText);
    }

    /**
     * Returns null for a null value and for a value that does not decrypt with the key.
     */
    public static String decryptString(String cipherText) {
        try {
            return AppUtils.decryptString(cipherText);
        } catch (Exception e) {
            return null;
        }
    }

    public static void showToast(String message) {
        AppUtils.showToast(message);
    }
}
