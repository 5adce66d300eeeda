package com.ss.android.i18n.cache.base;

/**
 * How a cache entry of type T is stored; ObjectType tells the kinds apart by their mapper.
 */
public interface ObjectMapper<T> {
}
