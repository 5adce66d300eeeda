package com.ss.android.utils.kit.string;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The map as a JSON object string, e.g. {"device_id":"1"}; null for a null map. */
    public static String mapToString(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        return new JSONObject(map).toString();
    }

    /** The map's entries in its order, each key and value joined by kvSeparator, between separator. */
    public static String join(Map<String, String> map, String separator, String kvSeparator) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(e.getKey()).append(kvSeparator).append(e.getValue());
        }
        return sb.toString();
    }

    /** Puts the entries of a JSON object string (as mapToString writes it) into map. */
    public static void stringToMap(String str, Map<String, String> map) throws JSONException {
        if (isEmpty(str) || map == null) {
            return;
        }
        JSONObject obj = new JSONObject(str);
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, obj.optString(key));
        }
    }
}
