package com.ss.android.framework.imageloader.base.request

/**
 * A running image load, handed to targets and listeners so they can cancel it.
 */
interface ImageLoadTask {
    fun cancel()
}
