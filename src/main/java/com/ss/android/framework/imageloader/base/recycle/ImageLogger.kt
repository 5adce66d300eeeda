/*
 * Gives logging entry points; exceptions are also handed on to the loader's exception handler.
 */
package com.ss.android.framework.imageloader.base.recycle

import com.ss.android.framework.imageloader.base.BaseImageLoader

/**
 * Logging entry points; the per-level log methods do nothing.
 */
object ImageLogger {

    fun logInfo(className: String, methodName: String, msg: String, e: Throwable? = null) {
    }

    fun logWarning(className: String, methodName: String, msg: String, e: Throwable? = null) {
    }

    fun logError(className: String, methodName: String, msg: String, e: Throwable? = null) {
    }

    /**
     * Calls the no-op logError, then passes the throwable to BaseImageLoader.exceptionHandler when
     * one is set; with none set, nothing further happens.
     */
    fun logException(e: Throwable) {
        logError("ImageLoader", "safeLogException", "", e)
        BaseImageLoader.exceptionHandler?.onException(e)
    }
}
