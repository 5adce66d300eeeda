package com.bytedance.cleaner

/**
 * The cache root that was initialised last.
 */
object CacheRootHolder {
    var cacheRoot: BaseCacheRoot<*, *>? = null
}
