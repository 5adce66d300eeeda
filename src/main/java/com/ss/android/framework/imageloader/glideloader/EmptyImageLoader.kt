/*
 * Acts as a do-nothing RequestManager. Every load call returns an EmptyImageRequest whose methods
 * ignore their input, view operations do nothing, and the state queries report a cancelled manager
 * that is not paused, running or destroyed. GlideLoader returns it when creating a Glide request
 * manager throws, so callers can keep chaining calls without null checks.
 */
package com.ss.android.framework.imageloader.glideloader

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.ss.android.framework.imageloader.base.RequestManager
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.request.RequestBuilder
import java.io.File

object EmptyImageLoader : RequestManager {

    override fun asBitmap() = EmptyImageRequest.bitmapRequest

    override fun asDrawable() = EmptyImageRequest.drawableRequest

    override fun asFile() = EmptyImageRequest.fileRequest

    /**
     * Creates a fresh request on each call instead of reusing the shared drawable request; both
     * behave the same because the request holds no state.
     */
    override fun loadResId(resId: Int) = EmptyImageRequest<Drawable>()

    override fun loadUri(uri: Uri?) = EmptyImageRequest.drawableRequest

    override fun loadResource(cacheKey: ImageCacheKey?) = EmptyImageRequest.drawableRequest
    
    override fun loadFile(file: File?) = EmptyImageRequest.drawableRequest

    override fun loadUrl(url: String?): RequestBuilder<Drawable> = EmptyImageRequest.drawableRequest

    override fun cancelRequest(view: View) {
    }

    override fun clearView(view: View) {
    }

    override fun isPaused() = false

    override fun isRequestRunning(view: View) = false

    override fun isRunning() = false

    override fun isCancelled(): Boolean = true

    override fun isDestroyed(): Boolean = false

    override fun pauseRequests() {
    }

    override fun resumeRequests() {
    }

    override fun clear(view: View) {
    }

}
