package com.ss.android.article.ugc.service;

/**
 * The UGC module's cache, counted into the app's cache size when the module registers one.
 */
public interface UgcCacheService {
    /** Bytes the UGC module keeps in its cache. */
    long getCacheSize();
}
