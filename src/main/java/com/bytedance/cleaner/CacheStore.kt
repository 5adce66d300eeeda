package com.bytedance.cleaner

/**
 * The cache root's store; it keeps nothing yet.
 */
class CacheStore
