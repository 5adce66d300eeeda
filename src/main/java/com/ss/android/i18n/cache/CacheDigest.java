/*
 * Hashes strings with MD5 or SHA-1 over their UTF-8 bytes and renders the digest as lowercase hex
 * through toHex. Both hash methods return null instead of throwing, whether the input is empty or
 * any exception occurs, so callers must handle a null result.
 */
package com.ss.android.i18n.cache;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class CacheDigest {
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5(String src) {
        try {
            // Null or empty input returns null instead of a digest.
            if ((src == null) || (src.length() == 0)) {
                return null;
            }

            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (digest == null) {
                return null;
            }

            digest.update(src.getBytes("UTF-8"));
            byte[] byteDigest = digest.digest();
            if ((byteDigest != null) && (byteDigest.length > 0)) {
                return toHex(byteDigest, 0, byteDigest.length);
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    public static String sha1(String src) {
        try {
            if (TextUtils.isEmpty(src)) {
                return null;
            }

            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            if (digest == null) {
                return null;
            }

            digest.update(src.getBytes("UTF-8"));
            byte[] byteDigest = digest.digest();
            if ((byteDigest != null) && (byteDigest.length > 0)) {
                return toHex(byteDigest, 0, byteDigest.length);
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Each byte becomes two characters, high nibble first. For example, 0x3F gives "3f", so a
     * 16-byte MD5 digest becomes 32 characters and a 20-byte SHA-1 digest becomes 40.
     */
    public static String toHex(byte[] bytes, int start, int count) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }

        // The start offset is not applied; conversion always begins at index 0.
        if (count > bytes.length) {
            // A negative count passes this check but then fails when the char array is allocated.
            throw new IndexOutOfBoundsException();
        }

        char[] buffer = new char[count * 2];
        int index = 0;

        for (int i = 0; i < count; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so both the shift and
            // the mask index within 0..15.
            int c = bytes[i] & 0xFF;
            buffer[index++] = HEX_DIGITS[c >> 4];
            buffer[index++] = HEX_DIGITS[c & 0xF];
        }

        return new String(buffer, 0, buffer.length);
    }
}
