/*
 * Shows one album image full screen, first as a thumbnail and then as the full-size origin image,
 * with transitions that start from and return to the thumbnail's on-screen rect supplied by the
 * shared static sRectProvider. onActivityCreated measures the screen, checks whether the origin is
 * already cached, shrinks the image view to the thumbnail rect, schedules a delayed spinner,
 * fetches crop info on a background dispatcher and loads the thumbnail. A ready thumbnail posts
 * MSG_ENTER_ANIM, whose enter animation leads to loadOriginImage. A ready origin posts
 * MSG_LOAD_ORIGIN, which grows the view to the root size. Back press animates the image back into
 * the thumbnail rect, and a visibility listener starts and stops animated drawables.
 */
package com.ss.android.buzz.photoviewer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.buzz.share.lite.R
import com.bytedance.sdk.bridge.BridgeLogger
import com.alvabex.touchtileimageview.ImageRectProvider
import com.alvabex.touchtileimageview.PullDownToDismissStyle
import com.alvabex.touchtileimageview.ThumbnailRelativePositionType
import com.alvabex.touchtileimageview.TouchImageCallback
import com.alvabex.touchtileimageview.config.FillMatrixStrategy
import com.alvabex.touchtileimageview.config.FitMatrixStrategy
import com.alvabex.touchtileimageview.scaletype.ClipThumbnailMatrix
import com.alvabex.touchtileimageview.scaletype.FitCenterMatrix
import com.alvabex.touchtileimageview.scaletype.FitStartMatrix
import com.alvabex.touchtileimageview.scaletype.ListItemScaleType
import com.ss.android.application.app.image.load
import com.ss.android.buzz.photoviewer.data.AlbumMediaItem
import com.ss.android.buzz.util.gif.GifPlayTracker
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.db.AiCropInfo
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.page.VisibilityListener
import kotlinx.coroutines.launch

/**
 * Fields are assigned by newInstance and later filled in by the load callbacks; the handler routes
 * both load results back into onMessage.
 */
class PhotoViewerFragment() : PhotoBaseFragment(),
    TouchImageCallback,
    WeakMessageHandler.MessageListener {

    /**
     * Index passed to sRectProvider for every thumbnail rect lookup and reported as "pic_ind" in
     * onCreate.
     */
    var imageIndex: Int = 0
    /**
     * Consumed once: MSG_ENTER_ANIM or MSG_LOAD_ORIGIN resets it to false when it runs the enter
     * transition.
     */
    var pendingEnterAnim: Boolean = false
    /**
     * True while animateAppear runs; onDragProgress ignores drags until runWhenIdle clears it.
     */
    var animating: Boolean = false
    /**
     * Thumbnail drawable: set when the thumbnail loads, added to the view in MSG_ENTER_ANIM and
     * removed once the origin is added.
     */
    var placeholderDrawable: Drawable? = null
    /**
     * Unwrapped drawable whose animation is started and stopped by startDrawableAnimation, the
     * visibility listener and onDestroy.
     */
    var currentDrawable: Drawable? = null
    var animationCallback: GifPlayTracker? = null
    /**
     * Set only by the visibility listener; startDrawableAnimation reads it to avoid starting the
     * same drawable twice.
     */
    var animationStarted: Boolean= false
    /**
     * Origin and thumbnail sizes stay 0 until their loads finish, and handleBackPress uses the
     * crop matrix only when all four are positive.
     */
    var originWidth: Int = 0
    var originHeight: Int = 0
    var thumbnailHeight: Int = 0
    var thumbnailWidth: Int = 0
    /**
     * Filled from the image loader's database on a background dispatcher; null means the exit
     * animation uses no crop.
     */
    var cropRegion: AiCropInfo? = null
    /**
     * Invoked with true from handleBackPress and cleared in onDestroy.
     */
    var dismissCallback: ((Boolean) -> Unit)? = null
    /**
     * When true, MSG_ENTER_ANIM uses the view's own animateAppear instead of the translation
     * slide, and MSG_LOAD_ORIGIN skips the size animation.
     */
    var noAnimation: Boolean = false
    var originLoaded: Boolean = false
    var mediaItem: AlbumMediaItem? = null
    /**
     * Filled in onActivityCreated; setupImageConfig compares the image's aspect against these.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    /**
     * True when the origin is already in the loader's cache file, which lets the flow skip the
     * placeholder and the size animation.
     */
    var localFileExists = false
    /**
     * Created in onCreate, before any load callback can call sendEmptyMessage on it.
     */
    lateinit var handler: WeakMessageHandler

    override fun onBackPressed(): Boolean {
        return handleBackPress()
    }

    /**
     * Stops a running animated drawable so it does not keep animating after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        (currentDrawable as? Animatable)?.stop()
        dismissCallback = null
    }

    /**
     * Chooses a matrix for the exit animation. FitCenter is the default, FitStart is used when the
     * view is in fill mode (tall images), and ClipThumbnailMatrix is used when crop data and all
     * sizes are known. The view then animates back to the thumbnail before the activity finishes.
     * Always returns true.
     */
    override fun handleBackPress(): Boolean {
        var matrixStrategy: ListItemScaleType = FitCenterMatrix.INSTANCE
        val view = this.view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)
        view?.apply {
            // FillMatrixStrategy is set by setupImageConfig for images taller, relative to width,
            // than the screen.
            if (configuration is FillMatrixStrategy) {
                matrixStrategy = FitStartMatrix.INSTANCE
            }
        }
        cropRegion?.let {
            // All four sizes are 0 until both the thumbnail and the origin have loaded, so an
            // early back press skips the crop matrix.
            if (originWidth > 0 && originHeight > 0 && thumbnailWidth > 0 && thumbnailHeight > 0) {
                // If the constructor throws, the exception is printed and the previously chosen
                // FitCenter or FitStart matrix is kept.
                try {
                    matrixStrategy = ClipThumbnailMatrix(
                        originWidth,
                        originHeight,
                        thumbnailWidth,
                        thumbnailHeight,
                        Rect(it.left, it.top, it.right, it.bottom)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Copies the shared static into a local so it can be smart-cast after the null check.
        val provider = sRectProvider
        if (provider != null && view != null) {
            // Shrinks the image into the thumbnail's rect and visible bounds for imageIndex, and
            // finishes the activity only in the completion block.
            view.animateDisappear(
                provider.getThumbnailRect(imageIndex),
                provider.getThumbnailVisibleBounds(imageIndex),
                false,
                matrixStrategy
            ) {
                activity?.finish()
                // Passing 0, 0 suppresses the window transition, because the view has already
                // animated out.
                activity?.overridePendingTransition(0, 0)
            }
        } else {
            // Without a rect provider or a view, there is nothing to animate toward, so the
            // activity finishes at once.
            activity?.finish()
            activity?.overridePendingTransition(0, 0)
        }

        // Runs synchronously, before the disappear animation completes.
        dismissCallback?.invoke(true)
        return true
    }

    companion object {

        /**
         * Static and shared by every instance; it must be set before fragments are shown, or the
         * enter and exit animations fall back to none.
         */
        var sRectProvider: ImageRectProvider? = null

        /**
         * Configures the new fragment by assigning its fields directly; onCreate reads imageIndex,
         * so this must run before the fragment is added.
         */
        fun newInstance(
            index: Int,
            pendingEnterAnim: Boolean,
            noAnimation: Boolean,
            albumMediaItem: AlbumMediaItem
        ): PhotoViewerFragment {
            val fragment =
                PhotoViewerFragment()
            fragment.imageIndex = index
            fragment.mediaItem = albumMediaItem
            fragment.pendingEnterAnim = pendingEnterAnim
            fragment.noAnimation = noAnimation
            return fragment
        }

        /**
         * Acts only on AnimatedDrawableWrapper results; other drawables leave originLoaded, the
         * tracker and currentDrawable unchanged.
         */
        fun startDrawableAnimation(fragment: PhotoViewerFragment, drawable: Drawable?) {
            if (drawable is AnimatedDrawableWrapper) {
                fragment.originLoaded = true
                fragment.context?.let {
                    // A new tracker is created on each call, replacing the one from any earlier
                    // (thumbnail) call.
                    fragment.animationCallback =
                        GifPlayTracker(it, fragment.pageStatistic)
                    val previous = fragment.currentDrawable
                    // Stores the unwrapped inner drawable, since that is what implements
                    // Animatable.
                    fragment.currentDrawable = drawable.drawable as Drawable
                    // If the visibility listener has already started this drawable's animation, it
                    // is not started or reported a second time.
                    if (!fragment.animationStarted || previous !== fragment.currentDrawable) {
                        (fragment.currentDrawable as? Animatable)?.start()
                        fragment.animationCallback?.onAnimationStart(fragment.currentDrawable)
                    }
                }
            }
        }

        /**
         * Picks fill or fit by comparing height/width ratios. For example, a 1000x3000 image (3.0)
         * on a 1080x2340 screen (about 2.17) gets FillMatrixStrategy, while a 1920x1080 image
         * (0.5625) gets FitMatrixStrategy.
         */
        private fun setupImageConfig(fragment: PhotoViewerFragment, drawable: Drawable) {
            val view = fragment.view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)
            if (view != null) {
                // Refreshes the view's drawables before its configuration is replaced.
                view.refreshDrawables()
                // The multiplications by 1.0f force float division, so 3000/1000 is not truncated
                // to an integer.
                if (drawable.intrinsicHeight * 1.0f / drawable.intrinsicWidth > fragment.screenHeight * 1.0f / fragment.screenWidth) {
                    view.setPullDownToDismissStyle(PullDownToDismissStyle.Transition)
                    view.configuration = FillMatrixStrategy()
                } else {
                    view.setPullDownToDismissStyle(PullDownToDismissStyle.Transition)
                    view.configuration = FitMatrixStrategy()
                }
                // The aspect ratio is width over height, the inverse of the ratio compared above;
                // for example, 1000x3000 gives about 0.333.
                view.setImageAspectRatio(drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight)
            }
        }

        /**
         * Loads the full-size image. Encrypted images are keyed by their local URI (empty string
         * when null) plus secretKey; all others load by URL list. asGif keeps animated formats
         * wrapped so startDrawableAnimation can start them.
         */
        private fun loadOriginImage(fragment: PhotoViewerFragment) {
            fragment.activity?.let { activity ->
                fragment.mediaItem?.originImageInfo?.let { originImageInfo ->
                    ImageLoaderServiceManager.getDefaultLoader()
                        .with(activity)
                        .run {
                            if (originImageInfo.secretKey.isNullOrEmpty()) {
                                loadResource(originImageInfo.getUrlImageUrlList())
                            } else {
                                loadResource(
                                    ImageCacheKey(
                                        arrayListOf(
                                            originImageInfo.localUri ?: ""
                                        ),
                                        null,
                                        originImageInfo.secretKey
                                    )
                                )
                            }
                        }
                        .asGif()
                        .setCallback(object :
                            DrawableTarget {
                            override fun onLoadCleared(
                                isFirstResource: Boolean,
                                task: ImageLoadTask?
                            ) {
                                // Only hides the spinner; the view keeps whatever drawable it
                                // already shows.
                                fragment.hideLoading("onLoadFailed")
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                isFirstResource: Boolean,
                                task: ImageLoadTask?
                            ) {
                                fragment.hideLoading("loadOrigin")
                                // Unwraps animated results so the sizes below and the drawable
                                // added to the view come from the inner drawable.
                                val drawable =
                                    if (resource is AnimatedDrawableWrapper) resource.drawable as Drawable else resource
                                fragment.apply {
                                    // These origin sizes feed ClipThumbnailMatrix in
                                    // handleBackPress.
                                    originWidth = drawable.intrinsicWidth
                                    originHeight = drawable.intrinsicHeight
                                }
                                setupImageConfig(fragment, drawable)
                                val view =
                                    fragment.view
                                        ?.findViewById<SafeTouchTitleImageView>(R.id.image_view)
                                if (view != null) {
                                    view.addDrawable(
                                        drawable,
                                        ThumbnailRelativePositionType.CENTER
                                    )
                                    // The origin is added before the placeholder is removed, so
                                    // the thumbnail stays visible until its replacement is in
                                    // place.
                                    view.removeDrawable(fragment.placeholderDrawable)
                                    fragment.placeholderDrawable = null
                                    // Passes the wrapped resource, because startDrawableAnimation
                                    // acts only on AnimatedDrawableWrapper.
                                    startDrawableAnimation(fragment, resource)
                                }
                                // Sent even if the view was null, so MSG_LOAD_ORIGIN still runs
                                // and then returns on its own null check.
                                fragment.handler.sendEmptyMessage(MSG_LOAD_ORIGIN)
                            }

                            // Resets drawable and tracker state and refreshes the view.
                            override fun onLoadPlaceholder(placeholder: Drawable?) {
                                val view =
                                    fragment.view
                                        ?.findViewById<SafeTouchTitleImageView>(R.id.image_view)
                                view?.refreshDrawables()
                                fragment.placeholderDrawable = null
                                fragment.currentDrawable = null
                                fragment.animationCallback = null
                            }
                        })
                        .target
                }
            }
        }
    }

    /**
     * Removing the pending task cancels a spinner that has not appeared yet. For example, a
     * thumbnail ready at 120 ms cancels the 300 ms post, so the spinner never shows.
     */
    fun hideLoading(msg: String) {
        val loadingView = view?.findViewById<CircularProgressView>(R.id.progress)
        if (loadingView != null) {
            BridgeLogger.log("disMissLoading", msg)
            loadingView.removeCallbacks(showProgressTask)
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Posted with a 300 ms delay in onActivityCreated, so quick loads never flash the spinner.
     */
    val showProgressTask = Runnable {
        BridgeLogger.log("mLoadingJob", "visibility")
        val loadingView = view?.findViewById<CircularProgressView>(R.id.progress)
        loadingView?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before onActivityCreated starts loads whose callbacks send messages through
        // it.
        handler = WeakMessageHandler(this)
        pageStatistic.putInt("pic_ind", imageIndex)
        addVisibilityListener(pageVisibilityListener)
    }

    /**
     * Translates the pull-down drag into activity UI changes. Drags are skipped while the activity
     * is finishing, the page is not effectively visible, an appear animation is running, or the
     * activity reports it can swipe down.
     */
    override fun onDragProgress(progress: Float) {
        if (activity?.isFinishing == true) {
            return
        }
        if (!effectiveVisible) return
        if (animating) {
            return
        }
        val callback = activity as? MediaViewerCallback
        if (callback != null) {
            if (callback.canSwipeDown()) {
                return
            }
            // Scales progress into 0..255. For example, 0.5 gives (0.5 * 255).toInt() = 127.
            callback.onPageSelected((progress * 0xff).toInt())
            // Controls hide only near the end of the drag, so 0.99 hides them and 0.98 still shows
            // them.
            if (progress > 0.98) {
                callback.onHideControls()
            } else {
                callback.onShowControls()
            }
        }
    }

    /**
     * Holds the size animation from MSG_LOAD_ORIGIN; while it runs, a repeated MSG_LOAD_ORIGIN
     * returns early.
     */
    private var currentAnimator: AnimatorSet? = null

    override fun onMessage(msg: Message) {
        when (msg.what) {
            MSG_ENTER_ANIM -> {
                // Local helper that starts loadOriginImage for this fragment.
                fun originLoaded() {
                    loadOriginImage(this)
                }

                val view =
                    this.view?.findViewById<SafeTouchTitleImageView>(R.id.image_view) ?: return
                // In no-animation mode, the spinner is hidden as soon as the enter step starts.
                if (noAnimation) {
                    hideLoading("applyEnterAnim")
                }
                // With a cached origin, the placeholder and enter animation are skipped here;
                // MSG_LOAD_ORIGIN runs the appear transition once the origin is shown.
                if (localFileExists) {
                    originLoaded()
                    return
                }
                // placeholderDrawable was set by the thumbnail callback just before this message
                // was sent.
                view.addDrawable(placeholderDrawable, ThumbnailRelativePositionType.CENTER)
                fun endAction() {
                    animating = false
                    originLoaded()
                }

                if (pendingEnterAnim) {
                    pendingEnterAnim = false
                    val provider = sRectProvider
                    if (provider != null) {
                        // Uses the view's own appear animation from the thumbnail rect, and loads
                        // the origin only after the view reports idle.
                        if (noAnimation) {
                            animating = true
                            view.animateAppear(
                                provider.getThumbnailRect(imageIndex),
                                provider.getThumbnailVisibleBounds(imageIndex),
                                false,
                                FitCenterMatrix.INSTANCE
                            )
                            view.visibility = View.VISIBLE
                            view.runWhenIdle(Runnable {
                                endAction()
                            })
                            return
                        }
                        // Slide the view from the thumbnail's on-screen position to its own
                        val startRect = provider.getThumbnailRect(imageIndex)
                        var destRect: Rect? = null
                        // An unattached view has no screen location, so destRect stays null and
                        // the origin loads without the slide.
                        if (ViewCompat.isAttachedToWindow(view)) {
                            val loc = IntArray(2)
                            view.getLocationOnScreen(loc)
                            destRect = Rect(
                                loc[0],
                                loc[1],
                                (loc[0] + (view.width * view.scaleX)).toInt(),
                                (loc[1] + (view.height * view.scaleY)).toInt()
                            )
                        }
                        if (startRect != null && destRect != null) {
                            var dx = (startRect.left - destRect.left).toFloat()
                            var dy = (startRect.top - destRect.top).toFloat()
                            var animatorX = ObjectAnimator.ofFloat(view, "translationX", dx, 0f)
                            var animatorY = ObjectAnimator.ofFloat(view, "translationY", dy, 0f)
                            var animatorSet = AnimatorSet()
                            animatorSet.apply {
                                duration = 150
                                interpolator = LinearInterpolator()
                                addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationEnd(animation: Animator) {
                                        // The origin load starts only after the slide ends, so the
                                        // two do not compete.
                                        originLoaded()
                                    }

                                    override fun onAnimationRepeat(animation: Animator) {
                                    }

                                    override fun onAnimationCancel(animation: Animator) {
                                    }

                                    override fun onAnimationStart(animation: Animator) {
                                        // The view is made visible only once the slide begins, so
                                        // it does not first appear at its final position.
                                        view.visibility = View.VISIBLE
                                    }
                                })
                                playTogether(animatorX, animatorY)
                                start()
                            }
                        } else {
                            originLoaded()
                        }
                    } else {
                        // Without a rect provider, there is no start rect, so the view is shown
                        // and the origin loads directly.
                        view.visibility = View.VISIBLE
                        originLoaded()
                    }
                } else {
                    view.visibility = View.VISIBLE
                    originLoaded()
                }
            }

            // Runs once the origin is shown: either the deferred appear transition for cached
            // origins, or a grow from thumbnail size to root size.
            MSG_LOAD_ORIGIN -> {
                if (currentAnimator?.isRunning == true) {
                    return
                }
                val view = this.view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)
                if (view == null) return
                if (localFileExists) {
                    // This is where cached origins get their enter transition, since
                    // MSG_ENTER_ANIM returned before reaching it.
                    if (pendingEnterAnim) {
                        pendingEnterAnim = false
                        val provider = sRectProvider
                        if (provider != null) {
                            animating = true
                            view.animateAppear(
                                provider.getThumbnailRect(imageIndex),
                                provider.getThumbnailVisibleBounds(imageIndex),
                                false,
                                FitCenterMatrix.INSTANCE
                            )
                            view.visibility = View.VISIBLE
                            view.runWhenIdle(Runnable {
                                animating = false
                            })
                        } else {
                            view.visibility = View.VISIBLE
                        }
                    } else {
                        view.visibility = View.VISIBLE
                    }
                    return
                }
                // Grows the view from the thumbnail-sized layout set in onActivityCreated to the
                // root's size. For example, 300x200 grows to 1080x2000 over 150 ms.
                if (!noAnimation) {
                    val animX =
                        ValueAnimator.ofInt(
                            view.width,
                            this.view?.findViewById<FrameLayout>(R.id.root_view)!!.width
                        )
                    val animY =
                        ValueAnimator.ofInt(
                            view.height,
                            this.view?.findViewById<FrameLayout>(R.id.root_view)!!.height
                        )
                    var params = view.layoutParams as FrameLayout.LayoutParams
                    // The width listener only updates params; the height listener's requestLayout
                    // applies both, since both animators tick together.
                    animX.addUpdateListener {
                        params.width = it.animatedValue as Int
                    }
                    animY.addUpdateListener {
                        params.height = it.animatedValue as Int
                        view.requestLayout()
                    }
                    currentAnimator =
                        AnimatorSet().apply {
                            duration = 150
                            interpolator = LinearInterpolator()
                            playTogether(animX, animY)
                            start()
                        }
                }
            }
        }
    }

    override fun onFromWhere(shareFrom: String) {
    }

    /**
     * Starting sets animationStarted so startDrawableAnimation will not restart the same drawable;
     * hiding stops it and reports the end.
     */
    private var pageVisibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                val animatable = (currentDrawable as? Animatable)
                if (animatable != null) {
                    animationStarted = true
                    animationCallback?.onAnimationStart(currentDrawable)
                    animatable.start()
                }
            } else {
                (currentDrawable as? Animatable)?.stop()
                animationCallback?.onAnimationEnd(currentDrawable)
            }
        }
    }

    override fun onPageShow() {
    }

    /**
     * Sets up the load pipeline: screen metrics, the drag callback, the cache check, the initial
     * size, the delayed spinner, the crop lookup and the thumbnail load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val wm = activity!!.windowManager
        val display = wm.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)!!.setCallback(this)
        // A cache file that exists for the origin URL list marks the origin as local, which
        // changes the path through both messages.
        ImageLoaderServiceManager.getDefaultLoader()
            .getCacheFile(mediaItem?.originImageInfo?.getUrlImageUrlList())?.let {
                localFileExists = it.exists()
            }
        // Shrinks the view to the thumbnail's rect, so the size animation in MSG_LOAD_ORIGIN has a
        // size to grow from.
        if (!noAnimation && !localFileExists) {
            val view = this.view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)
            val displayRect = sRectProvider?.getThumbnailRect(imageIndex)
            if (displayRect != null) {
                view!!.layoutParams.width = displayRect.width()
                view.layoutParams.height = displayRect.height()
                view.requestLayout()
            }
        }

        // The spinner appears after 300 ms unless hideLoading removes this task first.
        view?.findViewById<CircularProgressView>(R.id.progress)!!
            .postDelayed(showProgressTask, 300)
        activity?.let { ctx ->
            mediaItem?.imageInfo?.let { imageInfo ->
                launch(ThreadPools.commonDispatcher) {
                    activity?.let {
                        cropRegion = ImageLoaderServiceManager.getDefaultLoader().getDatabase(
                            it,
                            imageInfo.getUrlImageUrlList()
                        )
                    }
                }
                // Thumbnail load uses the same plain-versus-encrypted choice as loadOriginImage,
                // but uses the load extension for the plain case.
                ImageLoaderServiceManager.getDefaultLoader()
                    .with(ctx)
                    .run {
                        if (imageInfo.secretKey.isNullOrEmpty()) {
                            load(imageInfo, false)
                        } else {
                            loadResource(
                                ImageCacheKey(
                                    arrayListOf(
                                        imageInfo.localUri ?: ""
                                    ),
                                    null,
                                    imageInfo.secretKey
                                )
                            )
                        }
                    }
                    .asGif()
                    .setCallback(object : DrawableTarget {
                        // If the thumbnail load is cleared, the origin load starts directly,
                        // skipping the placeholder and MSG_ENTER_ANIM.
                        override fun onLoadCleared(
                            isFirstResource: Boolean,
                            task: ImageLoadTask?
                        ) {
                            loadOriginImage(this@PhotoViewerFragment)
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            isFirstResource: Boolean,
                            task: ImageLoadTask?
                        ) {
                            val drawable =
                                if (resource is AnimatedDrawableWrapper) resource.drawable as Drawable else resource
                            // Kept as the placeholder that MSG_ENTER_ANIM adds, and later removed
                            // when the origin arrives.
                            placeholderDrawable = drawable
                            // Thumbnail sizes feed ClipThumbnailMatrix on exit.
                            thumbnailWidth = drawable.intrinsicWidth
                            thumbnailHeight = drawable.intrinsicHeight
                            setupImageConfig(this@PhotoViewerFragment, drawable)
                            // Only a thumbnail with a local URI hides the spinner and starts
                            // animating here; others wait for the origin.
                            if (!imageInfo.localUri.isNullOrEmpty()) {
                                hideLoading("loadThumbnail")
                                startDrawableAnimation(this@PhotoViewerFragment, resource)
                            }
                            // The enter step always follows a ready thumbnail, on the handler's
                            // queue.
                            handler.sendEmptyMessage(MSG_ENTER_ANIM)
                        }

                        override fun onLoadPlaceholder(placeholder: Drawable?) {
                        }
                    })
                    .target
            }
        }
    }

    override fun fillEventParams(eventParamHelper: EventParams) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.h2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

// Sent when the thumbnail is ready: runs the enter animation and then loads the origin image
private const val MSG_ENTER_ANIM = 1

// Sent when the origin image is ready
private const val MSG_LOAD_ORIGIN = 2
