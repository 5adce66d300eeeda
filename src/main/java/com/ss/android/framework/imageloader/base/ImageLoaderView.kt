/*
 * Image view that turns load calls for urls, files, uris, resource ids and url lists into requests
 * on a loader shared by all instances, which is fetched lazily from ImageLoaderServiceManager.
 * Each load builds a request keyed on this view, applies the view's accumulated option object and
 * optional drawable callback, and targets the view itself. Setter methods mutate that single
 * option object and return the view for chaining, so options carry over to later loads. Load
 * failures go to BaseImageLoader.exceptionHandler instead of propagating.
 */
package com.ss.android.framework.imageloader.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.buzz.share.lite.R
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.recycle.ViewRecycler
import com.ss.android.framework.imageloader.base.request.ImageFormat
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.framework.imageloader.base.target.ImageTarget
import java.io.File

open class ImageLoaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    companion object {
        @Volatile
        var imageLoader: ImageLoader? = null
        /**
         * Shared by every instance. When true, each view is handed to ViewRecycler on detach.
         */
        var clearOnDetach = false
    }

    /**
     * One mutable option object per view. Every setter below writes into it, and every load
     * applies it.
     */
    var _imageOption: RequestOptions = RequestOptions()

    private var startTime: Long = 0

    init {
        attrs?.let {
            // Index 0 of the styleable is read as a Priority ordinal, or NORMAL when unset. A
            // value outside Priority.values() makes the array index throw during inflation.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageLoaderView, 0, 0)
            val priority = typedArray.getInt(0, Priority.NORMAL.ordinal)
            setPriority(Priority.values()[priority])
            typedArray.recycle()
        }
    }

    val imageLoader: ImageLoader
        get() {
            // Double-checked lazy fill of the companion field, so the first view to load resolves
            // the default loader for all views.
            if (ImageLoaderView.imageLoader == null) {
                synchronized(ImageLoaderView::javaClass) {
                    if (ImageLoaderView.imageLoader == null) {
                        ImageLoaderView.imageLoader = ImageLoaderServiceManager.getDefaultLoader()
                    }
                }
            }
            return ImageLoaderView.imageLoader!!
        }

    fun loadUrl(imageUrl: String?) {
        // Any exception from building or submitting the request is caught here. If no
        // exceptionHandler is set, it is dropped silently.
        kotlin.runCatching {
            imageLoader.with(this).loadUrl(imageUrl).setOptions(_imageOption).setCallback(
                _drawableCallback as ImageTarget<Drawable>?
            ).intoWithParams(this, null)
        }.onFailure {
            BaseImageLoader.exceptionHandler?.onException(it)
        }
    }

    fun loadFile(file: File?) {
        kotlin.runCatching {
            imageLoader.with(this).loadFile(file).setOptions(_imageOption).setCallback(
                _drawableCallback as ImageTarget<Drawable>?
            ).intoWithParams(this, null)
        }.onFailure {
            BaseImageLoader.exceptionHandler?.onException(it)
        }
    }


    fun enableAutoRelease(): ImageLoaderView {
        _imageOption.setSkipMemoryStore(true)
        return this
    }

    fun enableRetain(): ImageLoaderView {
        _imageOption.setSkipDiskStore(true)
        return this
    }
    /**
     * Clears the current image, then resumes paused requests for this view's request manager.
     */
    fun reset(){
        setImageDrawable(null)
        startLoad()
    }

    private fun startLoad() {
        imageLoader.with(this).resumeRequests()
    }

    fun pause() {
        imageLoader.with(this).pauseRequests()
    }

    fun cancel() {
        imageLoader.with(this).cancelRequest(this)
    }

    fun hasPendingLoad(): Boolean {
        return imageLoader.with(this).isRequestRunning(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // resumeTime is set while the view is attached and reset to 0 on detach, so a zero value
        // means the view is not attached.
        viewContext.resumeTime = System.currentTimeMillis()
    }

    override fun onDetachedFromWindow() {
        // Failures from the superclass detach are reported rather than thrown, so the reset and
        // recycle steps below still run.
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            BaseImageLoader.exceptionHandler?.onException(e)
        }
        viewContext.resumeTime = 0
        if (clearOnDetach) {
            ViewRecycler.recycle(this)
        }
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun setStartTime(time: Long) {
        startTime = time
    }

    fun setPlaceholder(drawable: Drawable?): ImageLoaderView {
        _imageOption.setPlaceholderDrawable(drawable)
        return this
    }

    fun setRadius(radius: Float): ImageLoaderView {
        _imageOption.setRoundedCornersRadius(radius)
        return this
    }

    fun setTransform(key: ImageCacheKey?): ImageLoaderView {

        // A key with no urls leaves the current thumbnail setting unchanged. A null key is passed
        // through and sets the setting to null.
        if (key != null && key.urlList.isEmpty()) {
            return this
        }

        _imageOption.setThumbnailImageUrlList(key)

        return this
    }

    fun setFormat(format: ImageFormat): ImageLoaderView {
        _imageOption.setImageFormat(format)
        return this
    }

    fun loadRequest(key: ImageCacheKey?) {
        kotlin.runCatching {
            imageLoader.with(this).loadResource(key).setOptions(_imageOption).setCallback(
                _drawableCallback as ImageTarget<Drawable>?
            ).intoWithParams(this, null)
        }.onFailure {
            BaseImageLoader.exceptionHandler?.onException(it)
        }
    }

    fun setPriority(priority: Priority): ImageLoaderView {
        _imageOption.setPriority(priority)
        return this

    }

    fun withParams(params: RoundedCornersParams?): ImageLoaderView {
        _imageOption.setRoundedCornersParams(params)
        return this
    }

    fun setIntegerOption(integer: Int?): ImageLoaderView {
        _imageOption.setPlaceholderId(integer)
        return this
    }

    fun loadResource(id: Int) {
        kotlin.runCatching {
            imageLoader.with(this).loadResId(id).setOptions(_imageOption).setCallback(
                _drawableCallback as ImageTarget<Drawable>?
            ).intoWithParams(this, null)
        }.onFailure {
            BaseImageLoader.exceptionHandler?.onException(it)
        }
    }

    fun loadUri(uri: Uri?) {
        kotlin.runCatching {
            imageLoader.with(this).loadUri(uri).setOptions(_imageOption).setCallback(
                _drawableCallback as ImageTarget<Drawable>?
            ).intoWithParams(this, null)
        }.onFailure {
            BaseImageLoader.exceptionHandler?.onException(it)
        }
    }

    /** Loads a url (String), Uri, File, resource id (Int) or url list (ImageCacheKey). */
    fun load(model: Any?) {
        // Dispatches on type: load(42) goes to loadResource and a Uri goes to loadUri. Null or any
        // other object, such as a String, goes to loadUrl via toString, and null stays null.
        when (model) {
            is Uri -> loadUri(model)
            is File -> loadFile(model)
            is Int -> loadResource(model)
            is ImageCacheKey -> loadRequest(model)
            else -> loadUrl(model?.toString())
        }
    }

    fun setSize(width: Int, height: Int): ImageLoaderView {
        _imageOption.setSize(width, height)
        return this
    }

    var _drawableCallback: DrawableTarget? = null
    val viewContext = ViewContext()

    data class ViewContext(var resumeTime: Long = 0)
}
