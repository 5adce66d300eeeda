/*
 * Keeps a static map from vendor id to a per-vendor map of string keys to long values, and lets
 * one vendor's map be emptied.
 */
package com.ss.android.application.article.video.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BitrateCache {
    public static final BitrateCache instance;

    static {
        instance = new BitrateCache();
    }

    public static Map<Integer, Map<String, Long>> cache = new LinkedHashMap<Integer, Map<String, Long>>();

    public BitrateCache() {
    }

    /**
     * Empties the vendor's inner map but keeps its entry; an unknown vendor does nothing.
     */
    public final void clearCache(int vendor) {
        Map vendorCache = cache.get(vendor);
        if (vendorCache != null) {
            vendorCache.clear();
        }
    }
}
