package com.bytedance.i18n.business.framework.legacy.service.imageloader

import com.ss.android.framework.imageloader.base.ImageLoaderRegistrar

interface ImageLoaderInitCallback {
    fun onInitialized(imageLoader: ImageLoaderRegistrar)

    /**
     * Ignores the registrar passed to onInitialized and keeps no reference to it.
     */
    class NoOp : ImageLoaderInitCallback {
        override fun onInitialized(imageLoader: ImageLoaderRegistrar) {
            // Nothing here
        }
    }
}
