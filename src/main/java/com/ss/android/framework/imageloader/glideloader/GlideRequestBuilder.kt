/*
 * Builds and starts Glide image loads from the loader's own request options. Load methods such as
 * loadUrl or loadFile set the shared model, and option setters change imageOption. A terminal call
 * (intoWithParams, intoWithCallback, clearView, getTarget or getConfig) then chains loadModel,
 * Glide options, an optional quarter-size thumbnail and a GlideRequestListener onto the wrapped
 * Glide builder and starts it into a target. Each terminal call reposts its work to the main
 * handler when called off the main thread, and logs any Throwable instead of throwing.
 * buildOptions turns the loader options into Glide RequestOptions for both main and thumbnail
 * requests, and the inner targets push results into the ImageView and report placeholders to
 * callback.
 */
package com.ss.android.framework.imageloader.glideloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.buzz.share.lite.R
import com.bumptech.glide.RequestBuilder as GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.Request
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.framework.imageloader.base.recycle.ImageLoaderThreads
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.debug.ImageRequestTrace
import com.ss.android.framework.imageloader.base.debug.getOrCreateTraceLog
import com.ss.android.framework.imageloader.base.debug.setCurrentRequestModel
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
import com.ss.android.framework.imageloader.base.request.RequestBuilder as IRequestBuilder
import com.ss.android.framework.imageloader.base.request.ImageLoadTask as ITarget
import com.ss.android.framework.imageloader.base.request.ImageFormat
import com.ss.android.framework.imageloader.glideloader.transform.RoundedCornersTransformation
import java.io.File
import java.util.ArrayList
import java.util.HashMap

// The model argument is not used: the request starts empty until one of the load methods sets it.
class GlideRequestBuilder<ResourceType> constructor(model: RequestModel?, val requestManager: GlideImageLoader, val requestBuilder: GlideBuilder<ResourceType>,
                                         val resourceClass: Class<ResourceType>, imageOption: RequestOptions) : AbstractRequestBuilder<ResourceType>(imageOption) {
    /**
     * Read when a request is built and read again by the view targets when a load is cleared. The
     * callback current at clear time, not at start, therefore receives onLoadPlaceholder, while
     * each GlideRequestListener keeps the value it was built with.
     */
    var callback: ImageTarget<ResourceType>? = null
    /**
     * Each load method overwrites this, so only the last call before a terminal call counts. A
     * null argument to loadUrl, loadCacheKey, loadUri or loadFile resets it to EMPTY.
     */
    var model: RequestModel = RequestModel.EMPTY

    /**
     * Stores callback and starts the view load. Off the main thread, the assignment and
     * intoWithParams run together inside one posted block. intoWithParams then sees the main
     * looper and loads directly instead of posting a second time.
     */
    override fun intoWithCallback(imageView: android.widget.ImageView?, callback: ImageTarget<ResourceType>?, map: HashMap<String, String>?) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post {
                    try {
                        this.callback = callback
                        intoWithParams(imageView, map)
                    } catch (e: Throwable) {
                        ImageLogger.logException(e)
                    }
                }
            } else {
                this.callback = callback
                intoWithParams(imageView, map)
            }
        } catch (e: Throwable) {
            // Catches failures from posting itself; failures inside the posted block are caught by
            // the inner handler.
            ImageLogger.logException(e)
        }
    }

    /**
     * Loads the model into a CallbackTarget that wraps callback rather than into a view, and
     * returns that target to the caller. With no callback set it returns null and starts nothing.
     * skipMemoryCache(true) is chained after apply, so it overrides any skipMemoryStore in the
     * options and the main request always bypasses the memory cache.
     */
    override fun getTarget(): ITarget? {
        val target = callback ?: return null
        val loadTarget = CallbackTarget(this, target)
        try {
            // Off the main thread the load is only posted, so the returned target exists before
            // its request has started.
            if (Looper.myLooper() != android.os.Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post(
                        {
                            try {
                                requestBuilder.loadModel(model)
                                        .apply(buildOptions(model))
                                        .skipMemoryCache(true)
                                        .thumbnail(buildRequest(imageOption.buildModel(), loadTarget as ITarget, null))
                                        .listener(GlideRequestListener(model, callback, false, loadTarget as ITarget, imageOption.imageFormat == ImageFormat.GIF))
                                        .into(loadTarget as com.bumptech.glide.request.target.Target<ResourceType>)
                            } catch (e: Throwable) {
                                ImageLogger.logException(e)
                            }
                        }
                )
            } else {
                requestBuilder.loadModel(model)
                        .apply(buildOptions(model))
                        .skipMemoryCache(true)
                        .thumbnail(buildRequest(imageOption.buildModel(), loadTarget as ITarget, null))
                        .listener(GlideRequestListener(model, callback, false, loadTarget as ITarget, imageOption.imageFormat == ImageFormat.GIF))
                        .into(loadTarget as com.bumptech.glide.request.target.Target<ResourceType>)
            }
        } catch (e: Throwable) {
            ImageLogger.logException(e)
        }

        // The same target is returned even when building or starting the request failed; the
        // failure is only logged.
        return loadTarget as ITarget
    }

    /**
     * A null url gives RequestModel.EMPTY rather than an error, and loadCacheKey, loadUri and
     * loadFile follow the same rule.
     */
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

    /**
     * Preloads the model without a view into a GlideRetryTarget and returns it. In debug builds
     * check throws unless the builder was made for File, so the File resource type must be chosen
     * first. No skipMemoryCache call is chained here, so memory caching follows the options alone.
     */
    override fun getConfig(): ITarget? {

        if (BaseImageLoader.debugEnabled) {
            check(resourceClass == File::class.java) { "Must call asFile() before using preload" }
        }

        // Int.MIN_VALUE for both dimensions, the same value the sized view targets use for a
        // dimension left unset.
        val target = GlideRetryTarget<ResourceType>(requestManager.delegate, Int.MIN_VALUE, Int.MIN_VALUE)

        try {
            if (Looper.myLooper() != android.os.Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post {
                    try {

                        requestBuilder.loadModel(model)
                                .thumbnail(buildRequest(imageOption.buildModel(), null, null))
                                .apply(buildOptions(model))
                                .listener(GlideRequestListener(model, callback, false, target, imageOption.imageFormat == ImageFormat.GIF))
                                .into(target)

                    } catch (e: Throwable) {
                        ImageLogger.logException(e)
                    }
                }
            } else {
                requestBuilder.loadModel(model).thumbnail(buildRequest(imageOption.buildModel(), null, null))
                        .apply(buildOptions(model))
                        .listener(GlideRequestListener(model, callback, false, target, imageOption.imageFormat == ImageFormat.GIF))
                        .into(target)
            }
        } catch (e: Throwable) {
            ImageLogger.logException(e)
        }

        return target
    }

    /**
     * Replaces the callback used by later terminal calls, and also by the view targets of loads
     * already started when those loads clear.
     */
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

    /**
     * Unlike the other load methods, a null stream is not mapped to EMPTY: the !! throws a
     * NullPointerException before model changes.
     */
    override fun setListener(imageStream: ImageStream?): IRequestBuilder<ResourceType> {
        this.model = RequestModel(imageStream!!)
        return this
    }

    /**
     * Forwards to loadResId, so the argument is treated as a resource id.
     */
    override fun setRetryCount(resId: Int) = loadResId(resId)

    /**
     * Passes the loader's application context along with the id; no null or zero check is made.
     */
    fun loadResId(resId: Int): IRequestBuilder<ResourceType> {
        this.model = RequestModel(resId, requestManager.appContext)
        return this
    }

    /**
     * Folds defaultOption into this builder's imageOption, which every later buildOptions call
     * reads unless a view supplies its own option.
     */
    override fun setOptions(defaultOption: RequestOptions?): IRequestBuilder<ResourceType> {
        imageOption.merge(defaultOption)
        return this
    }

    /**
     * Main view load. A null view is ignored, and a GONE view is logged but still loaded. Off the
     * main thread the work is handed to ViewLoadRunnable, which repeats these steps with its own
     * target classes.
     */
    override fun intoWithParams(imageView: android.widget.ImageView?, map: HashMap<String, String>?) {
        if (null == imageView) {
            return
        }
        // Only logs; the load continues below.
        if (imageView.visibility == android.view.View.GONE) {
            ImageLogger.logException(Exception("view should not be gone,change it to invisible,or use submit to commit request"))
        }
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post(ViewLoadRunnable(imageView, map))
            } else {
                recordRequestTrace(imageView)
                val isClear: Boolean
                val target: com.bumptech.glide.request.target.Target<ResourceType>
                // Gone views are loaded through a fixed-size target instead of the view itself.
                if (imageView.visibility != android.view.View.VISIBLE && imageView.visibility != android.view.View.INVISIBLE) {
                    // Loads into a view that is not shown also bypass the memory cache, through
                    // skipMemoryCache(isClear) below.
                    isClear = true
                    // Example: a width of 300 stays 300, while a width of 0 or any negative width
                    // becomes Int.MIN_VALUE, Glide's value for original size; height follows the
                    // same rule.
                    val realyWidth = if (imageOption.width > 0) imageOption.width else Int.MIN_VALUE

                    val realyHeight = if (imageOption.height > 0) imageOption.height else Int.MIN_VALUE
                    // The second width and height pair is the one handed to SimpleTarget, so it
                    // sets the size Glide loads at.
                    target = SizedViewTarget(realyWidth, realyHeight, realyWidth, realyHeight, this, imageView, map)

                } else {
                    isClear = false
                    // A shown view gets an ImageViewTarget, which lets Glide wait for the view's
                    // laid-out size.
                    target = ViewTarget(imageView, this, imageView, map)
                }
                // When the view is an ImageLoaderView with its own option, a copy of that option
                // merged with imageOption replaces imageOption for the main options. merge is
                // called on the copy, so the view's stored option object is not the receiver.
                // Otherwise projectRequestOption stays null and buildOptions falls back to
                // imageOption.
                var projectRequestOption: RequestOptions? = null
                (imageView as? com.ss.android.framework.imageloader.base.ImageLoaderView)?.let {
                    it._imageOption?.let {
                        it.copy()?.let {
                            projectRequestOption = it.merge(imageOption)
                        }
                    }
                }
                // Only the main request uses the view's option; the thumbnail from buildRequest is
                // built from imageOption alone.
                val requestOptions = buildOptions(model, projectRequestOption, imageView)
                // Debug-only trace entries are written on the main model and, when one exists, on
                // the thumbnail model.
                if (BaseImageLoader.debugEnabled) {
                    model.addRequestTrace(ImageRequestTrace.ImageRequestStage.INTO_START,
                            "start load model:$model,request option is $imageOption")
                    imageOption.buildModel()?.addRequestTrace(ImageRequestTrace.ImageRequestStage.INTO_START,
                            "start load model:${imageOption.buildModel()},request option is $imageOption")
                }

                // skipMemoryCache comes before apply, so a skipMemoryStore set in the options
                // replaces isClear. The thumbnail and the main request share one target, and map
                // reaches only the main request's listener.
                requestBuilder.loadModel(model)
                        .skipMemoryCache(isClear)
                        .thumbnail(buildRequest(imageOption.buildModel(), target as ITarget, imageView))
                        .apply(requestOptions)
                        .listener(GlideRequestListener(model, callback, false, target as ITarget, imageOption.imageFormat == ImageFormat.GIF, map))
                        .into(target)
            }
        } catch (e: Throwable) {
            ImageLogger.logException(e)
        }

    }

    /**
     * Starts a load of the current model into the target buildViewTarget makes for the view. The
     * load has a thumbnail but no view-derived transformation and no per-view option, and a GONE
     * view is logged but not given a sized target.
     */
    override fun clearView(imageView: android.view.View?) {
        if (null == imageView) {
            return
        }
        if (imageView.visibility == android.view.View.GONE) {
            ImageLogger.logException(Exception("view should not be gone,change it to invisible"))
        }
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ImageLoaderThreads.mainHandler.post {
                    try {
                        recordRequestTrace(imageView)
                        val target = buildViewTarget(imageView, callback)
                        requestBuilder.loadModel(model)
                                .thumbnail(buildRequest(imageOption.buildModel(), target as ITarget, null))
                                .apply(buildOptions(model))
                                .listener(GlideRequestListener(model, callback, false, target as ITarget, imageOption.imageFormat == ImageFormat.GIF))
                                .into(target)
                    } catch (e: Throwable) {
                        ImageLogger.logException(e)
                    }

                }

            } else {
                recordRequestTrace(imageView)
                val target = buildViewTarget(imageView, callback)
                requestBuilder.loadModel(model)
                        .thumbnail(buildRequest(imageOption.buildModel(), target as ITarget, null))
                        .apply(buildOptions(model))
                        .listener(GlideRequestListener(model, callback, false, target as ITarget, imageOption.imageFormat == ImageFormat.GIF))
                        .into(target)


            }

        } catch (e: Throwable) {
            ImageLogger.logException(e)
        }

    }


    /**
     * Returns null when there is no thumbnail model or its type is NONE, and thumbnail() takes
     * that as no thumbnail. Otherwise it loads through a fresh builder for resourceClass at
     * sizeMultiplier 0.25, so an 800x600 target gets a thumbnail of about 200x150. Its listener
     * gets true for the flag that the main requests pass as false.
     */
    fun buildRequest(requestModel: RequestModel?, target: ITarget?, imageView: ImageView?): GlideBuilder<ResourceType>? {
        if (requestModel == null || requestModel.modelType == RequestModel.ModelType.NONE) {
            return null
        }
        return requestManager.delegate.`as`(resourceClass)
                .loadModel(requestModel)
                .sizeMultiplier(0.25f)
                .apply(buildOptions(requestModel, imageView = imageView, scaleParam = 0.25f))
                .listener(GlideRequestListener(requestModel, callback, true, target, imageOption.imageFormat == ImageFormat.GIF))
    }

    /**
     * Defaults build the options for the main request at full scale with no view-derived
     * transformation. Note that this call may set
     * roundedCornersParams on the chosen option.
     */
    private fun buildOptions(requestModel: RequestModel = model, projectRequestOption: RequestOptions? = null, imageView: ImageView? = null, scaleParam: Float = 1f): com.bumptech.glide.request.RequestOptions {
        // A fresh Glide options object is made on each call, so the main and thumbnail requests
        // never share option state.
        val options = com.bumptech.glide.request.RequestOptions()

        // A view-supplied option, when given, is used instead of imageOption as a whole; the two
        // are not consulted field by field here.
        val glideCaches = projectRequestOption ?: imageOption
        when (glideCaches.downSampleStrategy) {
            DownSampleStrategy.AT_MOST -> options.downsample(DownsampleStrategy.AT_MOST)
            DownSampleStrategy.AT_LEAST -> options.downsample(DownsampleStrategy.AT_LEAST)
            // DEFAULT maps to ScreenDownsampleStrategy; any other value, null included, leaves
            // downsampling untouched.
            DownSampleStrategy.DEFAULT -> options.downsample(ScreenDownsampleStrategy.INSTANCE)
            else -> {}
        }
        // Formats other than the two listed leave the decode format as Glide's default.
        when (glideCaches.decodeFormat) {
            ImageDecodeFormat.PREFER_ARGB_8888 -> options.format(DecodeFormat.PREFER_ARGB_8888)
            ImageDecodeFormat.PREFER_RGB_565 -> options.format(DecodeFormat.PREFER_RGB_565)
            else -> {}
        }
        glideCaches.placeholderId?.let {
            options.placeholder(it)
        }
        // Set after placeholderId, so when both exist Glide keeps the drawable and drops the id.
        glideCaches.placeholderDrawable?.let {
            options.placeholder(it)
        }
        glideCaches.errorId?.let {
            options.error(it)
        }
        // A null flag leaves Glide's memory-cache default in place.
        glideCaches.skipMemoryStore?.let {
            options.skipMemoryCache(it)
        }

        glideCaches.skipDiskStore?.let {
            // true maps to NONE and false to AUTOMATIC; null leaves the disk strategy unchanged.
            options.diskCacheStrategy(if (it) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC)
        }
        // For a thumbnail, a value other than 1 replaces the 0.25 set in buildRequest, because
        // apply runs after that call.
        if (glideCaches.sizeMultiplier != 1f) {
            options.sizeMultiplier(glideCaches.sizeMultiplier)
        }
        // Both sides must be non-zero: 300x0 sets no override, while 300x200 forces a 300x200
        // load.
        if (glideCaches.width != 0 && glideCaches.height != 0) {
            options.override(glideCaches.width, glideCaches.height)
        }
        // A positive radius builds fresh params filled from it, replacing any params already on
        // the option. A zero, negative or null radius keeps the existing params. The write lands
        // on the option object itself, so it persists after this call.
        glideCaches.roundedCornersRadius?.let {

            if (it > 0) {
                glideCaches.roundedCornersParams = RoundedCornersParams()
                glideCaches.roundedCornersParams!!.fill(it)
            }
        }


        val transformationsBuilder = ArrayList<com.bumptech.glide.load.Transformation<Bitmap>>()
        // With the center-crop flag set, the view's scale type is ignored: centerCrop true adds
        // CenterCrop, and anything else adds no scale transformation.
        val scaleType = glideCaches.fieldFlags and RequestOptions.FLAG_CENTER_CROP

        if (scaleType != 0) {

            if (glideCaches.centerCrop == true) {
                transformationsBuilder.add(com.bumptech.glide.load.resource.bitmap.CenterCrop())
            }
        } else {
            // Without an explicit flag the transformation follows the view's scale type.
            var transform: com.bumptech.glide.load.Transformation<Bitmap>? = null
            // A null view, as in every request not started by intoWithParams or ViewLoadRunnable,
            // adds no scale transformation. FIT_START and FIT_END use FitCenter, FIT_XY uses
            // CenterInside, and other scale types add none.
            when (imageView?.scaleType) {
                ImageView.ScaleType.CENTER_CROP -> transform = com.bumptech.glide.load.resource.bitmap.CenterCrop()
                ImageView.ScaleType.CENTER_INSIDE -> transform = com.bumptech.glide.load.resource.bitmap.CenterInside()
                ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END -> transform = com.bumptech.glide.load.resource.bitmap.FitCenter()
                ImageView.ScaleType.FIT_XY -> transform = com.bumptech.glide.load.resource.bitmap.CenterInside()
                else -> {}
            }
            transform?.let {
                transformationsBuilder.add(it)
            }
        }
        // Added after the scale step, so a CENTER_CROP view with circleCrop is first cropped to
        // fill and then cut to a circle.
        if (glideCaches.circleCrop == true) {
            transformationsBuilder.add(com.bumptech.glide.load.resource.bitmap.CircleCrop())
        }
        // Radii are scaled by scaleParam so corners keep their look on the quarter-size thumbnail:
        // a radius of 16 at 0.25 becomes 4. At scaleParam 1 the main request uses the stored array
        // itself.
        if (glideCaches.roundedCornersParams != null && glideCaches.roundedCornersParams!!.radii != null) {
            val rawRadii: FloatArray
            rawRadii = if (scaleParam == 1f) {
                glideCaches.roundedCornersParams!!.radii!!
            } else {
                glideCaches.roundedCornersParams!!.radii!!
                        .mapIndexed { index, it ->
                            it * scaleParam
                        }
                        .toFloatArray()
            }
            transformationsBuilder.add(RoundedCornersTransformation(requestManager.appContext, rawRadii))
        }
        // MultiTransformation applies the list in order; an empty list means no transform call at
        // all.
        if (!transformationsBuilder.isEmpty()) {
            options.transform(com.bumptech.glide.load.MultiTransformation<Bitmap>(transformationsBuilder))
        }

        // A null or unlisted priority keeps Glide's default.
        when (glideCaches.priority) {

            Priority.IMMEDIATE -> options.priority(com.bumptech.glide.Priority.IMMEDIATE)

            Priority.HIGH -> options.priority(com.bumptech.glide.Priority.HIGH)

            Priority.NORMAL -> options.priority(com.bumptech.glide.Priority.NORMAL)

            Priority.LOW -> options.priority(com.bumptech.glide.Priority.LOW)

            else -> {}
        }

        return options
    }

    /**
     * In debug builds only, adds a ReuseTrace for the current model to the view's trace log, marks
     * that model as the view's current one and records the thumbnail model as lastRequestModel.
     * Outside debug builds it does nothing.
     */
    fun recordRequestTrace(imageView: View) {
        if (BaseImageLoader.debugEnabled) {
            val trace = ReuseTrace(model)
            if (BaseImageLoader.debugEnabled) {
                imageView.getOrCreateTraceLog().reuseTraces.add(trace)
            }
            imageView.setCurrentRequestModel(model)
            val lastRequest = imageOption.buildModel()
            if (BaseImageLoader.debugEnabled) {
                imageView.getOrCreateTraceLog().lastRequestModel = lastRequest
            }
        }
    }

    /**
     * Fixed-size target for gone views. Results are still pushed into imageView, although the view
     * plays no part in sizing. Its request is kept on imageView under the view targets' tag id, so
     * the next load into the view, sized or not, cancels it.
     */
    inner class SizedViewTarget constructor(private val sizeA: Int, private val sizeB: Int, width: Int,
                                            height: Int, private val outer: GlideRequestBuilder<ResourceType>, private val imageView: ImageView,
                                            private val map: HashMap<String, String>?)
        : com.bumptech.glide.request.target.SimpleTarget<ResourceType>(width, height), ITarget {

        override fun cancel() {
            // Clears through the loader's Glide manager, which clears the request and so runs
            // onLoadCleared on this target.
            outer.requestManager.delegate.clear(this)
        }

        override fun getRequest(): Request? = imageView.getTag(R.id.glide_custom_view_target_tag) as? Request

        override fun setRequest(request: Request?) = imageView.setTag(R.id.glide_custom_view_target_tag, request)

        /**
         * The transition is ignored; the resource goes straight to the view with imageOption's
         * autoPlay setting.
         */
        override fun onResourceReady(o: ResourceType, b: com.bumptech.glide.request.transition.Transition<in ResourceType>?) {
            imageView.setResource(o, outer.imageOption.autoPlay)
        }

        /**
         * Runs when the request is cleared or replaced. Any animated drawable still shown is
         * stopped, and its callbacks are removed before the view drops it. The view then shows the
         * placeholder e, and callback is told.
         */
        override fun onLoadCleared(e: Drawable?) {
            if (BaseImageLoader.debugEnabled) {
                outer.model.addRequestTrace(ImageRequestTrace.ImageRequestStage.RESOURCE_CLEAR)
            }
            imageView.setCurrentRequestModel(null)
            val oldDrawable = imageView.drawable
            if (oldDrawable is androidx.vectordrawable.graphics.drawable.Animatable2Compat) {
                oldDrawable.clearAnimationCallbacks()
                oldDrawable.stop()
            }
            // ImageView.setImageDrawable does nothing when given its current drawable, so clearing
            // to null first makes sure e is applied afresh.
            imageView.setImageDrawable(null)
            imageView.setImageDrawable(e)
            outer.callback?.onLoadPlaceholder(e)
        }
    }

    /**
     * Runs the same steps as the main-thread branch of intoWithParams for calls that arrived off
     * the main thread, using ViewSizedTarget and ViewLoadTarget, which reach the view through this
     * runnable.
     */
    private inner class ViewLoadRunnable(val imageView: ImageView, private val map: HashMap<String, String>?)
        : Runnable {
        override fun run() {
            try {
                // Runs at post time, so the view's visibility is read when the block runs, not
                // when the load was requested.
                recordRequestTrace(imageView)
                val isClear: Boolean
                val target: com.bumptech.glide.request.target.Target<ResourceType>
                if (imageView.visibility != android.view.View.VISIBLE && imageView.visibility != android.view.View.INVISIBLE) {
                    isClear = true
                    val realyWidth = if (imageOption.width > 0) imageOption.width else Int.MIN_VALUE
                    val realyHeight = if (imageOption.height > 0) imageOption.height else Int.MIN_VALUE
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
                    imageOption.buildModel()?.addRequestTrace(ImageRequestTrace.ImageRequestStage.INTO_START,
                            "start load model:${imageOption.buildModel()},request option is $imageOption")
                }

                // As in intoWithParams, skipMemoryCache is overridden by any skipMemoryStore in
                // requestOptions, and only the main listener receives map.
                requestBuilder.loadModel(model)
                        .skipMemoryCache(isClear)
                        .thumbnail(buildRequest(imageOption.buildModel(), target as ITarget, imageView))
                        .apply(requestOptions)
                        .listener(GlideRequestListener(model, callback, false, target as ITarget, imageOption.imageFormat == ImageFormat.GIF, map))
                        .into(target)
            } catch (e: Throwable) {
                ImageLogger.logException(e)
            }

        }
    }

    /**
     * Built on Glide's ImageViewTarget, so Glide sizes the load from the view's layout and keeps
     * the request on the view.
     */
    private inner class ViewLoadTarget internal constructor(imageView: ImageView, private val runnable: ViewLoadRunnable)
        : com.bumptech.glide.request.target.ImageViewTarget<ResourceType>(imageView), ITarget {

        override fun cancel() {
            this@GlideRequestBuilder.requestManager.delegate.clear(this)
        }

        /**
         * Glide's ImageViewTarget also calls this with null when a load is cleared, so the view's
         * setResource receives null as well as loaded resources.
         */
        override fun setResource(o: ResourceType?) {
            runnable.imageView.setResource(o, this@GlideRequestBuilder.imageOption.autoPlay)
        }

        /**
         * Bypasses the base class's transition and animatable handling; the resource is set
         * directly.
         */
        override fun onResourceReady(o: ResourceType, b: com.bumptech.glide.request.transition.Transition<in ResourceType>?) {
            setResource(o)
        }

        /**
         * Stops an animated drawable before the base class clears the resource and shows e, then
         * tells callback about the placeholder. Model tracing and the current-model reset happen
         * only in debug builds.
         */
        override fun onLoadCleared(e: Drawable?) {
            if (BaseImageLoader.debugEnabled) {
                this@GlideRequestBuilder.model.addRequestTrace(ImageRequestTrace.ImageRequestStage.RESOURCE_CLEAR)
                runnable.imageView.setCurrentRequestModel(null)
            }
            val oldDrawable = runnable.imageView.drawable
            if (oldDrawable is androidx.vectordrawable.graphics.drawable.Animatable2Compat) {
                oldDrawable.clearAnimationCallbacks()
                oldDrawable.stop()
            }
            super@ViewLoadTarget.onLoadCleared(e)
            this@GlideRequestBuilder.callback?.onLoadPlaceholder(e)

        }
    }

    /**
     * Main-thread counterpart of ViewLoadTarget. intoWithParams passes the same view as both the
     * base-class view and imageView, and results are written through imageView.
     */
    private inner class ViewTarget constructor(view: ImageView?
                                               , private val outer: GlideRequestBuilder<ResourceType>
                                               , private val imageView: ImageView, private val map: HashMap<String, String>?
    )
        : com.bumptech.glide.request.target.ImageViewTarget<ResourceType>(view), ITarget {

        override fun cancel() {
            outer.requestManager.delegate.clear(this)
        }

        override fun setResource(o: ResourceType?) {
            imageView.setResource(o, outer.imageOption.autoPlay)
        }

        override fun onResourceReady(o: ResourceType, b: com.bumptech.glide.request.transition.Transition<in ResourceType>?) {
            setResource(o)

        }

        override fun onLoadCleared(e: Drawable?) {
            if (BaseImageLoader.debugEnabled) {
                outer.model.addRequestTrace(ImageRequestTrace.ImageRequestStage.RESOURCE_CLEAR)
                imageView.setCurrentRequestModel(null)
            }
            val oldDrawable = imageView.drawable
            if (oldDrawable is androidx.vectordrawable.graphics.drawable.Animatable2Compat) {
                oldDrawable.clearAnimationCallbacks()
                oldDrawable.stop()
            }
            super@ViewTarget.onLoadCleared(e)
            outer.callback?.onLoadPlaceholder(e)
        }
    }

    /**
     * Sized target used by ViewLoadRunnable. It reads the view through the runnable rather than
     * holding the view itself, and keeps its request on that view as SizedViewTarget does.
     */
    private inner class ViewSizedTarget(private val sizeA: Int, private val sizeB: Int, width: Int, height: Int, private val runnable: ViewLoadRunnable) : com.bumptech.glide.request.target.SimpleTarget<ResourceType>(width, height), ITarget {

        override fun cancel() {
            // Clearing through the manager triggers onLoadCleared below.
            requestManager.delegate.clear(this)

        }

        override fun getRequest(): Request? = runnable.imageView.getTag(R.id.glide_custom_view_target_tag) as? Request

        override fun setRequest(request: Request?) = runnable.imageView.setTag(R.id.glide_custom_view_target_tag, request)

        /**
         * Unlike ViewLoadTarget, this resets the view's current model in every build, not only in
         * debug builds. Otherwise it clears the view like SizedViewTarget.
         */
        override fun onLoadCleared(e: Drawable?) {
            if (BaseImageLoader.debugEnabled) {
                model.addRequestTrace(ImageRequestTrace.ImageRequestStage.RESOURCE_CLEAR)
            }
            runnable.imageView.setCurrentRequestModel(null)
            val oldDrawable = runnable.imageView.drawable
            if (oldDrawable is androidx.vectordrawable.graphics.drawable.Animatable2Compat) {
                oldDrawable.clearAnimationCallbacks()
                oldDrawable.stop()
            }
            runnable.imageView.setImageDrawable(null)
            runnable.imageView.setImageDrawable(e)
            callback?.onLoadPlaceholder(e)
        }

        /**
         * The transition is ignored, and the resource is set on the runnable's view with the
         * autoPlay option.
         */
        override fun onResourceReady(o: ResourceType, b: com.bumptech.glide.request.transition.Transition<in ResourceType>?) {
            runnable.imageView.setResource(o, imageOption.autoPlay)
        }
    }

    companion object
}
