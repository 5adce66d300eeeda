package com.ss.android.i18n.cache.mapper;

import com.ss.android.i18n.cache.base.ObjectMapper;

/**
 * The bytes kind of cache entry (ObjectType.bytes).
 */
public final class BytesMapper implements ObjectMapper<byte[]> {
}
