package com.ss.android.framework.image.service

import java.io.File

/**
 * Result callbacks for downloading an image to a file. On failure or error only the url is passed,
 * and it may be null.
 */
interface ImageDownloadCallback {
    /** Told when the download is about to start, on the calling thread. */
    fun onStart(url: String?) {}

    fun onSuccess(file: File)
    fun onFailure(url:String?)
    fun onError(url:String?,throwable: Throwable?)


    /**
     * No-op base class to extend. Subclasses may override onSuccess and onError, but onFailure is
     * final and always does nothing.
     */
    open class EmptyImageDownloadCallback:ImageDownloadCallback{
        override fun onSuccess(file: File) {
        }

        final override fun onFailure(url: String?) {
        }

        override fun onError(url: String?, throwable: Throwable?) {
        }

    }
}
