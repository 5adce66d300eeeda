/*
 * Holds two public, mutable byte counts, one for cache and one for data, which callers read and
 * write directly.
 */
package com.bytedance.i18n.business.framework.legacy.service.cache;

public final class CacheSize {
    public long cacheBytes;
    public long dataBytes;
}
