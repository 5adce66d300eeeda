package com.ss.android.framework.imageloader.base

/** The loaders that can be registered, by their key in ImageLoaderServiceManager.loaders. */
enum class AvailableLoader(val value: String) {
    GLIDE("glide")
}
