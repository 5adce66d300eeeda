package com.ss.android.framework.imageloader.glideloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.f_2
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.framework.imageloader.base.recycle.ImageLoaderThreads
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.debug.ImageRequestTrace
import com.ss.android.framework.imageloader.base.debug.ViewTraceUtil
import com.ss.android.framework.imageloader.base.debug.ReuseTrace
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.model.ImageStream
import com.ss.android.framework.imageloader.base.request.DownSampleStrategy
import com.ss.android.framework.imageloader.base.request.ImageDecodeFormat
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.framework.imageloader.base.request.RequestModel
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.imageloader.base.request.AbstractRequestBuilder
import com.ss.android.framework.imageloader.base.request.IRequestBuilder
import com.ss.android.framework.imageloader.base.request.ITarget
import com.ss.android.framework.imageloader.glideloader.transform.RoundedCornersTransformation
import java.io.File
import java.util.ArrayList
import java.util.HashMap

// The model argument is not used: the request starts empty until one of the load methods sets it.
class GlideRequestBuilder<ResourceType> constructor(model: RequestModel?, val requestManager: GlideImageLoader, val requestBuilder: f_2<ResourceType>,
                                         val resourceClass: Class<ResourceType>, imageOption: RequestOptions) : AbstractRequestBuilder<ResourceType>(imageOption) {
    var callback: ImageTarget<ResourceType>? = null
    var model: RequestModel = RequestModel.EMPTY

    override fun intoWithCallback(imageView: android.widget.ImageView?, callback: ImageTarget<ResourceType>?, map: HashMap<String, String>?) {
        try {
            // Glide requests must be started on the main thread. Off it, the callback assignment
            // and the load are both posted, so this.callback keeps its old value until the posted
            // block runs.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post {
                    try {
                        this.callback = callback
                        intoWithParams(imageView, map)
                    } catch (e: Throwable) {
                        ImageLogger.instance.logException(e)
                    }
                }
            } else {
                this.callback = callback
                intoWithParams(imageView, map)
            }
        } catch (e: Throwable) {
            ImageLogger.instance.logException(e)
        }
    }

    override fun getTarget(): ITarget? {
        // A load without a callback has no one to deliver to, so no request is issued and null is
        // returned.
        val target = callback ?: return null
        // The target is built before any posting, so the caller gets it at once even when the load
        // starts later on the main thread.
        val loadTarget = buildSimpleTarget(target)
        try {
            if (Looper.myLooper() != android.os.Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post(
                        {
                            try {
                                requestBuilder.loadModel(model)
                                        .a(buildOptions(model))
                                        .b(true)
                                        .a(buildRequest(imageOption.thumbnailModel(), loadTarget as ITarget, null))
                                        .a(ImageLoadRequestListener(model, callback, false, loadTarget as ITarget, imageOption.reportEnabled))
                                        .a(loadTarget)
                            } catch (e: Throwable) {
                                ImageLogger.instance.logException(e)
                            }
                        }
                )
            } else {
                requestBuilder.loadModel(model)
                        .a(buildOptions(model))
                        .b(true)
                        .a(buildRequest(imageOption.thumbnailModel(), loadTarget as ITarget, null))
                        .a(ImageLoadRequestListener(model, callback, false, loadTarget as ITarget, imageOption.reportEnabled))
                        .a(loadTarget)
            }
        } catch (e: Throwable) {
            ImageLogger.instance.logException(e)
        }

        return loadTarget as ITarget
    }

    override fun loadUrl(url: String?): IRequestBuilder<ResourceType> {
        this.model = if (null != url) {
            RequestModel(url)
        } else {
            RequestModel.EMPTY
        }
        return this
    }

    override fun loadCacheKey(key: ImageCacheKey?): IRequestBuilder<ResourceType> {
        this.model = if (null != key) {
            RequestModel(key)
        } else {
            RequestModel.EMPTY
        }
        return this
    }

    override fun getConfig(): ITarget? {

        if (BaseImageLoader.debugEnabled) {
            // Preloading is checked only in debug builds; release builds go ahead whatever the
            // resource class.
            check(resourceClass == File::class.java) { "Must call asFile() before using preload" }
        }

        // Int.MIN_VALUE on both sides is Glide's original-size value, so the preload is not scaled
        // to any view.
        val target = ImagePreloadTarget<ResourceType>(requestManager.delegate, Int.MIN_VALUE, Int.MIN_VALUE)

        try {
            if (Looper.myLooper() != android.os.Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post {
                    try {

                        requestBuilder.loadModel(model)
                                .a(buildRequest(imageOption.thumbnailModel(), null, null))
                                .a(buildOptions(model))
                                .a(ImageLoadRequestListener(model, callback, false, target, imageOption.reportEnabled))
                                .a(target)

                    } catch (e: Throwable) {
                        ImageLogger.instance.logException(e)
                    }
                }
            } else {
                requestBuilder.loadModel(model).a(buildRequest(imageOption.thumbnailModel(), null, null))
                        .a(buildOptions(model))
                        .a(ImageLoadRequestListener(model, callback, false, target, imageOption.reportEnabled))
                        .a(target)
            }
        } catch (e: Throwable) {
            ImageLogger.instance.logException(e)
        }

        return target
    }

    override fun setCallback(callback: ImageTarget<ResourceType>?): IRequestBuilder<ResourceType> {
        this.callback = callback
        return this
    }

    override fun loadUri(uri: Uri?): IRequestBuilder<ResourceType> {
        this.model = if (null != uri) {
            RequestModel(uri)
        } else {
            RequestModel.EMPTY
        }
        return this
    }

    override fun loadFile(file: File?): IRequestBuilder<ResourceType> {
        this.model = if (null != file) {
            RequestModel(file)
        } else {
            RequestModel.EMPTY
        }
        return this

    }

    override fun loadStream(imageStream: ImageStream?): IRequestBuilder<ResourceType> {
        // Unlike the other load methods, a null stream is not mapped to RequestModel.EMPTY.
        this.model = RequestModel(imageStream)
        return this
    }

    override fun loadResId(resId: Int): IRequestBuilder<ResourceType> {
        // Resource ids need the loader's context to be resolved, so it is captured with the id.
        this.model = RequestModel(resId, requestManager.context)
        return this
    }

    override fun setOptions(defaultOption: RequestOptions?): IRequestBuilder<ResourceType> {
        // Values are merged into this builder's existing option; they do not replace it.
        imageOption.merge(defaultOption)
        return this
    }

    override fun intoWithParams(imageView: android.widget.ImageView?, map: HashMap<String, String>?) {
        if (null == imageView) {
            return
        }
        // A gone view is only logged, not rejected; the load below still runs through a fixed-size
        // target.
        if (imageView.visibility == android.view.View.GONE) {
            ImageLogger.instance.logException(Exception("view should not be gone,change it to invisible,or use submit to commit request"))
        }
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The runnable reads model, imageOption and callback when it runs, not when it is
                // posted. Changes made to the builder in between are therefore applied.
                ImageLoaderThreads.mainHandler.post(ViewLoadRunnable(imageView, map))
            } else {
                recordRequestTrace(imageView)
                val isClear: Boolean
                val target: com.bumptech.glide.request.a.h<ResourceType>
                // Gone views are loaded through a fixed-size target instead of the view itself.
                if (imageView.visibility != android.view.View.VISIBLE && imageView.visibility != android.view.View.INVISIBLE) {
                    isClear = true
                    // Non-positive overrides fall back to Int.MIN_VALUE, Glide's original size.
                    // For example, overrideWidth 0 and overrideHeight 300 give (MIN_VALUE, 300).
                    val realyWidth = if (imageOption.overrideWidth > 0) imageOption.overrideWidth else Int.MIN_VALUE

                    val realyHeight = if (imageOption.overrideHeight > 0) imageOption.overrideHeight else Int.MIN_VALUE
                    target = SizedViewTarget(realyWidth, realyHeight, realyWidth, realyHeight, this, imageView, map)

                } else {
                    isClear = false
                    target = ViewTarget(imageView, this, imageView, map)
                }
                // If the view carries its own option, that option merged with this builder's
                // option replaces imageOption in buildOptions.
                var projectRequestOption: RequestOptions? = null
                (imageView as? com.ss.android.framework.imageloader.base.ImageLoaderView)?.let {
                    it._imageOption?.let {
                        it.copy()?.let {
                            projectRequestOption = it.merge(imageOption)
                        }
                    }
                }
                val requestOptions = buildOptions(model, projectRequestOption, imageView)
                if (BaseImageLoader.debugEnabled) {
                    model.addRequestTrace(ImageRequestTrace.ImageRequestStage.INTO_START,
                            "start load model:$model,request option is $imageOption")
                    imageOption.thumbnailModel()?.addRequestTrace(ImageRequestTrace.ImageRequestStage.INTO_START,
                            "start load model:${imageOption.thumbnailModel()},request option is $imageOption")
                }

                requestBuilder.loadModel(model)
                        .b(isClear)
                        .a(buildRequest(imageOption.thumbnailModel(), target as ITarget, imageView))
                        .a(requestOptions)
                        .a(ImageLoadRequestListener(model, callback, false, target as ITarget, imageOption.reportEnabled, map))
                        .a(target)
            }
        } catch (e: Throwable) {
            ImageLogger.instance.logException(e)
        }

    }

    /**
     * This issues a load of the current model into the target from buildViewTarget; the shown code
     * cancels nothing itself.
     */
    override fun clear(imageView: android.view.View?) {
        if (null == imageView) {
            return
        }
        if (imageView.visibility == android.view.View.GONE) {
            ImageLogger.instance.logException(Exception("view should not be gone,change it to invisible"))
        }
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post {
                    try {
                        recordRequestTrace(imageView)
                        val target = buildViewTarget(this, imageView, callback)
                        requestBuilder.loadModel(model)
                                .a(buildRequest(imageOption.thumbnailModel(), target as ITarget, null))
                                .a(buildOptions(model))
                                .a(ImageLoadRequestListener(model, callback, false, target as ITarget, imageOption.reportEnabled))
                                .a(target)
                    } catch (e: Throwable) {
                        ImageLogger.instance.logException(e)
                    }

                }

            } else {
                recordRequestTrace(imageView)
                val target = buildViewTarget(this, imageView, callback)
                requestBuilder.loadModel(model)
                        .a(buildRequest(imageOption.thumbnailModel(), target as ITarget, null))
                        .a(buildOptions(model))
                        .a(ImageLoadRequestListener(model, callback, false, target as ITarget, imageOption.reportEnabled))
                        .a(target)


            }

        } catch (e: Throwable) {
            ImageLogger.instance.logException(e)
        }

    }


    /**
     * Returns null when there is no thumbnail model, or its type is NONE, so the main request then
     * runs without a thumbnail.
     */
    fun buildRequest(requestModel: RequestModel?, target: ITarget?, imageView: ImageView?): f_2<ResourceType>? {
        if (requestModel == null || requestModel.modelType == RequestModel.ModelType.NONE) {
            return null
        }
        // The thumbnail is decoded at 0.25 of the main size. Its options get the same factor so
        // that corner radii shrink with it. The listener is flagged true to mark it as the
        // thumbnail.
        return requestManager.delegate.a(resourceClass)
                .loadModel(requestModel)
                .a(0.25f)
                .a(buildOptions(requestModel, imageView = imageView, scaleParam = 0.25f))
                .a(ImageLoadRequestListener(requestModel, callback, true, target, imageOption.reportEnabled))
    }

    /**
     * Defaults build the options for the main request at full scale with no view-derived
     * transformation. Note that this call writes into requestModel.cacheConfig and may set
     * roundedCorners on the chosen option.
     */
    private fun buildOptions(requestModel: RequestModel = model, projectRequestOption: RequestOptions? = null, imageView: ImageView? = null, scaleParam: Float = 1f): com.bumptech.glide.request.e {
        val options = com.bumptech.glide.request.e()

        val glideCaches = projectRequestOption ?: imageOption
        // This is a side effect on the model, not on the Glide options, so every call overwrites
        // the model's cache strategy.
        requestModel.cacheConfig.cacheStrategy = glideCaches.cacheStrategy

        when (glideCaches.downSampleStrategy) {
            DownSampleStrategy.AT_MOST -> options.a(DownsampleStrategy.b)
            DownSampleStrategy.AT_LEAST -> options.a(DownsampleStrategy.a)
            // DEFAULT does not mean Glide's own default here; it selects ScreenDownsampleStrategy.
            DownSampleStrategy.DEFAULT -> options.a(ScreenDownsampleStrategy)
            else -> {}
        }
        when (glideCaches.decodeFormat) {
            ImageDecodeFormat.PREFER_ARGB_8888 -> options.a(DecodeFormat.PREFER_ARGB_8888)
            ImageDecodeFormat.PREFER_RGB_565 -> options.a(DecodeFormat.PREFER_RGB_565)
            else -> {}
        }
        glideCaches.placeholderResId?.let {
            options.a(it)
        }
        glideCaches.placeholderDrawable?.let {
            options.a(it)
        }
        glideCaches.errorResId?.let {
            options.b(it)
        }
        glideCaches.skipMemoryCache?.let {
            options.b(it)
        }

        glideCaches.diskCacheEnabled?.let {
            // cacheOption.useDiskCache below is applied after this line, so when both are set the
            // later call wins.
            options.a(if (it) com.bumptech.glide.load.engine.h.b else com.bumptech.glide.load.engine.h.e)
        }
        // Both sides must be non-zero; a single zero leaves the size unset.
        if (glideCaches.overrideWidth != 0 && glideCaches.overrideHeight != 0) {
            options.a(glideCaches.overrideWidth, glideCaches.overrideHeight)
        }
        glideCaches.cornerRadius?.let {

            // A positive cornerRadius rebuilds roundedCorners on each call and discards any radii
            // set on it before. Zero or negative leaves them as they are.
            if (it > 0) {
                glideCaches.roundedCorners = RoundedCornersParams()
                glideCaches.roundedCorners!!.fill(it)
            }
        }

        glideCaches.cacheOption?.let {

            it.useDiskCache?.let { diskCache ->
                if (diskCache) {
                    options.a(com.bumptech.glide.load.engine.h.b)
                } else {
                    options.a(com.bumptech.glide.load.engine.h.e)
                }
            }
        }

        val transformationsBuilder = ArrayList<com.bumptech.glide.load.i<Bitmap>>()
        // When FLAG_CENTER_CROP is set, only an explicit centerCrop == true adds a crop, and the
        // view's scale type is ignored.
        val scaleType = glideCaches.scaleFlags and RequestOptions.FLAG_CENTER_CROP

        if (scaleType != 0) {

            if (glideCaches.centerCrop == true) {
                transformationsBuilder.add(com.bumptech.glide.load.resource.bitmap.i())
            }
        } else {
            // Without an explicit flag the transformation follows the view's scale type.
            var transform: com.bumptech.glide.load.i<Bitmap>? = null
            // With no view, as in thumbnails without an ImageView or in preloads, no scale
            // transformation is added.
            when (imageView?.scaleType) {
                ImageView.ScaleType.CENTER_CROP -> transform = com.bumptech.glide.load.resource.bitmap.i()
                ImageView.ScaleType.CENTER_INSIDE -> transform = com.bumptech.glide.load.resource.bitmap.j()
                ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END -> transform = com.bumptech.glide.load.resource.bitmap.q()
                ImageView.ScaleType.FIT_XY -> transform = com.bumptech.glide.load.resource.bitmap.j()
                else -> {}
            }
            transform?.let {
                transformationsBuilder.add(it)
            }
        }
        // The list is applied in the order built: the scale transformation first, then circle
        // crop, then rounded corners.
        if (glideCaches.circleCrop == true) {
            transformationsBuilder.add(com.bumptech.glide.load.resource.bitmap.k())
        }
        if (glideCaches.roundedCorners != null && glideCaches.roundedCorners!!.radii != null) {
            val rawRadii: FloatArray
            // Radii are scaled with the request, e.g. a 16 px radius becomes 4 px at 0.25. The
            // thumbnail then looks the same once it is enlarged to the view.
            rawRadii = if (scaleParam == 1f) {
                glideCaches.roundedCorners!!.radii!!
            } else {
                glideCaches.roundedCorners!!.radii!!
                        .mapIndexed { index, it ->
                            it * scaleParam
                        }
                        .toFloatArray()
            }
            transformationsBuilder.add(RoundedCornersTransformation(requestManager.context, rawRadii))
        }
        // An empty list adds no transformation object, so the options stay free of
        // transformations.
        if (!transformationsBuilder.isEmpty()) {
            options.a(com.bumptech.glide.load.d<Bitmap>(transformationsBuilder))
        }

        // Unmatched priorities leave Glide's default priority in place.
        when (glideCaches.priority) {

            Priority.IMMEDIATE -> options.a(com.bumptech.glide.Priority.IMMEDIATE)

            Priority.HIGH -> options.a(com.bumptech.glide.Priority.HIGH)

            Priority.NORMAL -> options.a(com.bumptech.glide.Priority.NORMAL)

            Priority.LOW -> options.a(com.bumptech.glide.Priority.LOW)

            else -> {}
        }

        return options
    }

    /**
     * Does nothing outside debug builds. The last request model recorded here is the thumbnail
     * model, not the main one.
     */
    fun recordRequestTrace(imageView: View) {
        if (BaseImageLoader.debugEnabled) {
            val trace = ReuseTrace(model)
            if (BaseImageLoader.debugEnabled) {
                ViewTraceUtil.getOrCreateTraceLog(imageView).reuseTraces.add(trace)
            }
            ViewTraceUtil.setCurrentRequestModel(imageView, model)
            val lastRequest = imageOption.thumbnailModel()
            if (BaseImageLoader.debugEnabled) {
                ViewTraceUtil.getOrCreateTraceLog(imageView).lastRequestModel = lastRequest
            }
        }
    }

    /**
     * Fixed-size target for gone views. Results are still pushed into imageView, although the view
     * plays no part in sizing.
     */
    inner class SizedViewTarget constructor(private val sizeA: Int, private val sizeB: Int, width: Int,
                                            height: Int, private val outer: GlideRequestBuilder<ResourceType>, private val imageView: ImageView,
                                            private val map: HashMap<String, String>?)
        : com.bumptech.glide.request.a.f<ResourceType>(width, height), ITarget {

        override fun cancel() {
            outer.requestManager.clear(this)
        }

        override fun a(o: ResourceType, b: com.bumptech.glide.request.b.b<in ResourceType>?) {
            setResource(imageView, o, outer.imageOption.autoPlayAnimation)
        }

        override fun a(e: Drawable?) {
            if (BaseImageLoader.debugEnabled) {
                outer.model.addRequestTrace(ImageRequestTrace.ImageRequestStage.RESOURCE_CLEAR)
            }
            ViewTraceUtil.setCurrentRequestModel(imageView, null)
            val oldDrawable = imageView.drawable
            // The outgoing drawable's animation is stopped before it is detached from the view.
            if (oldDrawable is androidx.vectordrawable.a.a.b) {
                oldDrawable.a()
                oldDrawable.stop()
            }
            // ImageView ignores a drawable that is already set. Clearing to null first makes the
            // placeholder apply even when it is the current drawable.
            imageView.setImageDrawable(null)
            imageView.setImageDrawable(e)
            outer.callback?.onLoadCleared(e)
        }
    }

    /**
     * Off-main-thread counterpart of the main-thread path in intoWithParams. It runs the same
     * steps once posted to the main handler.
     */
    private inner class ViewLoadRunnable(val imageView: ImageView, private val map: HashMap<String, String>?)
        : Runnable {
        override fun run() {
            try {
                recordRequestTrace(imageView)
                val isClear: Boolean
                val target: com.bumptech.glide.request.a.h<ResourceType>
                // Same gone-view rule as in intoWithParams: anything not visible or invisible gets
                // a fixed-size target.
                if (imageView.visibility != android.view.View.VISIBLE && imageView.visibility != android.view.View.INVISIBLE) {
                    isClear = true
                    val realyWidth = if (imageOption.overrideWidth > 0) imageOption.overrideWidth else Int.MIN_VALUE
                    val realyHeight = if (imageOption.overrideHeight > 0) imageOption.overrideHeight else Int.MIN_VALUE
                    target = ViewSizedTarget(realyWidth, realyHeight, realyWidth, realyHeight, this)

                } else {
                    isClear = false
                    target = ViewLoadTarget(imageView, this)
                }

                var projectRequestOption: RequestOptions? = null
                (imageView as? com.ss.android.framework.imageloader.base.ImageLoaderView)?.let {
                    it._imageOption?.let {
                        it.copy()?.let {
                            projectRequestOption = it.merge(imageOption)
                        }
                    }
                }
                val requestOptions = buildOptions(model, projectRequestOption, imageView)
                if (BaseImageLoader.debugEnabled) {
                    model.addRequestTrace(ImageRequestTrace.ImageRequestStage.INTO_START,
                            "start load model:$model,request option is $imageOption")
                    imageOption.thumbnailModel()?.addRequestTrace(ImageRequestTrace.ImageRequestStage.INTO_START,
                            "start load model:${imageOption.thumbnailModel()},request option is $imageOption")
                }

                requestBuilder.loadModel(model)
                        .b(isClear)
                        .a(buildRequest(imageOption.thumbnailModel(), target as ITarget, imageView))
                        .a(requestOptions)
                        .a(ImageLoadRequestListener(model, callback, false, target as ITarget, imageOption.reportEnabled, map))
                        .a(target)
            } catch (e: Throwable) {
                ImageLogger.instance.logException(e)
            }

        }
    }

    private inner class ViewLoadTarget internal constructor(imageView: ImageView, private val runnable: ViewLoadRunnable)
        : com.bumptech.glide.request.a.d<ResourceType>(imageView), ITarget {

        override fun cancel() {
            this@GlideRequestBuilder.requestManager.clear(this)
        }

        override fun a(o: ResourceType?) {
            setResource(runnable.imageView, o, this@GlideRequestBuilder.imageOption.autoPlayAnimation)
        }

        override fun a(o: ResourceType, b: com.bumptech.glide.request.b.b<in ResourceType>?) {
            // Delegates to the single-argument setter, so both delivery paths apply
            // autoPlayAnimation the same way.
            a(o)
        }

        override fun a(e: Drawable?) {
            if (BaseImageLoader.debugEnabled) {
                this@GlideRequestBuilder.model.addRequestTrace(ImageRequestTrace.ImageRequestStage.RESOURCE_CLEAR)
                // Unlike the sized targets, this clears the view's current request model only in
                // debug builds.
                ViewTraceUtil.setCurrentRequestModel(runnable.imageView, null)
            }
            val oldDrawable = runnable.imageView.drawable
            if (oldDrawable is androidx.vectordrawable.a.a.b) {
                oldDrawable.a()
                oldDrawable.stop()
            }
            // The superclass applies the placeholder to the view. The callback is told only after
            // that.
            super@ViewLoadTarget.a(e)
            this@GlideRequestBuilder.callback?.onLoadCleared(e)

        }
    }

    private inner class ViewTarget constructor(view: ImageView?
                                               , private val outer: GlideRequestBuilder<ResourceType>
                                               , private val imageView: ImageView, private val map: HashMap<String, String>?
    )
        : com.bumptech.glide.request.a.d<ResourceType>(view), ITarget {

        override fun cancel() {
            outer.requestManager.clear(this)
        }

        override fun a(o: ResourceType?) {
            setResource(imageView, o, outer.imageOption.autoPlayAnimation)
        }

        override fun a(o: ResourceType, b: com.bumptech.glide.request.b.b<in ResourceType>?) {
            a(o)

        }

        override fun a(e: Drawable?) {
            if (BaseImageLoader.debugEnabled) {
                outer.model.addRequestTrace(ImageRequestTrace.ImageRequestStage.RESOURCE_CLEAR)
                ViewTraceUtil.setCurrentRequestModel(imageView, null)
            }
            val oldDrawable = imageView.drawable
            if (oldDrawable is androidx.vectordrawable.a.a.b) {
                oldDrawable.a()
                oldDrawable.stop()
            }
            super@ViewTarget.a(e)
            outer.callback?.onLoadCleared(e)
        }
    }

    /**
     * Sized target used by ViewLoadRunnable. It reads the view through the runnable rather than
     * holding the view itself.
     */
    private inner class ViewSizedTarget(private val sizeA: Int, private val sizeB: Int, width: Int, height: Int, private val runnable: ViewLoadRunnable) : com.bumptech.glide.request.a.f<ResourceType>(width, height), ITarget {

        override fun cancel() {
            requestManager.clear(this)

        }

        override fun a(e: Drawable?) {
            if (BaseImageLoader.debugEnabled) {
                model.addRequestTrace(ImageRequestTrace.ImageRequestStage.RESOURCE_CLEAR)
            }
            ViewTraceUtil.setCurrentRequestModel(runnable.imageView, null)
            val oldDrawable = runnable.imageView.drawable
            if (oldDrawable is androidx.vectordrawable.a.a.b) {
                oldDrawable.a()
                oldDrawable.stop()
            }
            // Set to null first so that a placeholder identical to the current drawable is still
            // applied.
            runnable.imageView.setImageDrawable(null)
            runnable.imageView.setImageDrawable(e)
            callback?.onLoadCleared(e)
        }

        override fun a(o: ResourceType, b: com.bumptech.glide.request.b.b<in ResourceType>?) {
            setResource(runnable.imageView, o, imageOption.autoPlayAnimation)
        }
    }

    companion object
}
