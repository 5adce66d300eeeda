package com.ss.android.framework.imageloader.base.statistics

/** Where the image data came from. */
enum class LoadFrom {
    MEMORY,
    DISK,
    NETWORK
}
