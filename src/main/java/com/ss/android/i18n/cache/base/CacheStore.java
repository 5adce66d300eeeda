package com.ss.android.i18n.cache.base;

/**
 * A cache kept in one directory, as built by CacheManager.Builder. clear drops every entry, in
 * memory and on disk; release only frees the memory part.
 */
public interface CacheStore {
    void clear();

    void release();
}
