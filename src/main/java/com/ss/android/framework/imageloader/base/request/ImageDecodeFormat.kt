package com.ss.android.framework.imageloader.base.request

/** Preferred bitmap config for decoding. */
enum class ImageDecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
