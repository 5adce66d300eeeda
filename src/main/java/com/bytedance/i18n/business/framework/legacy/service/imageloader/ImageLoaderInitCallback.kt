package com.bytedance.i18n.business.framework.legacy.service.imageloader

import com.ss.android.framework.imageloader.base.ImageLoader

interface ImageLoaderInitCallback {
    fun onInitialized(imageLoader: ImageLoader)

    /**
     * Ignores the ImageLoader passed to onInitialized and keeps no reference to it.
     */
    class NoOp : ImageLoaderInitCallback {
        override fun onInitialized(imageLoader: ImageLoader) {
            // Nothing here
        }
    }
}
