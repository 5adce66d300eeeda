/*
 * Declares a key-value cache whose put and get convert values through a supplied mapper.
 */
package com.ss.android.i18n.cache.base;

public interface CacheStore2 {
    void setObjectType(String key, ObjectType objectType);

    <T> void put(String key, T v, ObjectMapper<T> mapper);
    <T> T get(String key, ObjectMapper<T> mapper);

    void clear();
    void release();
}
