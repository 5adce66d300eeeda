package com.ralvotix.proxyserver.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Cache keys: the lower-case hex MD5 of the URL.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    public static String generateKey(String url) {
        if (url == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
