/*
 * Decodes Base64 input, decrypts it with AES in ECB mode without padding under a fixed built-in
 * key, and returns the text before the first '$', or the whole text if there is none. A Base64
 * failure returns an empty string.
 */
package com.bytedance.apm.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes 解密工具
 */
public final class AesDecryptor {

    /**
     * AES密钥
     */
    private static final String AES_KEY = "AES_KEY_16_BYTES";

    public static String decrypt(byte[] bytes) {
        byte[] input;
        try {
            input = Base64.decode(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Stays empty if decryption throws, for instance when NoPadding meets input that is not a
        // multiple of 16 bytes, so the result is then an empty string.
        byte[] original = new byte[0];
        try {
            SecretKeySpec keyspec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keyspec);
            original = cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String osOriginalStr = new String(original);
        int index = osOriginalStr.indexOf("$");
        if (index != -1) {
            return osOriginalStr.substring(0, index);
        }
        return osOriginalStr;
    }
}
