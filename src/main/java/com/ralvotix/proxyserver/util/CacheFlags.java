package com.ralvotix.proxyserver.util;

/**
 * Vpwp-Flag values: 1 marks a request for the plain (full) disk cache, 0 for the LRU cache.
 */
public final class CacheFlags {
    public static final int FLAG_LRU = 0;
    public static final int FLAG_FULL = 1;

    private CacheFlags() {
    }

    public static boolean isEnabled(int flag) {
        return flag == FLAG_FULL;
    }
}
