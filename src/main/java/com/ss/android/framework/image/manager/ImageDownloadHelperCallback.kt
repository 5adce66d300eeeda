package com.ss.android.framework.image.manager

/** Told of each helper it is handed as the helper is made. */
interface ImageDownloadHelperCallback<T> {
    fun register(helper: T)
}

/** The service that ImageDownloadHelper hands itself to when it is made. */
interface ImageDownloadRegistrar : ImageDownloadHelperCallback<ImageDownloadHelper>
