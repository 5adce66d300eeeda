package com.bytedance.hpath

/**
 * Keeps the version of the cache layout that was last set up.
 */
interface VersionStore {
    fun getVersion(): Int

    fun setVersion(version: Int)
}
