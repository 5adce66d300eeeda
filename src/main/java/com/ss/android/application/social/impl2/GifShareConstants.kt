/*
 * Bridges a callback-based image download to a suspended coroutine: each callback resumes the held
 * continuation once, either with the file or with an exception.
 */
package com.ss.android.application.social.impl2

import com.ss.android.framework.image.service.ImageDownloadCallback
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class GifShareConstants {
    class GifDownloadCallback(private val continuation: CancellableContinuation<File>) :
        ImageDownloadCallback {
        override fun onSuccess(file: File) {
            // A success report whose file is missing on disk becomes a failure, so the waiting
            // caller gets an exception instead of an absent file.
            if (file.exists()) {
                continuation.resume(file)
            } else {
                continuation.resumeWithException(GifDownloadFileNotExistException())
            }
        }

        override fun onFailure(s: String?) {
            continuation.resumeWithException(DownloadUnknownException(s.orEmpty()))
        }

        override fun onError(s: String?, e: Throwable?) {
            continuation.resumeWithException(e ?: DownloadUnknownException(s.orEmpty()))
        }
    }
}
