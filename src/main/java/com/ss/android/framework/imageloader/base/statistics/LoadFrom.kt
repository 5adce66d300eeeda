package com.ss.android.framework.imageloader.base.statistics

/** Where the image data came from. */
enum class LoadFrom(val value: String) {
    MEMORY("memory"),
    DISK("disk"),
    NETWORK("network")
}
