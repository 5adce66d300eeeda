/*
 * Passes each download result to the callback held in the inherited value, and drops the call when
 * value is null; onStart keeps the interface's empty default.
 */
package com.ss.android.framework.image.service

import java.io.File

class LifeCycleBoundedImageDownloadCallBack:LifeCycleBoundedWrapper<ImageDownloadCallback>(),
    ImageDownloadCallback {

    override fun onSuccess(file: File) {
        value?.onSuccess(file)
    }

    override fun onFailure(url: String?) {
        value?.onFailure(url)
    }

    override fun onError(url: String?, throwable: Throwable?) {
        value?.onError(url, throwable)
    }

}
