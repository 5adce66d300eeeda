/*
 * Encrypts a string with AES using a CipherParams that holds the transformation, IV string and key
 * string. encrypt pads or cuts the IV to 16 bytes through toBlockBytes, uses the key string's
 * bytes unchanged, and returns the raw ciphertext. CipherParams.Builder starts from CBC with PKCS5
 * padding and one string for both IV and key.
 */
package com.ss.android.utils.app.crypto;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    /**
     * 将字符串转换为 16 字节的数组（不足补零，超出截断）
     *
     * @param str 待转换的字符串
     * @return 16 字节的 byte 数组
     */
    public static byte[] toBlockBytes(final String str) {
        // getBytes uses the platform default charset; e.g. "abc" gives 3 bytes plus 13 trailing
        // zeros, while a 20-byte string keeps only its first 16.
        byte[] originBytes = str.getBytes();
        if (originBytes.length == 16) {
            return originBytes;
        }
        return Arrays.copyOf(originBytes, 16);
    }

    public static byte[] encrypt(final CipherParams params, final String plainText)
            throws GeneralSecurityException {
        byte[] input = plainText.getBytes();
        byte[] ivParam = AesUtils.toBlockBytes(params.iv);

        Cipher cipher = Cipher.getInstance(params.transformation);
        // The key bytes are not padded, so they must already be 16, 24 or 32 bytes long or init
        // throws.
        SecretKeySpec key = new SecretKeySpec(params.key.getBytes(), "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParam);

        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(input);
    }

    /**
     * 加密参数
     */
    public static final class CipherParams {
        public String transformation;
        public String iv;
        public int mode;
        public String key;

        public CipherParams(final String transformation, final String iv, final int mode,
                            final String key) {
            this.transformation = transformation;
            this.iv = iv;
            this.mode = mode;
            this.key = key;
        }

        /**
         * 加密参数构造器
         */
        public static final class Builder {
            public String iv;
            public String key;
            public String transformation;
            public int keySize;

            public Builder(String initialVector) {
                transformation = "AES/CBC/PKCS5Padding";
                iv = initialVector;
                key = initialVector;
                keySize = 8;
            }
        }
    }
}
