package com.bytedance.i18n.business.framework.legacy.service.imageloader

import com.ss.android.framework.imageloader.base.ImageLoaderInit

interface ImageLoaderInitCallback {
    fun onInitialized(imageLoaderInit: ImageLoaderInit)

    /**
     * Ignores the ImageLoaderInit passed to onInitialized and keeps no reference to it.
     */
    class NoOp : ImageLoaderInitCallback {
        override fun onInitialized(imageLoaderInit: ImageLoaderInit) {
            // Nothing here
        }
    }
}
