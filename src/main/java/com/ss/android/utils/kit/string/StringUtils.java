package com.ss.android.utils.kit.string;

import android.net.Uri;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Lower-case hex, two digits per byte; null for a null array. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * The query parameter of the uri, or null when the uri is null, not hierarchical (e.g.
     * "mailto:") or lacks the parameter.
     */
    public static String getParameterString(Uri uri, String name) {
        if (uri == null || name == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
