package com.ss.android.framework.imageloader.base.request

/** Load priority, highest first; ImageLoaderView reads it from xml by ordinal. */
enum class Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
