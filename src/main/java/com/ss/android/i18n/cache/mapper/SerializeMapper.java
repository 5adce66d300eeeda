package com.ss.android.i18n.cache.mapper;

import com.ss.android.i18n.cache.base.ObjectMapper;

/**
 * The serialize kind of cache entry (ObjectType.serialize).
 */
public final class SerializeMapper implements ObjectMapper<java.io.Serializable> {
}
