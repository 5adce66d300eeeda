package com.ss.android.i18n.cache.mapper;

import com.ss.android.i18n.cache.base.ObjectMapper;

/**
 * The intent kind of cache entry (ObjectType.intent).
 */
public final class IntentMapper implements ObjectMapper<android.content.Intent> {
}
