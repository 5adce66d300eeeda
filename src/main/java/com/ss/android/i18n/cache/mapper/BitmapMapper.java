package com.ss.android.i18n.cache.mapper;

import com.ss.android.i18n.cache.base.ObjectMapper;

/**
 * The bitmap kind of cache entry (ObjectType.bitmap).
 */
public final class BitmapMapper implements ObjectMapper<android.graphics.Bitmap> {
}
