package com.ss.android.i18n.cache.base;

/**
 * A cache kept in one directory, as built by CacheManager.Builder. clear drops every entry, in
 * memory and on disk; release only frees the memory part.
 */
public interface CacheStore {
    void setObjectType(String key, ObjectType objectType);

    void put(String key, java.io.Serializable value);

    /**
     * The value put under key, or null when there is none (or it expired).
     */
    Object get(String key);

    void clear();

    void release();
}
