/*
 * Shows one full-screen media page: it loads the item's origin image and places it in a zoomable
 * touch image view. onCreate builds the message handler. onActivityCreated then records the screen
 * size, schedules a delayed progress spinner and starts the image load. When the load returns,
 * ImageLoadCallback stores the decoded size, picks a fill or fit strategy, replaces the thumbnail
 * and starts any animation allowed. The companion's hideProgress cancels the pending spinner task
 * and hides the spinner, both on success and when the load is cleared.
 */
package com.bytedance.mediabrowser

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.alvabex.touchtileimageview.PullDownToDismissStyle
import com.alvabex.touchtileimageview.TouchImageCallback
import com.alvabex.touchtileimageview.ThumbnailRelativePositionType
import com.alvabex.touchtileimageview.config.FillMatrixStrategy
import com.alvabex.touchtileimageview.config.FitMatrixStrategy
import com.ss.android.buzz.photoviewer.SafeTouchTitleImageView
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.uilib.base.CircularProgressView

class MediaImageFragment : BaseMediaFragment(), TouchImageCallback, WeakMessageHandler.MessageListener {
    var pendingIndex = 0
    var isInitialized = false
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Removed from the image view and set to null when the origin image is added; also set to null
     * when a placeholder loads.
     */
    private var thumbnailDrawable: Drawable? = null
    /**
     * Inner drawable of an animated result, kept only when the fragment had a context; cleared
     * when a placeholder loads.
     */
    private var originDrawable: Drawable? = null
    /**
     * While true, a newly loaded animation is added but not started.
     */
    var isAnimationPaused = false
    /**
     * Intrinsic size of the loaded drawable, written by ImageLoadCallback before the view is
     * configured.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    var onVisibilityChanged: ((isVisible: Boolean) -> Unit)? = null
    var isDismissed = false
    /**
     * Set to true once an animated image has been added to the view.
     */
    private var hasAnimatedDrawable = false
    var imageItem: MediaItemData? = null
    /**
     * Weak handler created in onCreate with this fragment as its listener; its messages arrive in
     * onMessage.
     */
    var lifecycleHelper: WeakMessageHandler? = null

    /**
     * Posted with a 300 ms delay and cancelled by hideProgress; the view may be gone when it runs,
     * so the lookup uses safe calls.
     */
    private val showProgressTask: Runnable = Runnable {
        view?.findViewById<CircularProgressView>(R.id.progress)?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the visibility listener so its owner is no longer referenced after destruction.
        onVisibilityChanged = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fr, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleHelper = WeakMessageHandler(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireActivity()

        // Full display size, read later by ImageLoadCallback for its aspect ratio test; for
        // 1080x1920 the screen ratio is 1920/1080, about 1.78.
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // Registers this fragment as the touch callback before any image is added.
        requireView().findViewById<SafeTouchTitleImageView>(R.id.image_view)!!.setCallback(this)
        requireView().findViewById<SafeTouchTitleImageView>(R.id.image_view)!!.visibility = View.VISIBLE
        // The progress indicator only appears if loading takes longer than 300 ms
        requireView().findViewById<CircularProgressView>(R.id.progress)!!.postDelayed(showProgressTask, 300)

        imageItem?.originImageInfo?.let { imageInfo ->
            imageInfo.getUrlImageUrlList()?.urlList?.let { url ->
                if (url.isEmpty()) return
                val imageRequestBuilder = ImageLoaderServiceManager.getDefaultLoader()
                        .with(activity)
                        .loadUrl(url[0])
                // The fragment is passed explicitly because ImageLoadCallback is a nested class,
                // not an inner one.
                imageRequestBuilder.asDrawable()
                        .setCallback(ImageLoadCallback(activity, this))
                        .target
            }
        }
    }

    /**
     * Image load target that writes results back into the given fragment's fields and view; the
     * activity it holds is not read by the callbacks.
     */
    class ImageLoadCallback(
            private val activity: FragmentActivity,
            private val fragment: MediaImageFragment
    ) : DrawableTarget {
        override fun onResourceReady(resource: Drawable?, fromMemory: Boolean, task: ImageLoadTask?) {
            val resource = resource as Drawable
            hideProgress(fragment, "loadOrigin")

            // Animated results arrive wrapped, so the inner drawable is used for sizing and
            // display and both cases follow one path.
            val isAnimated = resource is AnimatedDrawableWrapper
            val drawable = if (isAnimated) {
                (resource as AnimatedDrawableWrapper).drawable as Drawable
            } else {
                resource
            }

            fragment.imageWidth = drawable.intrinsicWidth
            fragment.imageHeight = drawable.intrinsicHeight

            fragment.view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.apply {
                resetView()
                // Images taller than the screen's aspect ratio use the fill strategy
                if (drawable.intrinsicHeight * 1f / drawable.intrinsicWidth
                        > fragment.screenHeight * 1f / fragment.screenWidth) {
                    // Example: a 1000x3000 image has ratio 3.0, which is above 1.78 for a
                    // 1080x1920 screen, so it uses fill. A 1000x1000 image (1.0) uses fit. Both
                    // branches set the Transition pull-down style.
                    setPullDownToDismissStyle(PullDownToDismissStyle.Transition)
                    setConfiguration(FillMatrixStrategy())
                } else {
                    setPullDownToDismissStyle(PullDownToDismissStyle.Transition)
                    setConfiguration(FitMatrixStrategy())
                }
                // Width over height, so a 1000x3000 image gives about 0.33.
                setImageAspectRatio(drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight)
            }

            fragment.view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.let {
                val target = it
                target.addDrawable(drawable, ThumbnailRelativePositionType.CENTER)
                target.removeDrawable(fragment.thumbnailDrawable)
                fragment.thumbnailDrawable = null

                // The animation starts only if the fragment still has a context and
                // isAnimationPaused is false; without a context, originDrawable is not set at all.
                if (isAnimated) {
                    fragment.hasAnimatedDrawable = true
                    if (fragment.context != null) {
                        fragment.originDrawable = (resource as? AnimatedDrawableWrapper)?.drawable as? Drawable

                        val any = fragment.originDrawable
                        if (!fragment.isAnimationPaused && any is Animatable) {
                            (any as Animatable).start()
                        }
                    }
                }
            }

        }

        /**
         * At the placeholder stage the view's drawables are refreshed and both held drawable
         * references are dropped.
         */
        override fun onLoadPlaceholder(placeholderDrawable: Drawable?) {
            fragment.view?.findViewById<SafeTouchTitleImageView>(R.id.image_view)?.refreshDrawables()

            fragment.thumbnailDrawable = null
            fragment.originDrawable = null
        }

        /**
         * A cleared load also cancels the pending spinner task and hides the spinner.
         */
        override fun onLoadCleared(placeholderDrawable: Boolean, task: ImageLoadTask?) {
            hideProgress(fragment, "onLoadFailed")
        }
    }

    /**
     * Runs the continuation immediately, so the pager reports this page as inserted at once.
     */
    override fun requireLogin(fromWhere: String, onLoggedIn: (() -> Unit)?) {
        onLoggedIn?.invoke()
    }

    override fun onDragProgress(progress: Float) {
    }

    override fun onPageShow() {
    }

    /**
     * Back presses are never consumed by this page.
     */
    override fun onBackPressed(): Boolean = false

    companion object ImageFragmentCompanion {
        /**
         * Removing the pending task means that a load finishing within 300 ms never shows the
         * spinner.
         */
        private fun hideProgress(fragment: MediaImageFragment, fromWhere: String) {
            fragment.view?.findViewById<CircularProgressView>(R.id.progress)?.apply {
                this.removeCallbacks(fragment.showProgressTask)
                visibility = View.GONE
            }

        }
    }

    /**
     * Messages from lifecycleHelper are ignored.
     */
    override fun onMessage(msg: Message) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
