package com.ss.android.framework.imageloader.glideloader

import android.os.Handler
import android.os.Looper
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.request.ImageLoadTask

// Always loads at the original size; width and height are not used.
class GlideRetryTarget<Z>(private val requestManager: RequestManager, width: Int, height: Int) : SimpleTarget<Z>(Int.MIN_VALUE, Int.MIN_VALUE), ImageLoadTask {

    /**
     * Bound to the main looper so that clear always runs on the main thread, whatever thread calls
     * cancel.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Clear failures are passed to the exception handler instead of being thrown on the main
     * thread.
     */
    override fun cancel() {
        mainHandler.post {
            try {
                requestManager.clear(this)
            } catch (e: Exception) {
                BaseImageLoader.exceptionHandler?.onException(e)
            }
        }

    }

    /**
     * Once the resource arrives, this target clears itself, so nothing is held after loading.
     */
    override fun onResourceReady(resource: Z, transition: Transition<in Z>?) {
        cancel()
    }

}
