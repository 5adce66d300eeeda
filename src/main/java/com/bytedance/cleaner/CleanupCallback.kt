package com.bytedance.cleaner

/**
 * Told the free bytes of the cache root on each FreeSpaceMonitor check.
 */
interface CleanupCallback {
    fun onFreeSpaceChanged(freeBytes: Long)
}
