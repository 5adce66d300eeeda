/*
 * Wraps a Glide RequestManager as this library's RequestManager session. The as* methods build
 * GlideRequestBuilder instances around the matching Glide builder, and the load* shortcuts all
 * start from asDrawable. View-level calls look up the Glide Request stored in the view tag that
 * GlideLoaderBuilder registers. Targets cancel themselves through submitRequest, which clears them
 * on the main thread. isPaused, isRunning and isDestroyed set the paused, started and cleared
 * flags that pauseRequests, resumeRequests and isCancelled pass to Preconditions.checkCalled.
 */
package com.ss.android.framework.imageloader.glideloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import app.buzz.share.lite.R
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.Target
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.ImageLoaderSession
import com.ss.android.framework.imageloader.base.RequestManager
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.recycle.Preconditions
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.RequestBuilder
import java.io.File
import com.bumptech.glide.RequestManager as GlideRequestManager

class GlideImageLoader(
    requestManager: GlideRequestManager,
    baseImageLoader: BaseImageLoader
) : ImageLoaderSession(baseImageLoader), RequestManager {

    val delegate = requestManager

    /**
     * Bound to the main looper, so submitRequest runs Glide clears on the UI thread whatever
     * thread cancel() was called from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun isPaused(): Boolean {
        // Sets the flag that pauseRequests later passes to checkCalled; the result is true no
        // matter what state Glide is in.
        paused = true
        return true
    }

    override fun pauseRequests() {
        Preconditions.checkCalled(paused, true, "supportPauseRequests")
        delegate.pauseRequests()
    }

    override fun isRunning(): Boolean {
        started = true
        return true
    }

    override fun resumeRequests() {
        Preconditions.checkCalled(started, true, "supportResumeRequests")
        delegate.resumeRequests()
    }

    override fun isDestroyed(): Boolean {
        cleared = true
        return true
    }

    override fun asBitmap(): RequestBuilder<Bitmap> {
        // The builder gets this session as its requestManager, which the targets it creates use
        // when cancel() is called.
        return GlideRequestBuilder(null, requestManager = this, requestBuilder = delegate.asBitmap(), resourceClass = Bitmap::class.java, imageOption = requestOption.copy())
    }

    override fun asDrawable(): RequestBuilder<Drawable> {
        return GlideRequestBuilder(null, requestManager = this, requestBuilder = delegate.asDrawable(), resourceClass = Drawable::class.java, imageOption = requestOption.copy())
    }

    override fun asFile(): RequestBuilder<File> {
        return GlideRequestBuilder(null, requestManager = this, requestBuilder = delegate.asFile(), resourceClass = File::class.java, imageOption = requestOption.copy())
    }

    override fun isCancelled(): Boolean {
        Preconditions.checkCalled(cleared, true, "supportIsPause")
        // The value comes from Glide's own isPaused, not from any cancelled state kept here.
        return delegate.isPaused()
    }

    override fun loadResId(resId: Int): RequestBuilder<Drawable> {
        return asDrawable().setRetryCount(resId)
    }

    override fun isRequestRunning(view: View): Boolean {
        // Reads the Request Glide stored under the tag id set through ViewTarget.setTagId in
        // GlideLoaderBuilder; a missing or non-Request tag gives false.
        return (view.getTag(R.id.glide_custom_view_target_tag) as? Request)?.isRunning == true
    }

    override fun loadUri(uri: Uri): RequestBuilder<Drawable> {
        return asDrawable().loadUri(uri)
    }

    override fun cancelRequest(view: View) {
        (view.getTag(R.id.glide_custom_view_target_tag) as? Request)?.also {
            it.clear()
        }
    }

    override fun clearView(view: View) {
        (view.getTag(R.id.glide_custom_view_target_tag) as? Request)?.also {
            // Restarts the view's request only if it has been cleared; a running or absent request
            // is left as it is.
            if (it.isCleared) {
                it.begin()
            }
        }
    }

    override fun loadResource(options: ImageCacheKey?): RequestBuilder<Drawable> {
        return asDrawable().loadCacheKey(options)
    }

    override fun loadFile(file: File): RequestBuilder<Drawable> {
        return asDrawable().loadFile(file)
    }

    override fun loadUrl(url: String?): RequestBuilder<Drawable> {
        return asDrawable().loadUrl(url)
    }

    override fun clear(view: View) {
        delegate.clear(view)
    }

    fun submitRequest(task: ImageLoadTask) {
        // Throws ClassCastException if the task is not also a Glide Target; CallbackTarget and the
        // object from buildViewTarget both are.
        val internalTask = task as Target<*>
        mainHandler.post {
            try {
                delegate.clear(internalTask)
            } catch (e: Exception) {
                // A failing clear is handed to the global exception handler, if one is set,
                // instead of being thrown on the main thread.
                BaseImageLoader.exceptionHandler?.onException(e)
            }
        }
    }

}
