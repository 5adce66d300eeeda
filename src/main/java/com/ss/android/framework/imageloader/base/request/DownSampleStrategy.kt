package com.ss.android.framework.imageloader.base.request

/** How a large image is scaled down to the target size. */
enum class DownSampleStrategy {
    DEFAULT,
    AT_LEAST,
    AT_MOST
}
