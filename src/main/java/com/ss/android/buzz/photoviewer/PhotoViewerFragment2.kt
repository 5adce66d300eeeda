/*
 * Shows one photo of an article's gallery full screen, first as a thumbnail and then as the
 * full-size image, with enter, drag and exit animations tied to the thumbnail's on-screen
 * rectangle. onActivityCreated starts the thumbnail request; its ready callback sends message 1,
 * whose handling adds the thumbnail, runs any enter animation and then calls loadImage.
 * loadImage's ready callback swaps in the full image and sends message 2, which grows the view to
 * the root size. When the full image is already cached, the thumbnail is not drawn and message 2
 * runs the appear animation instead. The shared companion rectProvider supplies thumbnail
 * rectangles by position for entering and for the exit in handleBackPress.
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
import com.alvabex.touchtileimageview.ImageRectProvider
import com.alvabex.touchtileimageview.PullDownToDismissStyle
import com.alvabex.touchtileimageview.TouchImageCallback
import com.alvabex.touchtileimageview.ThumbnailRelativePositionType
import com.alvabex.touchtileimageview.config.FillMatrixStrategy
import com.alvabex.touchtileimageview.config.FitMatrixStrategy
import com.alvabex.touchtileimageview.scaletype.ClipThumbnailMatrix
import com.alvabex.touchtileimageview.scaletype.FitCenterMatrix
import com.alvabex.touchtileimageview.scaletype.FitStartMatrix
import com.alvabex.touchtileimageview.scaletype.ListItemScaleType
import com.ss.android.application.app.image.load
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.util.gif.GifPlayTracker
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.db.AiCropInfo
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.page.VisibilityListener
import kotlinx.coroutines.launch

/**
 * Receives drag progress from the image view as its TouchImageCallback, and receives the messages
 * it posts to itself through WeakMessageHandler, so that thumbnail and full-image steps run in
 * onMessage.
 */
class PhotoViewerFragment2 : BaseBuzzFragment(), TouchImageCallback, WeakMessageHandler.MessageListener {
    companion object {
        /**
         * Held in the companion, so one provider is shared by every instance; positions passed to
         * it are gallery indexes, and when it is null the enter and exit animations are skipped.
         */
        var rectProvider: ImageRectProvider? = null
        /**
         * Only sets fields on a new instance; nothing here goes into the fragment's arguments
         * Bundle.
         */
        fun newInstance(
            index: Int,
            enterAnimPending: Boolean,
            skipEnterAnim: Boolean,
            articleModel: BuzzArticle,
            progressive: Boolean,
            skipExitAnim: Boolean
        ) =
            PhotoViewerFragment2().apply {
                this.position = index
                this.article = articleModel
                this.enterAnimPending = enterAnimPending
                this.skipEnterAnim = skipEnterAnim
                this.progressive = progressive
                this.skipExitAnim = skipExitAnim
            }
    }

    /**
     * The buzz article model
     */
    private var article: BuzzArticle? = null

    /**
     * The photo index
     */
    private var position: Int = 0

    /**
     * True until message 1 or message 2 consumes it, so each fragment runs its enter animation at
     * most once.
     */
    private var enterAnimPending = false
    /**
     * Set while animateAppear runs and cleared once the view reports idle; while set,
     * onDragProgress ignores drag events.
     */
    private var transitioning = false

    private var thumbnail: Drawable? = null
    private var imageDrawable: Drawable? = null
    private var drawableListener: GifPlayTracker? = null
    /**
     * Set only by the visibility listener; onDrawableReady reads it so that it does not start an
     * animated drawable a second time.
     */
    private var animStarted = false

    private var imageWidth = 0
    private var imageHeight = 0
    private var thumbnailHeight = 0
    private var thumbnailWidth = 0
    /**
     * Crop rectangle read from the loader's database on a background dispatcher; it stays null
     * until that read finishes, and the exit then uses a plain matrix.
     */
    private var thumbnailBounds: AiCropInfo? = null

    var onDismiss: ((Boolean) -> Unit)? = null

    private var skipEnterAnim = false
    private var imageLoaded = false
    private var progressive = false
    private var skipExitAnim = false

    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * True when the full gallery image's file already exists in the loader cache; the thumbnail is
     * then not drawn and the full image is loaded at once.
     */
    private var imageCached = false

    /**
     * Becoming shown runs the same exit sequence as a Back press.
     */
    override fun onPageShow() {
        handleBackPress()
    }

    override fun onBackPressed(): Boolean {
        return handleBackPress()
    }

    private lateinit var handler: WeakMessageHandler
    private var currentAnimator: AnimatorSet? = null

    /**
     * Posted with a 300 ms delay in onActivityCreated, so the spinner appears only for slow loads.
     */
    private val showProgressTask = Runnable {
        view?.findViewById<CircularProgressView>(R.id.progress)?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        view?.findViewById<CircularProgressView>(R.id.progress)?.let {
            // Drops the pending spinner task, so a load finishing in under 300 ms never shows the
            // spinner.
            it.removeCallbacks(showProgressTask)
            it.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (imageDrawable as? Animatable)?.stop()
        // Cleared so that nothing is told of a dismissal after destruction.
        onDismiss = null
    }

    /**
     * Chooses the exit matrix from most to least specific: FitCenter by default, FitStart for tall
     * images shown with FillMatrixStrategy, and a thumbnail clip when crop bounds and all four
     * sizes are known. Then it either animates back to the thumbnail rectangle or finishes at
     * once. It always returns true and calls onDismiss right away, before any exit animation ends.
     */
    override fun handleBackPress(): Boolean {
        var scaleType: ListItemScaleType = FitCenterMatrix.INSTANCE
        view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.let {
            if (it.configuration is FillMatrixStrategy) {
                scaleType = FitStartMatrix.INSTANCE
            }
        }
        thumbnailBounds?.let {
            // ClipThumbnailMatrix needs the sizes of both the thumbnail and the full image, so it
            // is used only after both loads have reported positive intrinsic sizes.
            if (imageWidth > 0 && imageHeight > 0 && thumbnailWidth > 0 && thumbnailHeight > 0) {
                try {
                    scaleType = ClipThumbnailMatrix(
                        imageWidth,
                        imageHeight,
                        thumbnailWidth,
                        thumbnailHeight,
                        Rect(it.left, it.top, it.right, it.bottom)
                    )
                } catch (e: Exception) {
                    // If the clip matrix cannot be built, the FitCenter or FitStart choice made
                    // above is kept.
                    e.printStackTrace()
                }
            }
        }

        rectProvider?.let {
            view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.animateDisappear(
                it.getThumbnailRect(position), it.getThumbnailVisibleBounds(position),
                false,
                scaleType
            ) {
                val act = activity
                act?.let {
                    // The activity is finished only when the disappear animation calls back, with
                    // no window transition.
                    it.finish()
                    it.overridePendingTransition(0, 0)
                }
            }
        } ?: apply {
            activity?.finish()
            // With no rect provider, the window transition is turned off only when the exit
            // animation is not skipped.
            if (!skipExitAnim) {
                activity?.overridePendingTransition(0, 0)
            }
        }

        onDismiss?.invoke(true)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before any load callback calls sendEmptyMessage; onActivityCreated, which
        // starts the loads, runs after onCreate.
        handler = WeakMessageHandler(this)
        pageStatistic.putInt("pic_ind", position)
        addVisibilityListener(visibilityListener)
    }

    override fun onDragProgress(progress: Float) {
        val act = activity ?: return
        // Drag events are dropped while the activity is finishing, the page is not effectively
        // visible, or an appear animation is still running.
        if (act.isFinishing || !effectiveVisible || transitioning) return
        val callback = act as? MediaViewerCallback ?: return
        if (callback.canSwipeDown()) return
        // Maps drag progress to 0..255; for example, progress = 0.5 gives 127.
        callback.onPageSelected((255 * progress).toInt())
        // For example, progress 0.99 sends 252 and hides the controls, while progress 0.5 sends
        // 127 and shows them.
        if (progress > 0.98) {
            callback.onHideControls()
        } else {
            callback.onShowControls()
        }
    }

    private val visibilityListener = object : VisibilityListener {
        // Starts or stops an animated image as the page is shown or hidden, and reports each start
        // and end to the GIF tracker.
        override fun onVisibilityChanged(visibility: Boolean) {
            if (visibility) {
                (imageDrawable as? Animatable)?.let {
                    animStarted = true
                    drawableListener?.onAnimationStart(imageDrawable)
                    it.start()
                }
            } else {
                (imageDrawable as? Animatable)?.stop()
                drawableListener?.onAnimationEnd(imageDrawable)
            }
        }
    }

    /**
     * Picks the layout strategy by comparing aspect ratios. For example, on a 1080x1920 screen
     * (ratio about 1.78), a 1000x3000 image (ratio 3.0) is taller and gets FillMatrixStrategy with
     * a translate-only pull-down, while a 1000x1000 image (ratio 1.0) gets FitMatrixStrategy with
     * a translate-and-scale pull-down.
     */
    private fun configureImageView(drawable: Drawable) {
        view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.let {
            // Resets the view first, so the same view can be configured twice: once for the
            // thumbnail in message 1 and again for the full image in loadImage.
            it.resetView()
            if (drawable.intrinsicHeight * 1f / drawable.intrinsicWidth > screenHeight * 1f / screenWidth) {
                it.setPullDownToDismissStyle(PullDownToDismissStyle.Transition)
                it.setConfiguration(FillMatrixStrategy())
            } else {
                it.setPullDownToDismissStyle(PullDownToDismissStyle.TransitionAndScale)
                it.setConfiguration(FitMatrixStrategy())
            }
            it.setImageAspectRatio(
                drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val metrics = DisplayMetrics().also {
            requireActivity().windowManager.defaultDisplay.getMetrics(it)
        }
        // Screen size is read here because configureImageView needs it for the aspect-ratio
        // comparison.
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels

        // Registers this fragment so that drag progress from the image view reaches
        // onDragProgress.
        requireView().findViewById<SafeTouchTitleImageView>(R.id.image_view)!!.setCallback(this)
        ImageLoaderServiceManager.getDefaultLoader()
            .getCacheFile(article?.galleryList?.get(position)?.image?.getUrlImageUrlList())
            ?.let {
                imageCached = it.exists()
            }
        // When the enter animation will run and no cached full image exists, the view starts at
        // the thumbnail's size; message 2 later grows it to the root view's size.
        if (!skipEnterAnim && !imageCached) {
            val imageView = requireView().findViewById<SafeTouchTitleImageView>(R.id.image_view)!!
            rectProvider?.let {
                val rect = it.getThumbnailRect(position)
                if (rect != null) {
                    imageView.layoutParams.width = rect.width()
                    imageView.layoutParams.height = rect.height()
                    imageView.requestLayout()
                }
            }
        }
        requireView().findViewById<CircularProgressView>(R.id.progress)!!
            .postDelayed(showProgressTask, 300L)
        activity?.let { act ->
            val image = article?.imageList?.get(position) ?: return
            // Reads the crop bounds off the main thread; handleBackPress uses them only if this
            // read has finished first.
            launch(ThreadPools.commonDispatcher) {
                activity?.let {
                    thumbnailBounds =
                        ImageLoaderServiceManager.getDefaultLoader().getDatabase(
                            it, image.getUrlImageUrlList()
                        )
                }
            }
            // A non-blank secret key selects a cache-key load from the local URI; otherwise the
            // image model is loaded directly.
            val req = if (!image.secretKey.isNullOrEmpty()) {
                ImageLoaderServiceManager
                    .getDefaultLoader()
                    .with(act)
                    .loadResource(ImageCacheKey(mutableListOf<String>().apply {
                        add(image.localUri ?: "")
                    }, null, image.secretKey))
                    .asGif()
            } else {
                ImageLoaderServiceManager
                    .getDefaultLoader()
                    .with(act)
                    .load(image, false)
                    .asGif()
            }
            val options = RequestOptions()
            // For progressive requests, the thumbnail result is kept out of both the disk cache
            // and the memory cache.
            if (progressive) {
                options.setSkipDiskStore(progressive)
                options.setSkipMemoryStore(progressive)
                req.setOptions(options)
            }

            req.setCallback(object : DrawableTarget {
                override fun onLoadCleared(clearResource: Boolean, task: ImageLoadTask?) {
                    // A cleared thumbnail load goes straight on to the full-size load.
                    loadImage()
                }

                override fun onLoadPlaceholder(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Drawable,
                    success: Boolean,
                    task: ImageLoadTask?
                ) {
                    var drawable = resource
                    if (drawable is AnimatedDrawableWrapper) {
                        drawable = drawable.drawable as Drawable
                    }
                    // The inner drawable is kept, and its size becomes the thumbnail size that
                    // handleBackPress later needs for ClipThumbnailMatrix.
                    thumbnail = drawable
                    thumbnailWidth = drawable.intrinsicWidth
                    thumbnailHeight = drawable.intrinsicHeight

                    // A non-empty local URI makes the thumbnail final: the spinner is hidden and
                    // an animated thumbnail is started at once.
                    if (image.localUri != null && image.localUri!!.isNotEmpty()) {
                        hideProgress()
                        onDrawableReady(resource)
                    }

                    // The rest of the thumbnail handling runs in onMessage case 1.
                    handler.sendEmptyMessage(1)
                }
            }).target
        }
    }

    /**
     * Acts only on animated results: it records the inner drawable and attaches a fresh GIF
     * tracker. It starts playback unless the visibility listener has already started that same
     * drawable.
     */
    private fun onDrawableReady(drawable: Drawable?) {
        if (drawable is AnimatedDrawableWrapper) {
            imageLoaded = true
            context?.let {
                drawableListener = GifPlayTracker(it, pageStatistic)
                val previous = imageDrawable
                imageDrawable = drawable.drawable as Drawable
                if (!animStarted || previous !== imageDrawable) {
                    (imageDrawable as? Animatable)?.start()
                    drawableListener?.onAnimationStart(imageDrawable)
                }
            }
        }
    }

    /**
     * Loads the full-size gallery image and swaps it in for the thumbnail.
     */
    private fun loadImage() {
        val act = activity ?: return
        // Returns without loading when the activity is gone or the gallery has no image at this
        // position.
        val image = article?.galleryList?.get(position)?.image ?: return
        val req = if (!image.secretKey.isNullOrEmpty()) {
            ImageLoaderServiceManager
                .getDefaultLoader()
                .with(act)
                .loadResource(ImageCacheKey(mutableListOf<String>().apply {
                    add(image.localUri ?: "")
                }, null, image.secretKey))
                .asGif()
        } else {
            ImageLoaderServiceManager
                .getDefaultLoader()
                .with(act)
                .loadResource(image.getUrlImageUrlList())
                .asGif()
        }

        req.setCallback(object : DrawableTarget {
            override fun onLoadCleared(clearResource: Boolean, task: ImageLoadTask?) {
                // A cleared full-size load only hides the spinner; the thumbnail stays in place.
                hideProgress()
            }

            override fun onLoadPlaceholder(placeholder: Drawable?) {
                // When a placeholder arrives, the view redraws and all drawable state is dropped,
                // so later steps start from nothing.
                view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.refreshDrawables()
                thumbnail = null
                imageDrawable = null
                drawableListener = null
            }

            override fun onResourceReady(
                resource: Drawable,
                success: Boolean,
                task: ImageLoadTask?
            ) {
                hideProgress()
                var drawable = resource
                if (drawable is AnimatedDrawableWrapper) {
                    drawable = drawable.drawable as Drawable
                }
                // The full image size is stored for the clip matrix in handleBackPress.
                imageWidth = drawable.intrinsicWidth
                imageHeight = drawable.intrinsicHeight
                configureImageView(drawable)
                view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.let {
                    // The full image is added before the thumbnail is removed, so the view always
                    // holds a drawable during the swap.
                    it.addDrawable(drawable, ThumbnailRelativePositionType.CENTER)
                    it.removeDrawable(thumbnail)
                    thumbnail = null
                    onDrawableReady(resource)
                }

                // Posted even when the view is gone; case 2 then finds no image view and does
                // nothing.
                handler.sendEmptyMessage(2)
            }
        }).target
    }

    // 1: thumbnail is ready, 2: full image is ready
    override fun onMessage(msg: Message) {
        // Each path through case 1 ends by calling this, which starts the full-size load.
        val onAnimEnd: () -> Unit = {
            loadImage()
        }
        when (msg.what) {
            1 -> {
                thumbnail?.let {
                    configureImageView(thumbnail!!)
                    view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.let {
                        if (skipEnterAnim) {
                            hideProgress()
                        }
                        // With a cached full image, the thumbnail is never added and the full
                        // image is loaded at once; the appear animation runs later in case 2.
                        if (imageCached) {
                            onAnimEnd.invoke()
                            return
                        }
                        it.addDrawable(thumbnail, ThumbnailRelativePositionType.CENTER)

                        if (enterAnimPending) {
                            enterAnimPending = false
                            rectProvider?.let { imageRectProvider ->
                                if (skipEnterAnim) {
                                    transitioning = true
                                    it.animateAppear(
                                        imageRectProvider.getThumbnailRect(position),
                                        imageRectProvider.getThumbnailVisibleBounds(position),
                                        false,
                                        FitCenterMatrix.INSTANCE
                                    )
                                    it.visibility = View.VISIBLE
                                    it.runWhenIdle {
                                        transitioning = false
                                        onAnimEnd.invoke()
                                    }
                                    return
                                }
                                val rect = imageRectProvider.getThumbnailRect(position)
                                val view = it as? View
                                // The view's current on-screen box, scaled by its own scale
                                // factors; it is null before the first layout, and the code then
                                // falls through to load without animating.
                                val rect1 = if (view != null && ViewCompat.isLaidOut(view)) {
                                    val location = IntArray(2)
                                    view.getLocationOnScreen(location)

                                    Rect(
                                        location[0],
                                        location[1],
                                        (location[0] + view.width * view.scaleX).toInt(),
                                        (location[1] + view.height * view.scaleY).toInt()
                                    )
                                } else {
                                    null
                                }

                                if (rect != null && rect1 != null) {
                                    // The view slides in from the thumbnail's corner. For example,
                                    // a thumbnail at (40, 300) and a view at (0, 100) start the
                                    // view at translation (40, 200) and move it to (0, 0) over 150
                                    // ms.
                                    val startTx = (rect.left - rect1.left).toFloat()
                                    val startTy = (rect.top - rect1.top).toFloat()

                                    val animatorTx = ObjectAnimator.ofFloat(view, "translationX", startTx, 0f)
                                    val animatorTy = ObjectAnimator.ofFloat(view, "translationY", startTy, 0f)

                                    AnimatorSet().apply {
                                        duration = 150
                                        interpolator = LinearInterpolator()
                                        addListener(object : Animator.AnimatorListener {
                                            override fun onAnimationRepeat(animation: Animator) {
                                            }

                                            override fun onAnimationEnd(animation: Animator) {
                                                // The full-size load begins only after the slide
                                                // finishes.
                                                onAnimEnd.invoke()
                                            }

                                            override fun onAnimationCancel(animation: Animator) {
                                            }

                                            override fun onAnimationStart(animation: Animator) {
                                                // The view stays hidden until the slide begins, so
                                                // it does not flash at its final spot first.
                                                view?.visibility = View.VISIBLE
                                            }
                                        })
                                        playTogether(animatorTx, animatorTy)
                                        start()
                                    }
                                    return
                                }
                                onAnimEnd.invoke()
                            } ?: apply {
                                it.visibility = View.VISIBLE
                                onAnimEnd.invoke()
                            }
                        } else {
                            it.visibility = View.VISIBLE
                            onAnimEnd.invoke()
                        }
                    }
                }
            }
            2 -> {
                // A new message 2 is ignored while a resize from an earlier one is still running.
                if (!(currentAnimator?.isRunning == true)) {
                    val imageView = view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)
                    imageView?.apply {
                        // Cached images skipped the thumbnail enter in case 1, so they get their
                        // appear animation here instead.
                        if (imageCached) {
                            if (enterAnimPending) {
                                enterAnimPending = false
                                rectProvider?.let {
                                    transitioning = true
                                    imageView.animateAppear(
                                        it.getThumbnailRect(position),
                                        it.getThumbnailVisibleBounds(position),
                                        false,
                                        FitCenterMatrix.INSTANCE
                                    )
                                    visibility = View.VISIBLE
                                    imageView.runWhenIdle {
                                        transitioning = false
                                    }
                                } ?: apply {
                                    visibility = View.VISIBLE
                                }
                            } else {
                                visibility = View.VISIBLE
                            }
                            return
                        }
                        // Grows the view from its current size, which was set from the thumbnail
                        // rectangle in onActivityCreated, to the root view's size. For example, it
                        // grows from 300x200 to 1080x1920 over 150 ms.
                        if (!skipEnterAnim) {
                            val rootView = requireView().findViewById<FrameLayout>(R.id.root_view)!!
                            val resizeWidthAnimator =
                                ValueAnimator.ofInt(this.width, rootView.width)
                            val resizeHeightAnimator =
                                ValueAnimator.ofInt(this.height, rootView.height)
                            val layoutParams = layoutParams as FrameLayout.LayoutParams
                            // Only the height listener requests layout; both animators share one
                            // duration and run together, so each layout also picks up the current
                            // width.
                            resizeWidthAnimator.addUpdateListener { valueAnimator ->
                                layoutParams.width = valueAnimator.animatedValue as Int
                            }
                            resizeHeightAnimator.addUpdateListener { valueAnimator ->
                                layoutParams.height =
                                        valueAnimator.animatedValue as Int
                                this@apply.requestLayout()
                            }

                            // Kept in currentAnimator so that the running check in case 2 can see
                            // it.
                            currentAnimator = AnimatorSet().apply {
                                duration = 150
                                interpolator = LinearInterpolator()
                                playTogether(resizeWidthAnimator, resizeHeightAnimator)
                                start()
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain image_view, progress and root_view, because the other methods
        // look up those IDs.
        return inflater.inflate(R.layout.h2, container, false)
    }

    /**
     * Adds no extra event parameters.
     */
    override fun fillEventParams(extraData: EventParams) {
    }

}
