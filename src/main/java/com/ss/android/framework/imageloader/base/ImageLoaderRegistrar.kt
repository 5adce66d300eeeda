package com.ss.android.framework.imageloader.base

/**
 * Builds an image loader from the app's option and registers it in ImageLoaderServiceManager.
 * The registered one is handed to ImageLoaderInitCallback at start.
 */
interface ImageLoaderRegistrar {
    fun register(imageLoaderOption: ImageLoaderOption)
}
