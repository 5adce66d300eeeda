package com.ss.android.framework.imageloader.base.request

/** How the image is loaded: as a still image, or as an animated gif. */
enum class ImageFormat {
    STANDARD,
    GIF
}
