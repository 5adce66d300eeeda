package com.bytedance.hpath

/**
 * Holds the VersionStore that BaseCacheRoot.init is given; it must be set before current is read.
 */
object VersionStoreHolder {
    lateinit var store: VersionStore

    val current: VersionStore
        get() = store
}
