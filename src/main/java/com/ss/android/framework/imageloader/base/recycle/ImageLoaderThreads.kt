/*
 * Exposes the main-thread handler and a coroutine dispatcher that runs every block on
 * BACKGROUND_POOL.
 */
package com.ss.android.framework.imageloader.base.recycle

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * 获取ImageLoader的主线程和android线程池的访问点
 */
class ImageLoaderThreads {
    companion object {
        /**
         * Must be assigned before anything is dispatched; reading it earlier throws inside
         * dispatch.
         */
        lateinit var BACKGROUND_POOL: ExecutorService
        val mainHandler = Handler(Looper.getMainLooper())
        val dispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) {
                try {
                    BACKGROUND_POOL.execute(block)
                } catch (e: Exception) {
                    ImageLogger.logError(
                        "BaseImageLoader",
                        "",
                        "",
                        e
                    )
                }
            }
        }
    }
}
